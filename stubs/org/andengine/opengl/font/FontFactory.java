// Stand-in for AndEngine: makes fonts from font assets; a missing asset throws.
package org.andengine.opengl.font;

import android.content.res.AssetManager;

import java.io.IOException;

import org.andengine.opengl.texture.ITexture;

public class FontFactory {
	public static Font createFromAsset(final FontManager pFontManager, final ITexture pTexture, final AssetManager pAssetManager,
			final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor) {
		try {
			pAssetManager.open(pAssetPath).close();
		} catch (final IOException e) {
			throw new IllegalArgumentException("Failed loading font asset: " + pAssetPath, e);
		}
		return new Font(pSize);
	}

	public static Font createStrokeFromAsset(final FontManager pFontManager, final ITexture pTexture, final AssetManager pAssetManager,
			final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor, final float pStrokeWidth,
			final int pStrokeColor, final boolean pStrokeOnly) {
		// Stroke width, stroke colour and stroke-only are dropped, while AndEngine makes a stroke
		// font from them.
		return createFromAsset(pFontManager, pTexture, pAssetManager, pAssetPath, pSize, pAntiAlias, pColor);
	}
}
