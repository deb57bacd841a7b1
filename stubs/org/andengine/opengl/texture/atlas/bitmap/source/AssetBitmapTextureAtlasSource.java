// Stand-in for AndEngine: a bitmap atlas source type (unused by the game).
package org.andengine.opengl.texture.atlas.bitmap.source;

public class AssetBitmapTextureAtlasSource {
}
