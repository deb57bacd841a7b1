// Stand-in for AndEngine: a font of a given size (no glyphs are rendered here).
package org.andengine.opengl.font;

public class Font {
	private final float mSize;

	public Font(final float pSize) {
		this.mSize = pSize;
	}

	public float getLineHeight() {
		return this.mSize;
	}

	public void load() {
	}
}
