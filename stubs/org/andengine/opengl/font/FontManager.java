// Stand-in for AndEngine: the font manager the activity hands out.
package org.andengine.opengl.font;

public class FontManager {
}
