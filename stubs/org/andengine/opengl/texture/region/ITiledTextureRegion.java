// Stand-in for AndEngine: a texture region split into equal tiles; its width and height are one tile's.
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
	public float getWidth(int pTileIndex);

	public float getHeight(int pTileIndex);

	public ITextureRegion getTextureRegion(int pTileIndex);
}
