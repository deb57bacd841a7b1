// Stand-in for AndEngine: an ease that starts fast and slows down exponentially.
package org.andengine.util.modifier.ease;

public class EaseExponentialOut implements IEaseFunction {
	private static final EaseExponentialOut INSTANCE = new EaseExponentialOut();

	public static EaseExponentialOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		return pSecondsElapsed >= pDuration ? 1 : 1 - (float) Math.pow(2, -10 * pSecondsElapsed / pDuration);
	}
}
