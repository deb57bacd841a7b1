// Stand-in for AndEngine: moves an entity from one position to another.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class MoveModifier extends DurationEntityModifier {
	private final float mFromX, mToX, mFromY, mToY;
	private final IEaseFunction mEaseFunction;

	public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY,
			final IEaseFunction pEaseFunction) {
		super(pDuration);
		this.mFromX = pFromX;
		this.mToX = pToX;
		this.mFromY = pFromY;
		this.mToY = pToY;
		this.mEaseFunction = pEaseFunction;
	}

	@Override
	protected void onApply(final IEntity pEntity, final float pSecondsElapsed, final float pDuration) {
		final float percentage = this.mEaseFunction.getPercentage(pSecondsElapsed, pDuration);
		pEntity.setPosition(this.mFromX + (this.mToX - this.mFromX) * percentage,
				this.mFromY + (this.mToY - this.mFromY) * percentage);
	}
}
