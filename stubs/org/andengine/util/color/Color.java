// Stand-in for AndEngine: a colour with red, green, blue and alpha from 0 to 1.
package org.andengine.util.color;

public class Color {
	public static final Color WHITE = new Color(1, 1, 1, 1);
	public static final Color BLACK = new Color(0, 0, 0, 1);
	public static final Color RED = new Color(1, 0, 0, 1);

	public static final int WHITE_ARGB_PACKED_INT = WHITE.getARGBPackedInt();
	public static final int BLACK_ARGB_PACKED_INT = BLACK.getARGBPackedInt();

	/**
	 * Unlike AndEngine's Color, which has setters, this stub's colour is fixed once made.
	 */
	private final float mRed, mGreen, mBlue, mAlpha;

	public Color(final float pRed, final float pGreen, final float pBlue) {
		this(pRed, pGreen, pBlue, 1);
	}

	public Color(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
		this.mAlpha = pAlpha;
	}

	public int getARGBPackedInt() {
		return (Math.round(this.mAlpha * 255) << 24) | (Math.round(this.mRed * 255) << 16)
				| (Math.round(this.mGreen * 255) << 8) | Math.round(this.mBlue * 255);
	}
}
