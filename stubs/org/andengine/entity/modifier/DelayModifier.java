// Stand-in for AndEngine: a modifier that only waits.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class DelayModifier extends DurationEntityModifier {
	public DelayModifier(final float pDuration) {
		super(pDuration);
	}

	@Override
	protected void onApply(final IEntity pEntity, final float pSecondsElapsed, final float pDuration) {
	}
}
