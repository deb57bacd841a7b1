// Stand-in for AndEngine: an ease function, the fraction of a change at a point of its duration.
package org.andengine.util.modifier.ease;

public interface IEaseFunction {
	public float getPercentage(float pSecondsElapsed, float pDuration);
}
