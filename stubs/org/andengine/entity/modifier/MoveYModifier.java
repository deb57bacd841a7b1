// Stand-in for AndEngine: moves an entity up or down.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class MoveYModifier extends DurationEntityModifier {
	private final float mFromY, mToY;
	private final IEaseFunction mEaseFunction;

	public MoveYModifier(final float pDuration, final float pFromY, final float pToY, final IEaseFunction pEaseFunction) {
		super(pDuration);
		this.mFromY = pFromY;
		this.mToY = pToY;
		this.mEaseFunction = pEaseFunction;
	}

	@Override
	protected void onApply(final IEntity pEntity, final float pSecondsElapsed, final float pDuration) {
		final float percentage = this.mEaseFunction.getPercentage(pSecondsElapsed, pDuration);
		pEntity.setPosition(pEntity.getX(), this.mFromY + (this.mToY - this.mFromY) * percentage);
	}
}
