// Stand-in for AndEngine: how a texture is filtered (nothing is drawn here).
package org.andengine.opengl.texture;

public class TextureOptions {
	/**
	 * Empty marker; AndEngine's sets linear filtering.
	 */
	public static final TextureOptions BILINEAR = new TextureOptions();
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
