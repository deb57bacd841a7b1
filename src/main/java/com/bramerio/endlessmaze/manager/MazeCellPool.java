package com.bramerio.endlessmaze.manager;

import com.bramerio.endlessmaze.world.CellSprite;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.pool.GenericPool;

/**
 * Every cell this pool ever allocates stays attached to the scene and listed in mCells; recycling
 * only hides it and stops its updates.
 */
public class MazeCellPool extends GenericPool<CellSprite> implements IRecycableSpriteListener<CellSprite>
{
	private Entity mScene;
	private int mActiveScene;
	private ArrayList<CellSprite> mCells;
	private ITiledTextureRegion mTextureRegion;
	private VertexBufferObjectManager mVertexBuffer;
	private float mWidth;
	private float mHeight;
	private boolean doRangeCheck = false;

	/**
	 * Allocate new pool
	 * 
	 * @param pScene
	 *            Entity to hold cells
	 * @param pActiveScene
	 *            ID of active scene
	 * @param pAssetmanager
	 *            AssetManager for assets
	 */
	public MazeCellPool(Entity pScene, int pActiveScene, AssetManager pAssetmanager)
	{
		mScene = pScene;
		mActiveScene = pActiveScene;
		mCells = new ArrayList<CellSprite>();
		mTextureRegion = pAssetmanager.getSceneITiledTextureRegion(mActiveScene, AssetManager.TEXTURE_CELLS);
		mVertexBuffer = pAssetmanager.getVertexBufferObjectManager();
		// Tile 0's size is used as the grid step for every cell, so all tiles are assumed to share
		// one size.
		mWidth = mTextureRegion.getWidth(0);
		mHeight = mTextureRegion.getHeight(0);
	}

	/**
	 * Set cell at tile
	 * 
	 * @param pTileX
	 *            TileX
	 * @param pTileY
	 *            TileY
	 * @param pCellWalls
	 *            Cell walls
	 * @return Created CellSprite
	 */
	synchronized public CellSprite setCellAtTile(int pTileX, int pTileY, int pCellWalls)
	{
		// Shorthand for a cell that is not on the solution path.
		return setCellAtTile(pTileX, pTileY, pCellWalls, false);
	}

	/**
	 * Set cell at tile
	 * 
	 * @param pTileX
	 *            TileX
	 * @param pTileY
	 *            TileY
	 * @param pCellWalls
	 *            Cell walls
	 * @param isSolution
	 *            true if the cell is part of the solution
	 * @return Created CellSprite
	 */
	synchronized public CellSprite setCellAtTile(int pTileX, int pTileY, int pCellWalls, boolean isSolution)
	{
		CellSprite cell = this.obtainPoolItem();
		// Tile coordinates become pixels by the tile size, e.g. tile (3, 2) with 32x32 tiles lands
		// at (96, 64).
		cell.setPosition(pTileX * mWidth, pTileY * mHeight);
		cell.setCellWalls(pCellWalls, false, isSolution);
		cell.CellX = pTileX;
		cell.CellY = pTileY;

		return cell;
	}

	public void setRangeCheckEnabled(boolean pRangeCheck)
	{
		doRangeCheck = pRangeCheck;
	}

	@Override
	synchronized protected CellSprite onAllocatePoolItem()
	{
		// New cells are attached at once and kept for the pool's lifetime, so pool growth also
		// grows the scene graph.
		CellSprite cell = new CellSprite(0, 0, mTextureRegion, mVertexBuffer);
		cell.registerIRecycableSpriteListener(this);
		cell.DoRangeCheck = doRangeCheck;
		// Marked recycled until obtainPoolItem hands the cell out and clears the flag.
		cell.IsRecycled = true;
		cell.setCullingEnabled(true);

		mCells.add(cell);
		mScene.attachChild(cell);

		return cell;
	}

	@Override
	synchronized protected void onHandleObtainItem(CellSprite pItem)
	{
		super.onHandleObtainItem(pItem);

		// Reapplied on every obtain so a change through setRangeCheckEnabled also reaches reused
		// cells.
		pItem.DoRangeCheck = doRangeCheck;
		pItem.setIgnoreUpdate(false);
		pItem.setVisible(true);
		pItem.IsRecycled = false;
	}

	@Override
	synchronized protected void onHandleRecycleItem(CellSprite pItem)
	{
		super.onHandleRecycleItem(pItem);
		pItem.IsRecycled = true;
		pItem.setIgnoreUpdate(true);
		pItem.setVisible(false);
		// Alpha is reset here so a reused cell never keeps a fade from its previous use.
		pItem.setAlpha(1f);
	}

	@Override
	synchronized public void onRecycleSprite(CellSprite pRecyableItem)
	{
		this.recyclePoolItem(pRecyableItem);
	}

	/**
	 * Not returning copy of array.
	 * 
	 * @return All allocated cell objects
	 */
	public ArrayList<CellSprite> getCells()
	{
		// Includes recycled, invisible cells; callers must check IsRecycled.
		return mCells;
	}
}
