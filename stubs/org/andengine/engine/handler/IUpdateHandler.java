// Stand-in for AndEngine: something updated with the engine's time.
package org.andengine.engine.handler;

public interface IUpdateHandler {
	public void onUpdate(float pSecondsElapsed);
}
