// Stand-in for AndEngine: the texture manager the activity hands out.
package org.andengine.opengl.texture;

public class TextureManager {
}
