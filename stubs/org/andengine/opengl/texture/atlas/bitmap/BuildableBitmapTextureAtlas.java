// Stand-in for AndEngine: a buildable atlas type (unused by the game).
package org.andengine.opengl.texture.atlas.bitmap;

public class BuildableBitmapTextureAtlas {
}
