/*
 * Builds a menu item from an optional title text stacked above a tiled button sprite, whose
 * centered label is a child of the button, plus an optional sprite placed to the button's right.
 * The constructor lays out the children once. After that, the size getters sum the children's
 * sizes, while the size, shader and source/destination blend setters do nothing. Blending queries,
 * setBlendFunction, collision, containment and vertex-buffer queries are answered by the button
 * sprite. Touches on this item are forwarded to the button only when they land on it.
 */
package com.bramerio.endlessmaze.util;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.shape.IShape;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.IVertexBufferObject;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

public class TitleButton extends Entity implements IMenuItem, ButtonSprite.OnClickListener {
	// ===========================================================
	// Fields
	// ===========================================================

	private int mID;
	/**
	 * Null when no title was given; hasTitle guards every read of it in the height getters.
	 */
	private Text mTitleText;
	private ButtonSprite mButton;
	private Text mButtonText;
	/**
	 * Optional sprite to the right of the button; null when no texture was passed, which both
	 * width getters check.
	 */
	private Sprite mOUYAButton;
	private boolean hasTitle;

	// ===========================================================
	// Constructors
	// ===========================================================

	public TitleButton(final String pButtonText, final float pX,
			final float pY, final ITiledTextureRegion pButtonTexture,
			final Font pTextFont,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		// Delegates with no title, ID -1, one font for both texts and no side sprite.
		this(pButtonText, null, -1, pX, pY, pButtonTexture, pTextFont,
				pTextFont, null, pVertexBufferObjectManager);
	}

	public TitleButton(final String pButtonText, final int pID,
			final float pX, final float pY,
			final ITiledTextureRegion pButtonTexture, final Font pTextFont,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		// Same as above but with a caller-supplied ID.
		this(pButtonText, null, pID, pX, pY, pButtonTexture, pTextFont,
				pTextFont, null, pVertexBufferObjectManager);
	}

	public TitleButton(final String pButtonText, final int pID,
			final float pX, final float pY,
			final ITiledTextureRegion pButtonTexture, final Font pButtonFont,
			final Font pTitleFont,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pButtonText, null, pID, pX, pY, pButtonTexture, pButtonFont,
				pTitleFont, null, pVertexBufferObjectManager);
	}

	public TitleButton(final String pButtonText, final String pTitleText,
			final float pX, final float pY,
			final ITiledTextureRegion pButtonTexture, final Font pTextFont,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		// Title given but ID -1, so getID returns -1 until setID is called.
		this(pButtonText, pTitleText, -1, pX, pY, pButtonTexture,
				pTextFont, pTextFont, null, pVertexBufferObjectManager);
	}

	public TitleButton(final String pButtonText, final String pTitleText,
			final int pID, final float pX, final float pY,
			final ITiledTextureRegion pButtonTexture, final Font pButtonFont,
			final Font pTitleFont, final ITextureRegion pOUYAButtonTexture,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		this.mID = pID;

		// A null title and an empty title both mean no title: no title Text is created and the
		// button sits at y 0.
		hasTitle = (pTitleText != null && pTitleText.length() > 0);
		float titleHeight = 0;

		if (hasTitle) {
			// Frame 0 of the tiled texture sets the width the title is centered over.
			float buttonWidth = pButtonTexture.getWidth(0);
			this.mTitleText = new Text(0, 0, pTitleFont, pTitleText,
					pTitleText.length(), new TextOptions(HorizontalAlign.CENTER), pVertexBufferObjectManager);
			this.attachChild(this.mTitleText);
			// Centers the title horizontally over the button, e.g. button width 200 and title
			// width 120 give x = (200 - 120) * 0.5 = 40.
			this.mTitleText.setPosition((buttonWidth - mTitleText.getWidth())
					* 0.5f, 0f);
			titleHeight = mTitleText.getHeight();
		} else {
			mTitleText = null;
		}

		// The button goes directly below the title; titleHeight is 0 without one.
		this.mButton = new ButtonSprite(0, titleHeight, pButtonTexture,
				pVertexBufferObjectManager);
		this.mButton.setOnClickListener(this);

		// pButtonText must not be null, because its length is read here to size the label Text.
		this.mButtonText = new Text(0, 0, pButtonFont, pButtonText,
				pButtonText.length(), new TextOptions(HorizontalAlign.CENTER), pVertexBufferObjectManager);
		this.mButton.attachChild(this.mButtonText);
		// Centers the label inside the button, e.g. a 200x60 button and an 80x20 label give
		// position (60, 20).
		this.mButtonText.setPosition(
				(mButton.getWidth() - mButtonText.getWidth()) * 0.5f,
				(mButton.getHeight() - mButtonText.getHeight()) * 0.5f);
		this.attachChild(this.mButton);

		if (pOUYAButtonTexture != null) {
			// The side sprite starts at the button's right edge and shares the button's top, so it
			// is not offset by the title.
			this.mOUYAButton = new Sprite(mButton.getX() + mButton.getWidth(),
					titleHeight, pOUYAButtonTexture,
					pVertexBufferObjectManager);
			this.attachChild(mOUYAButton);
		} else {
			mOUYAButton = null;
		}

	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public void setID(int pID) {
		this.mID = pID;
	}

	@Override
	public float getWidth() {
		// The title width is not counted, so a title wider than the button reaches outside the
		// reported width.
		return mButton.getWidth()
				+ ((mOUYAButton != null) ? mOUYAButton.getWidth() : 0);
	}

	@Override
	public float getHeight() {
		// Title and button are stacked vertically, so their heights add up.
		return mButton.getHeight() + (hasTitle ? mTitleText.getHeight() : 0);
	}

	@Override
	public float getWidthScaled() {
		return mButton.getWidthScaled()
				+ ((mOUYAButton != null) ? mOUYAButton.getWidthScaled() : 0);
	}

	@Override
	public float getHeightScaled() {
		return mButton.getHeightScaled()
				+ (hasTitle ? mTitleText.getHeightScaled() : 0);
	}

	/**
	 * Size comes from the children at construction; resize requests are ignored.
	 */
	@Override
	public void setHeight(float pHeight) {
	}

	@Override
	public void setWidth(float pWidth) {
	}

	@Override
	public void setSize(float pWidth, float pHeight) {
	}

	@Override
	public boolean collidesWith(IShape pOtherShape) {
		return mButton.collidesWith(pOtherShape);
	}

	@Override
	public boolean isBlendingEnabled() {
		return mButton.isBlendingEnabled();
	}

	@Override
	public void setBlendingEnabled(boolean pBlendingEnabled) {
		mButton.setBlendingEnabled(pBlendingEnabled);
	}

	@Override
	public int getBlendFunctionSource() {
		return mButton.getBlendFunctionSource();
	}

	/**
	 * Only setBlendFunction passes blend factors on to the button; this setter and the destination
	 * setter ignore theirs.
	 */
	@Override
	public void setBlendFunctionSource(int pBlendFunctionSource) {
	}

	@Override
	public int getBlendFunctionDestination() {
		return mButton.getBlendFunctionDestination();
	}

	@Override
	public void setBlendFunctionDestination(int pBlendFunctionDestination) {
	}

	@Override
	public void setBlendFunction(int pSourceBlendFunction,
			int pDestinationBlendFunction) {
		mButton.setBlendFunction(pSourceBlendFunction,
				pDestinationBlendFunction);
	}

	@Override
	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mButton.getVertexBufferObjectManager();
	}

	@Override
	public IVertexBufferObject getVertexBufferObject() {
		return mButton.getVertexBufferObject();
	}

	@Override
	public ShaderProgram getShaderProgram() {
		// No shader program is exposed for this composite entity.
		return null;
	}

	@Override
	public void setShaderProgram(ShaderProgram pShaderProgram) {
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public boolean contains(float pX, float pY) {
		return mButton.contains(pX, pY);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// The touch is converted to scene coordinates for the containment test, and only a hit on
		// the button is passed on.
		float[] realXY = convertLocalToSceneCoordinates(pTouchAreaLocalX,
				pTouchAreaLocalY);
		if (mButton.contains(realXY[0], realXY[1])) {
			mButton.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
					pTouchAreaLocalY);
		}
		// Returns false in both branches, so the touch is always reported as not handled.
		return false;
	}

	@Override
	public int getID() {
		return mID;
	}

	@Override
	public void onSelected() {
	}

	@Override
	public void onUnselected() {
	}

	/**
	 * Click callback that the constructor registers on the button; it takes no action.
	 */
	@Override
	public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
	}
}
