// Stand-in for AndEngine: the audio part of the engine options.
package org.andengine.engine.options;

public class AudioOptions {
	public AudioOptions setNeedsMusic(final boolean pNeedsMusic) {
		return this;
	}
}
