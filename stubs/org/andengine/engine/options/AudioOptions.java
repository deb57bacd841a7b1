// Stand-in for AndEngine: the audio part of the engine options.
package org.andengine.engine.options;

public class AudioOptions {
	private boolean mNeedsMusic = false;

	public AudioOptions setNeedsMusic(final boolean pNeedsMusic) {
		this.mNeedsMusic = pNeedsMusic;
		return this;
	}
}
