// Stand-in for AndEngine: a modifier that runs for a fixed duration.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public abstract class DurationEntityModifier extends EntityModifier {
	private final float mDuration;
	private float mSecondsElapsed = 0;

	public DurationEntityModifier(final float pDuration) {
		this.mDuration = pDuration;
	}

	/** Applies the modifier at pSecondsElapsed of its pDuration. */
	protected abstract void onApply(IEntity pEntity, float pSecondsElapsed, float pDuration);

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		final float used = Math.min(pSecondsElapsed, this.mDuration - this.mSecondsElapsed);
		this.mSecondsElapsed += used;
		this.onApply(pEntity, this.mSecondsElapsed, this.mDuration);
		return used;
	}

	@Override
	public boolean isFinished() {
		return this.mSecondsElapsed >= this.mDuration;
	}

	@Override
	public void reset() {
		this.mSecondsElapsed = 0;
	}
}
