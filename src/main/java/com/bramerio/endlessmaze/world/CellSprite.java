/*
 * Animated sprite for one maze cell whose frame comes from a wall value, shifted by 16 for
 * solution cells, or replaced by a fixed tile when fogged. It holds at most one recycle listener,
 * which forceRecycle passes the sprite to; registering replaces any earlier listener. Grid
 * coordinates and flags are public fields left for callers to set.
 */
package com.bramerio.endlessmaze.world;

import com.bramerio.endlessmaze.manager.AssetManager;
import com.bramerio.endlessmaze.manager.IRecycableSprite;
import com.bramerio.endlessmaze.manager.IRecycableSpriteListener;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class CellSprite extends AnimatedSprite implements
		IRecycableSprite<CellSprite> {
	// ===========================================================
	// Fields
	// ===========================================================
	private int mCellWalls;
	public boolean DoRangeCheck = false;
	public boolean IsRecycled = true;
	private IRecycableSpriteListener<CellSprite> mRecycleListener = null;
	public int CellX = 0;
	public int CellY = 0;

	// ===========================================================
	// Constructors
	// ===========================================================

	public CellSprite(float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public void setCellWalls(int pCellWalls) {
		// Defaults to fog with no solution offset, so the frame is always the fixed fog tile,
		// though the wall value is still stored.
		this.setCellWalls(pCellWalls, true, false);
	}

	public void setCellWalls(int pCellWalls, boolean isFog, boolean isSolution) {
		// The wall value is stored even when fogged, e.g. walls 5 on a solution cell gives 21.
		mCellWalls = pCellWalls + (isSolution ? 16 : 0);
		if (isFog)
			this.setCurrentTileIndex(AssetManager.CELL_LEER);
		else
			this.setCurrentTileIndex(mCellWalls);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	public void forceRecycle() {
		// Without a registered listener this call does nothing.
		if (mRecycleListener != null)
			mRecycleListener.onRecycleSprite(this);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
	}

	@Override
	public void registerIRecycableSpriteListener(
			IRecycableSpriteListener<CellSprite> pIRecycableSpriteListener) {
		mRecycleListener = pIRecycableSpriteListener;
	}

	@Override
	public void unregisterIRecycableSpriteListener(
			IRecycableSpriteListener<CellSprite> pIRecycableSpriteListener) {
		// Clears the listener whatever argument is passed, even a different one.
		mRecycleListener = null;
	}
}
