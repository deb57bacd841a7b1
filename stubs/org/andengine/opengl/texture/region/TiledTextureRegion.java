// Stand-in for AndEngine: a texture region split into columns x rows equal tiles.
package org.andengine.opengl.texture.region;

public class TiledTextureRegion extends TextureRegion implements ITiledTextureRegion {
	private final int mTileCount;

	public TiledTextureRegion(final float pWidth, final float pHeight, final int pTileColumns, final int pTileRows) {
		super(pWidth / pTileColumns, pHeight / pTileRows);
		this.mTileCount = pTileColumns * pTileRows;
	}

	@Override
	public float getWidth(final int pTileIndex) {
		return this.getTextureRegion(pTileIndex).getWidth();
	}

	@Override
	public float getHeight(final int pTileIndex) {
		return this.getTextureRegion(pTileIndex).getHeight();
	}

	@Override
	public ITextureRegion getTextureRegion(final int pTileIndex) {
		if (pTileIndex < 0 || pTileIndex >= this.mTileCount) {
			throw new IndexOutOfBoundsException("Tile " + pTileIndex + " of " + this.mTileCount);
		}
		// This stub makes a new equal-size region on each call, unlike AndEngine, which returns a
		// stored tile region.
		return new TextureRegion(this.getWidth(), this.getHeight());
	}
}
