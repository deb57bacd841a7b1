// Stand-in for AndEngine: runs a modifier again and again, without end.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class LoopEntityModifier extends EntityModifier {
	private final IEntityModifier mModifier;

	public LoopEntityModifier(final IEntityModifier pModifier) {
		this.mModifier = pModifier;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		float left = pSecondsElapsed;
		while (left > 0) {
			final float used = this.mModifier.onUpdate(left, pEntity);
			if (used == 0) {
				break;
			}
			left -= used;
			if (this.mModifier.isFinished()) {
				this.mModifier.reset();
			}
		}
		return pSecondsElapsed;
	}

	@Override
	public boolean isFinished() {
		return false;
	}

	@Override
	public void reset() {
		this.mModifier.reset();
	}
}
