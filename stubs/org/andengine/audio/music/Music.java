// Stand-in for AndEngine: a piece of music that keeps its state (no sound is played here).
package org.andengine.audio.music;

public class Music {
	private boolean mPlaying = false;

	public void play() {
		this.mPlaying = true;
	}

	public void pause() {
		this.mPlaying = false;
	}

	public void resume() {
		this.mPlaying = true;
	}

	public void seekTo(final int pMilliseconds) {
	}

	public boolean isPlaying() {
		return this.mPlaying;
	}

	public boolean isReleased() {
		return false;
	}

	public void setLooping(final boolean pLooping) {
	}
}
