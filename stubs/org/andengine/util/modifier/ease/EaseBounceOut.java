// Stand-in for AndEngine: an ease that bounces at the end.
package org.andengine.util.modifier.ease;

public class EaseBounceOut implements IEaseFunction {
	private static final EaseBounceOut INSTANCE = new EaseBounceOut();

	public static EaseBounceOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		return bounce(pSecondsElapsed / pDuration);
	}

	static float bounce(final float pT) {
		if (pT < 1 / 2.75f) {
			return 7.5625f * pT * pT;
		} else if (pT < 2 / 2.75f) {
			final float t = pT - 1.5f / 2.75f;
			return 7.5625f * t * t + 0.75f;
		} else if (pT < 2.5f / 2.75f) {
			final float t = pT - 2.25f / 2.75f;
			return 7.5625f * t * t + 0.9375f;
		}
		final float t = pT - 2.625f / 2.75f;
		return 7.5625f * t * t + 0.984375f;
	}
}
