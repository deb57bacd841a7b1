/*
 * A menu item that stacks a title, an optional label under it and an optional tappable link under
 * the label, all in one font. The link is only built when a label exists and the link string
 * passes URLUtil.isValidUrl. Height is the sum of the scaled heights of the texts that exist,
 * computed on each query, and width is whatever the caller passed. Releasing a touch over the link
 * starts an ACTION_VIEW intent for the stored link string through the object returned by the asset
 * manager's getBase(). Blending and buffer queries go to the title text.
 */
package com.bramerio.endlessmaze.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

import com.bramerio.endlessmaze.manager.AssetManager;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.TextMenuItem;
import org.andengine.entity.shape.IShape;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.vbo.IVertexBufferObject;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.ColorUtils;

/**
 * The OnClickListener callback does nothing, and the link is handled in onAreaTouched.
 */
public class LinkButton extends Entity implements IMenuItem, ButtonSprite.OnClickListener {
  /**
   * The string given to Uri.parse when the link is tapped.
   */
  private String mLinkStr;
  private String mTitleStr;
  private String mLabelStr;
  /**
   * Comes from the caller and is not measured from the texts.
   */
  private float mWidth;

  /**
   * Stays -99 until setID is called, because no constructor takes an ID.
   */
  private int mID = -99;
  /**
   * Used only to reach the object that starts the browser activity.
   */
  private AssetManager mAssetManager;
  private Text mTitleText;
  private Text mLabelText;
  /**
   * Null unless both a label and a valid URL were given.
   */
  private TextMenuItem mLinkText;

  public LinkButton(AssetManager pAssetManager, float textOffset, String pTitleText, String pLabelText, String pLinkText, float pWidth, Font pTextFont,
      VertexBufferObjectManager pVertexBufferObjectManager) {
    super(0, 0);
    mTitleStr = pTitleText;
    mLabelStr = pLabelText;
    mLinkStr = pLinkText;
    mWidth = pWidth;

    mAssetManager = pAssetManager;

    // ===========================================================
    // Title text
    mTitleText = new Text(textOffset, 0, pTextFont, mTitleStr, 100, new TextOptions(HorizontalAlign.LEFT), pVertexBufferObjectManager);
    attachChild(mTitleText);
    // Scaling around the top-left corner keeps the title anchored at (textOffset, 0), so its
    // scaled height is its visible bottom edge.
    mTitleText.setScale(1.3f);
    mTitleText.setScaleCenter(0, 0);
    mTitleText.setColor(ColorUtils.convertARGBPackedIntToColor(AssetManager.COLOR_TITLE_FONT));

    // ===========================================================
    // Label text
    if (mLabelStr != null && !mLabelStr.isEmpty()) {
      mLabelText = new Text(textOffset, 0, pTextFont, mLabelStr, 100, new TextOptions(HorizontalAlign.LEFT), pVertexBufferObjectManager);
      attachChild(mLabelText);

      // Placed directly under the scaled title, e.g. a 20-high title scaled to 26 puts the label
      // at y = 26.
      mLabelText.setPosition(textOffset, mTitleText.getHeightScaled());
      mLabelText.setColor(ColorUtils.convertARGBPackedIntToColor(AssetManager.COLOR_TITLE_FONT));
    } else
      mLabelText = null;

    // ===========================================================
    // Link text
    if (mLabelText != null && mLinkStr != null && mLinkStr != "" && URLUtil.isValidUrl(mLinkStr)) {
      // A valid URL with no label produces no link, so the item then has no touch area.
      mLinkText = new TextMenuItem(0, pTextFont, mLinkStr, new TextOptions(HorizontalAlign.LEFT), pVertexBufferObjectManager);
      attachChild(mLinkText);

      // Placed under title and label, e.g. 26 + 20 = 46.
      mLinkText.setPosition(textOffset, mTitleText.getHeightScaled() + mLabelText.getHeightScaled());
      mLinkText.setColor(ColorUtils.convertARGBPackedIntToColor(AssetManager.COLOR_LINK_FONT));
    } else {
      mLinkText = null;

    }
  }

  /**
   * Same as the main constructor with a text offset of 0.
   */
  public LinkButton(AssetManager pAssetManager, String pTitleText, String pLabelText, String pLinkText, float pWidth, Font pTextFont,
      VertexBufferObjectManager pVertexBufferObjectManager) {
    this(pAssetManager, 0, pTitleText, pLabelText, pLinkText, pWidth, pTextFont, pVertexBufferObjectManager);
  }

  /**
   * Set the {@link org.andengine.entity.scene.menu.item.IMenuItem} id
   * 
   * @param pID
   */
  public void setID(int pID) {
    mID = pID;
  }

  /**
   * Set the title of this item
   * 
   * @param pTitleText New text for the title
   */
  public void setTitleText(String pTitleText) {
    // The title text was created with room for 100 characters.
    mTitleText.setText(pTitleText);
  }

  /**
   * Set the label of this item
   * 
   * @param pLabelText New text for set the label
   */
  public void setLabelText(String pLabelText) {
    // Ignored when no label was created at construction.
    if (mLabelText != null) mLabelText.setText(pLabelText);
  }

  /**
   * Set the link text of this item
   * 
   * @param pTitleText New text for the link
   */
  public void setLinkText(String pTitleText) {
    // Updates the stored target even when no link text exists, and the new string is not checked
    // with isValidUrl.
    if (mLinkText != null) mLinkText.setText(pTitleText);
    mLinkStr = pTitleText;
  }

  // ===========================================================
  // Methods for/from SuperClass/Interfaces
  // ===========================================================

  @Override
  public float getWidth() {
    return mWidth;
  }

  @Override
  public float getHeight() {
    // Sums the texts that exist, e.g. title 26 + label 20 + link 20 = 66, or 26 with the title
    // alone.
    float height = mTitleText.getHeightScaled();
    height += (mLabelText != null) ? mLabelText.getHeightScaled() : 0;
    height += (mLinkText != null) ? mLinkText.getHeightScaled() : 0;

    return height;
  }

  @Override
  public float getWidthScaled() {
    return mWidth;
  }

  @Override
  public float getHeightScaled() {
    // Same sum as getHeight, because the title scale is already included in its scaled height.
    float height = mTitleText.getHeightScaled();
    height += (mLabelText != null) ? mLabelText.getHeightScaled() : 0;
    height += (mLinkText != null) ? mLinkText.getHeightScaled() : 0;

    return height;
  }

  @Override
  public void setHeight(float pHeight) {
    // value is not allowed to set
  }

  @Override
  public void setWidth(float pWidth) {
    // value is not allowed to set
  }

  @Override
  public void setSize(float pWidth, float pHeight) {
    // value is not allowed to set
  }

  @Override
  public boolean collidesWith(IShape pOtherShape) {
    // Only the title counts for collisions.
    return mTitleText.collidesWith(pOtherShape);
  }

  @Override
  public boolean isBlendingEnabled() {
    return mTitleText.isBlendingEnabled();
  }

  @Override
  public void setBlendingEnabled(boolean pBlendingEnabled) {
    mTitleText.setBlendingEnabled(pBlendingEnabled);
  }

  @Override
  public int getBlendFunctionSource() {
    return mTitleText.getBlendFunctionSource();
  }

  @Override
  public int getBlendFunctionDestination() {
    return mTitleText.getBlendFunctionDestination();
  }

  @Override
  public void setBlendFunctionSource(int pBlendFunctionSource) {
    // not supported
  }

  @Override
  public void setBlendFunctionDestination(int pBlendFunctionDestination) {
    // not supported
  }

  @Override
  public void setBlendFunction(int pSourceBlendFunction, int pDestinationBlendFunction) {
    // The two single setters are ignored, but this one sends both values to the title.
    mTitleText.setBlendFunction(pSourceBlendFunction, pDestinationBlendFunction);
  }

  @Override
  public VertexBufferObjectManager getVertexBufferObjectManager() {
    return mTitleText.getVertexBufferObjectManager();
  }

  @Override
  public IVertexBufferObject getVertexBufferObject() {
    return mTitleText.getVertexBufferObject();
  }

  // ===========================================================
  // Methods
  // ===========================================================

  @Override
  public ShaderProgram getShaderProgram() {
    // This entity has no shader of its own.
    return null;
  }

  @Override
  public void setShaderProgram(ShaderProgram pShaderProgram) {
    // not supported
  }

  @Override
  public boolean contains(float pX, float pY) {
    // Only the link is a touch target, and the title and label are not.
    return (mLinkText != null && mLinkText.contains(pX, pY));
  }

  @Override
  public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
    boolean handled = true;

    // register touch areas don't use local coordinates. so convert them manually
    float[] realXY = convertLocalToSceneCoordinates(pTouchAreaLocalX, pTouchAreaLocalY);

    // Touches outside the link return false so that other touch areas can handle them.
    if (mLinkText != null && mLinkText.contains(realXY[0], realXY[1])) {
      // the page opens once a tap, when the link is let go
      if (pSceneTouchEvent.isActionUp()) {
        try {
          // Opens whatever mLinkStr holds now, including a value set later through setLinkText.
          Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mLinkStr));
          // Throws ActivityNotFoundException when no activity can handle the intent, and the touch
          // then reports not handled.
          mAssetManager.getBase().startActivity(browserIntent);
        } catch (ActivityNotFoundException ex) {
          handled = false;
        }
      }
    } else {
      handled = false;
    }

    return handled;
  }

  // ===========================================================
  // Methods for/from SuperClass/Interfaces
  // ===========================================================

  @Override
  public int getID() {
    // Returns -99 unless setID was called.
    return this.mID;
  }

  @Override
  public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
    // no need to implement
  }

  /* (non-Javadoc)
   * @see org.andengine.entity.scene.menu.item.IMenuItem#onSelected() */
  @Override
  public void onSelected() {
    // no need to implement
  }

  /* (non-Javadoc)
   * @see org.andengine.entity.scene.menu.item.IMenuItem#onUnselected() */
  @Override
  public void onUnselected() {
    // no need to implement
  }
}
