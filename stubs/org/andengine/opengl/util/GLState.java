// Stand-in for AndEngine: the GL state (nothing is drawn here).
package org.andengine.opengl.util;

public class GLState {
	/**
	 * Does nothing; AndEngine enables GL dithering.
	 */
	public void enableDither() {
	}
}
