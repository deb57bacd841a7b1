// Stand-in for AndEngine: a tiled sprite that steps through its tiles with time.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends TiledSprite {
	private boolean mAnimationRunning = false;
	private long[] mFrameDurations;
	private int mFirstTileIndex;
	private int mFrameCount;
	private boolean mLoop;
	private int mFrame;
	private long mFrameElapsedMilliseconds;

	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		this.mFrameDurations = pFrameDurations;
		this.mFirstTileIndex = pFirstTileIndex;
		this.mFrameCount = pLastTileIndex - pFirstTileIndex + 1;
		this.mLoop = pLoop;
		this.mFrame = 0;
		this.mFrameElapsedMilliseconds = 0;
		this.mAnimationRunning = true;
		this.setCurrentTileIndex(pFirstTileIndex);
	}

	public void stopAnimation() {
		this.mAnimationRunning = false;
	}

	public boolean isAnimationRunning() {
		return this.mAnimationRunning;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!this.mAnimationRunning) {
			return;
		}
		// Each update is rounded to whole milliseconds, so 0.0164 s adds 16 ms and 0.4 ms is lost.
		// AndEngine counts elapsed time in nanoseconds.
		this.mFrameElapsedMilliseconds += Math.round(pSecondsElapsed * 1000);
		while (this.mAnimationRunning && this.mFrameElapsedMilliseconds >= this.mFrameDurations[this.mFrame]) {
			this.mFrameElapsedMilliseconds -= this.mFrameDurations[this.mFrame];
			if (this.mFrame + 1 < this.mFrameCount) {
				this.mFrame++;
			} else if (this.mLoop) {
				this.mFrame = 0;
			} else {
				this.mAnimationRunning = false;
			}
			this.setCurrentTileIndex(this.mFirstTileIndex + this.mFrame);
		}
	}
}
