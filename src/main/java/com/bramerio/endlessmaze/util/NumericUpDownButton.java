/*
 * A composite menu item that shows an integer between a lower and upper bound, with a decrement
 * button on the left, a number label on the middle button and an increment button on the right,
 * optionally topped by a centred title. The constructor lays the children out left to right under
 * the title. When both alternative side textures are given, it hides the side buttons and draws
 * plain sprites in their place. Clicks reach onClick, which calls subValue or addValue; these go
 * through setValue, which clamps or widens the bounds, and then updateValue, which stores the
 * number and re-centres the label. Size, hit-test, collision and blend queries are answered by
 * combining or delegating to the three button sprites, while size and shader setters are ignored.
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

/**
 * Registers itself as the click listener of all three ButtonSprites, so onClick below is the
 * single place where button presses change the value.
 */
public class NumericUpDownButton extends Entity implements IMenuItem, ButtonSprite.OnClickListener {
    // ===========================================================
    // Fields
    // ===========================================================

    /*
     * Settup / Variables
     */
    private int mID = -1;
    /**
     * Inclusive bounds; the constructor stores pStartValue as given, without checking it against
     * them.
     */
    private int mMinValue;
    private int mMaxValue;
    private int mActualValue;
    /**
     * True only for a non-null, non-empty title; mTitleText is null otherwise, and the height
     * getters read this flag before touching mTitleText.
     */
    private boolean hasTitle;

    /*
     * Sprites
     */
    private Text mTitleText;
    private ButtonSprite mButtonLeft;
    private ButtonSprite mButtonMiddle;
    private Sprite mOUYAButtonL;
    private Text mButtonText;
    private ButtonSprite mButtonRight;
    private Sprite mOUYAButtonR;

    // ===========================================================
    // Constructors
    // ===========================================================
    public NumericUpDownButton(String pTitleString, final float pX, final float pY, final int pMinValue, final int pMaxValue, final int pStartValue, final int pMaxLength, final ITiledTextureRegion pButtonLeftTexture, final ITiledTextureRegion pButtonMiddleTexture, final ITiledTextureRegion pButtonRightTexture, final ITextureRegion pOUYAButtonLTexture, final ITextureRegion pOUYAButtonRTexture, final Font pButtonFont,final Font pTitleFont, final VertexBufferObjectManager pVertexBufferObjectManager) {
	super(pX, pY);

	float fOffset = 0;

	hasTitle = (pTitleString != null && !pTitleString.equals(""));
	if (hasTitle) {
	    // Centres the title over the first tiles of the three textures, e.g. 40 + 120 + 40 = 200
	    // wide with an 80-wide title gives x = 60.
	    float fTempWidth = pButtonLeftTexture.getWidth(0) + pButtonMiddleTexture.getWidth(0) + pButtonRightTexture.getWidth(0);
	    mTitleText = new Text(0, 0, pTitleFont, pTitleString, pTitleString.length(), new TextOptions(HorizontalAlign.CENTER), pVertexBufferObjectManager);
	    this.attachChild(mTitleText);
	    mTitleText.setPosition((fTempWidth - mTitleText.getWidth()) * 0.5f, 0f);
	    // Every button row is created at y = fOffset, so with a title the buttons sit directly
	    // below it; without one they start at 0.
	    fOffset = mTitleText.getHeight();
	} else
	    mTitleText = null;

	/*
	 * Left Button
	 */
	mButtonLeft = new ButtonSprite(0, fOffset, pButtonLeftTexture, pVertexBufferObjectManager);
	mButtonLeft.setOnClickListener(this);
	attachChild(mButtonLeft);

	/*
	 * Middle Button
	 */
	mButtonMiddle = new ButtonSprite(mButtonLeft.getWidth(), fOffset, pButtonMiddleTexture, pVertexBufferObjectManager);
	mButtonMiddle.setOnClickListener(this);

	// Button Text
	mButtonText = new Text(0, 0, pButtonFont, Integer.valueOf(pStartValue).toString(), pMaxLength, new TextOptions(HorizontalAlign.CENTER), pVertexBufferObjectManager);
	mButtonMiddle.attachChild(mButtonText);
	// Centres the label inside the middle button: a 120x50 button with a 30x20 label puts it at
	// (45, 15).
	mButtonText.setPosition((mButtonMiddle.getWidth() - mButtonText.getWidth()) * 0.5f, (mButtonMiddle.getHeight() - mButtonText.getHeight()) * 0.5f);

	attachChild(mButtonMiddle);

	/*
	 * Right Button
	 */
	mButtonRight = new ButtonSprite(mButtonLeft.getWidth() + mButtonMiddle.getWidth(), fOffset, pButtonRightTexture, pVertexBufferObjectManager);
	mButtonRight.setOnClickListener(this);
	attachChild(mButtonRight);

	/*
	 * OUYA Buttons
	 */
	if (pOUYAButtonLTexture != null && pOUYAButtonRTexture != null) {
	    // Hide classic Buttons
	    mButtonLeft.setVisible(false);
	    // pOUYAButtonLTexture.getWidth() + (leftWidth - thatWidth) equals mButtonLeft.getWidth(),
	    // so the middle button stays where the hidden left button ended.
	    mButtonMiddle.setX(pOUYAButtonLTexture.getWidth() + (mButtonLeft.getWidth() - pOUYAButtonLTexture.getWidth()));
	    mButtonRight.setVisible(false);

	    mOUYAButtonL = new Sprite(0, fOffset, pOUYAButtonLTexture, pVertexBufferObjectManager);
	    // Right-aligns the sprite to where the hidden right button ended: middle at 40, 120 wide,
	    // right button 40, sprite 30 gives 160 + 10 = 170, ending at 200.
	    mOUYAButtonR = new Sprite(mButtonMiddle.getX() + mButtonMiddle.getWidth() + (mButtonRight.getWidth() - pOUYAButtonRTexture.getWidth()), fOffset, pOUYAButtonRTexture, pVertexBufferObjectManager);

	    attachChild(mOUYAButtonL);
	    attachChild(mOUYAButtonR);
	} else {
	    mOUYAButtonL = null;
	    mOUYAButtonR = null;
	}

	mMinValue = pMinValue;
	mMaxValue = pMaxValue;
	mActualValue = pStartValue;
    }

    public NumericUpDownButton(final float pX, final float pY, final int pMinValue, final int pMaxValue, final int pStartValue, final int pMaxLength, final ITiledTextureRegion pButtonLeftTexture, final ITiledTextureRegion pButtonMiddleTexture, final ITiledTextureRegion pButtonRightTexture, final ITextureRegion pOUYAButtonLTexture, final ITextureRegion pOUYAButtonRTexture, final Font pTextFont, final VertexBufferObjectManager pVertexBufferObjectManager) {
	// Passes a null title, so no title row is made, and uses the one font for both the label and
	// the unused title.
	this(null, pX, pY, pMinValue, pMaxValue, pStartValue, pMaxLength, pButtonLeftTexture, pButtonMiddleTexture, pButtonRightTexture, pOUYAButtonLTexture, pOUYAButtonRTexture, pTextFont, pTextFont, pVertexBufferObjectManager);
    }
    // ===========================================================
    // Getter & Setter
    // ===========================================================
    public void setID(final int pID) {
	mID = pID;
    }

    /**
     * Lowering the maximum below the current value pulls the value down to it; the new maximum is
     * not checked against mMinValue.
     */
    public void setMaxValue(final int pMaxValue) {
	mMaxValue = pMaxValue;
	if (mActualValue > pMaxValue) {
	    // actual value is bigger then the new max value
	    updateValue(pMaxValue);
	}
    }

    /**
     * Raising the minimum above the current value lifts the value to it; the new minimum is not
     * checked against mMaxValue.
     */
    public void setMinValue(final int pMinValue) {
	mMinValue = pMinValue;
	if (mActualValue < pMinValue) {
	    // actual value is smaller then the new min value
	    updateValue(pMinValue);
	}
    }

    public void setValue(final int pValue) {
	// change Value without changing max and min values
	setValue(pValue, false);
    }

    /**
     * With bounds 0..10: setValue(15, false) shows 10; setValue(15, true) raises mMaxValue to 15
     * and shows 15; setValue(-3, true) lowers mMinValue to -3 and shows -3.
     */
    public void setValue(final int pValue, final boolean pAutoUpdateBounds) {
	int nNewActualValue = pValue;
	if (pAutoUpdateBounds) {
	    // when value over or under max/min Values they will update
	    if (pValue < mMinValue)
		mMinValue = nNewActualValue;
	    else
		if (pValue > mMaxValue)
		    mMaxValue = nNewActualValue;
	} else {
	    // no automatically Update for the min/max Values
	    if (pValue < mMinValue) {
		nNewActualValue = mMinValue;
	    } else
		if (pValue > mMaxValue) {
		    nNewActualValue = mMaxValue;
		}
	}

	// update Actual Value
	updateValue(nNewActualValue);
    }

    public void addValue() {
	addValue(1);
    }

    /**
     * Goes through setValue(int), so at the maximum a right click leaves the value there. The int
     * sum wraps on overflow, e.g. Integer.MAX_VALUE + 1 becomes Integer.MIN_VALUE, which is then
     * clamped to mMinValue.
     */
    public void addValue(final int pValue) {
	setValue(mActualValue + pValue);
    }

    public void subValue() {
	subValue(1);
    }

    /**
     * Same clamping as addValue, at the lower bound.
     */
    public void subValue(final int pValue) {
	setValue(mActualValue - pValue);
    }

    public int getValue() {
	return mActualValue;
    }
    // ===========================================================
    // Methods
    // ===========================================================
    private void updateValue(final int pValue) {
	mActualValue = pValue;

	// Update Text
	mButtonText.setText(Integer.valueOf(mActualValue).toString());
	// E.g. going from "9" to "10" widens the label, so the x that centred one digit would leave
	// two digits off-centre.
	mButtonText.setX((mButtonMiddle.getWidth() - mButtonText.getWidth()) * 0.5f);
    }
    // ===========================================================
    // Interfaces
    // ===========================================================
    @Override
    /**
     * Size -------------------------------------------------------------------
     **/
    public float getWidth() {
	// The three buttons are placed edge to edge, so their widths add up to the row's width.
	float fWidth = mButtonLeft.getWidth() + mButtonMiddle.getWidth();
	fWidth += mButtonRight.getWidth();

	if (mOUYAButtonL != null && mOUYAButtonR != null) {
	    // the OUYA buttons stand in the hidden buttons' space, up to the right one's edge
	    fWidth = mOUYAButtonR.getX() + mOUYAButtonR.getWidth();
	}

	return fWidth;
    }

    @Override
    public float getHeight() {
	// Row height is the tallest of the three buttons, plus the title height when there is one.
	float fHeight = mButtonLeft.getHeight();
	if (fHeight < mButtonMiddle.getHeight()) {
	    fHeight = mButtonMiddle.getHeight();
	}
	if (fHeight < mButtonRight.getHeight()) {
	    fHeight = mButtonRight.getHeight();
	}
	
	if(hasTitle){
	    fHeight += mTitleText.getHeight();
	}

	return fHeight;
    }

    @Override
    public float getWidthScaled() {
	// Same layout rule as getWidth, using scaled sizes.
	float fWidth = mButtonLeft.getWidthScaled() + mButtonMiddle.getWidthScaled();
	fWidth += mButtonRight.getWidthScaled();

	if (mOUYAButtonL != null && mOUYAButtonR != null) {
	    // the OUYA buttons stand in the hidden buttons' space, up to the right one's edge
	    fWidth = mOUYAButtonR.getX() + mOUYAButtonR.getWidthScaled();
	}

	return fWidth;
    }

    @Override
    public float getHeightScaled() {
	float fHeight = mButtonLeft.getHeightScaled();
	if (fHeight < mButtonMiddle.getHeightScaled()) {
	    fHeight = mButtonMiddle.getHeightScaled();
	}
	if (fHeight < mButtonRight.getHeightScaled()) {
	    fHeight = mButtonRight.getHeightScaled();
	}
	
	if(hasTitle){
	    fHeight += mTitleText.getHeightScaled();
	}

	return fHeight;
    }

    /**
     * The size comes from the children, so setHeight, setWidth and setSize change nothing.
     */
    @Override
    /**
     * All Setter will be ignored ---------------------------------------------
     **/
    public void setHeight(final float pHeight) {}

    @Override
    public void setWidth(final float pWidth) {}

    @Override
    public void setSize(final float pWidth, final float pHeight) {}

    @Override
    /**
     * Collision-Check --------------------------------------------------------
     **/
    public boolean collidesWith(final IShape pOtherShape) {
	// Only the three buttons count; the title and the replacement side sprites take no part.
	return mButtonLeft.collidesWith(pOtherShape) || mButtonMiddle.collidesWith(pOtherShape) || mButtonRight.collidesWith(pOtherShape);
    }

    @Override
    /**
     * BLEND ------------------------------------------------------------------
     **/
    public boolean isBlendingEnabled() {
	// Reports blending as enabled if any one of the buttons has it.
	return mButtonLeft.isBlendingEnabled() || mButtonMiddle.isBlendingEnabled() || mButtonRight.isBlendingEnabled();
    }

    @Override
    public void setBlendingEnabled(final boolean pBlendingEnabled) {
	mButtonLeft.setBlendingEnabled(pBlendingEnabled);
	mButtonMiddle.setBlendingEnabled(pBlendingEnabled);
	mButtonRight.setBlendingEnabled(pBlendingEnabled);
    }

    @Override
    public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
	mButtonLeft.setBlendFunction(pSourceBlendFunction, pDestinationBlendFunction);
	mButtonMiddle.setBlendFunction(pSourceBlendFunction, pDestinationBlendFunction);
	mButtonRight.setBlendFunction(pSourceBlendFunction, pDestinationBlendFunction);
    }

    @Override
    /**
     * OPENGL -----------------------------------------------------------------
     **/
    public VertexBufferObjectManager getVertexBufferObjectManager() {
	// The left button answers for the whole item; all children were built with the same manager in
	// the constructor.
	return mButtonLeft.getVertexBufferObjectManager();
    }

    @Override
    public IVertexBufferObject getVertexBufferObject() {
	return mButtonLeft.getVertexBufferObject();
    }

    @Override
    public ShaderProgram getShaderProgram() {
	// Has no shader of its own; each child renders with its own.
	return null;
    }

    @Override
    public void setShaderProgram(final ShaderProgram pShaderProgram) {}

    @Override
    /**
     * TEST-HIT ---------------------------------------------------------------
     **/
    public boolean contains(final float pX, final float pY) {
	return mButtonLeft.contains(pX, pY) || mButtonMiddle.contains(pX, pY) || mButtonRight.contains(pX, pY);
    }

    @Override
    /**
     * Touch-Event ------------------------------------------------------------
     **/
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
	boolean bEventHandled = false;
	// Converted so that each child's contains test below receives scene coordinates.
	float aCoord[] = this.convertLocalToSceneCoordinates(pTouchAreaLocalX, pTouchAreaLocalY);

	// The first button containing the point, checked left, then middle, then right, gets the
	// event; if none contains it, false is returned. Hidden side buttons still take part in this
	// check.
	if (mButtonLeft.contains(aCoord[0], aCoord[1])) {
	    // The child receives the item's own local coordinates unchanged.
	    bEventHandled = mButtonLeft.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	} else if (mButtonMiddle.contains(aCoord[0], aCoord[1])) {
	    bEventHandled = mButtonMiddle.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	} else if (mButtonRight.contains(aCoord[0], aCoord[1])) {
	    bEventHandled = mButtonRight.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	return bEventHandled;
    }

    @Override
    /**
     * ID ---------------------------------------------------------------------
     **/
    public int getID() {
	// Stays -1 until setID is called.
	return mID;
    }

    @Override
    /**
     * NOT USED but must be implemented - EMPTY DUMMY METHOS -------------------
     **/
    public void onSelected() {}

    @Override
    public void onUnselected() {}

    @Override
    /**
     * ONCLICK ----------------------------------------------------------------
     **/
    public void onClick(final ButtonSprite pButtonSprite, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
	// Compared by reference: left steps down by 1, right steps up by 1, and a middle click changes
	// nothing.
	if (pButtonSprite == mButtonLeft) {
	    subValue();
	} else
	    if (pButtonSprite == mButtonMiddle) {

	    } else
		if (pButtonSprite == mButtonRight) {
		    addValue();
		}
    }

    @Override
    public int getBlendFunctionSource() {
	// Reads the source factor from the left button only; setBlendFunction keeps all three buttons
	// the same.
	return mButtonLeft.getBlendFunctionSource();
    }

    @Override
    public int getBlendFunctionDestination() {
	return mButtonLeft.getBlendFunctionDestination();
    }

    /**
     * Ignored, as is setBlendFunctionDestination; only setBlendFunction passes blend factors to
     * the buttons.
     */
    @Override
    public void setBlendFunctionSource(final int pBlendFunctionSource) {

    }

    @Override
    public void setBlendFunctionDestination(final int pBlendFunctionDestination) {

    }
}
