/*
 * A menu item that draws a two-tile button sprite against the right edge of a given width, an
 * optional label on the left and an optional extra sprite just to the right of the button. Its
 * size is fixed when it is built, and the size setters ignore their input. A touch released over
 * the button or the label flips the stored value, shows tile 1 for checked or tile 0 for
 * unchecked, and tells the listener. setChecked changes the value and tile without telling the
 * listener. Blending and buffer queries go to the button sprite.
 */
package com.bramerio.endlessmaze.util;

import com.bramerio.endlessmaze.manager.AssetManager;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.shape.IShape;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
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
import org.andengine.util.color.ColorUtils;

public class Checkbox extends Entity implements IMenuItem {
  private int mID;
  /**
   * The given width plus the extra sprite's texture width, e.g. 300 + 40 = 340 when that sprite is
   * present.
   */
  private float mWidth;
  /**
   * The taller of the button and the label.
   */
  private float mHeight;

  private Text mLableText;
  /**
   * Null when no texture for it was passed.
   */
  private Sprite mOUYAButton;

  /**
   * True only for a non-null, non-empty label, and then mLableText is non-null.
   */
  private boolean hasLable;

  /**
   * Tile 0 shows unchecked and tile 1 shows checked, so the texture needs at least two tiles.
   */
  private TiledSprite mButton;

  /**
   * Starts unchecked and changes only through a touch or setChecked.
   */
  private boolean mValue = false;

  /**
   * May stay null, and every notify call checks for that.
   */
  private ICheckedChangedListener mListener;

  // ===========================================================
  // Constructors
  // ===========================================================

  /**
   * @param pID A user chosen identifier to determine which {@link org.andengine.entity.scene.menu.item.IMenuItem} was touched.
   * @param pWidth Component's Width
   * @param pLableText Text on the left side <code>null</code> for no text
   * @param pFont
   * @param pButtonTexture The button texture. Needs at least two tiles.
   */
  public Checkbox(final int pID, float pWidth, String pLableText, final Font pFont, final ITiledTextureRegion pButtonTexture,
      final ITextureRegion pOUYAButtonTexture, final VertexBufferObjectManager pVertexBufferObjectManager) {
    super(0, 0);

    mID = pID;

    hasLable = pLableText != null && !pLableText.isEmpty();

    mWidth = pWidth;
    // ===========================================================
    // Checkbox

    mButton = new ButtonSprite(0, 0, pButtonTexture, pVertexBufferObjectManager);
    // Attach the button before positioning it, because its own width sets where it goes.
    attachChild(mButton);
    // position button
    mButton.setPosition(pWidth - mButton.getWidth(), 0);

    mHeight = mButton.getHeight();

    // ===========================================================
    // LableText
    if (hasLable) {
      // The text is sized to the label's own length, so it holds exactly that label.
      mLableText = new Text(0, 0, pFont, pLableText, pLableText.length(), new TextOptions(HorizontalAlign.LEFT),
          pVertexBufferObjectManager);
      attachChild(mLableText);
      // center in Y axis
      mLableText.setPosition(0, (mHeight - mLableText.getHeight()) * 0.5f);
      mLableText.setColor(ColorUtils.convertARGBPackedIntToColor(AssetManager.COLOR_TITLE_FONT));

      // The label was centred against the button height, so a taller label sits above the top: a
      // 64-high button with an 80-high label puts it at y = -8, and the height then becomes 80.
      if (mLableText.getHeight() > mHeight) {
        mHeight = mLableText.getHeight();
      }
    } else {
      mLableText = null;
    }

    // ===========================================================
    // OuyaButton
    if (pOUYAButtonTexture != null) {
      // Starts where the button ends, which is exactly pWidth (236 + 64 = 300), so this sprite
      // lies outside the given width.
      mOUYAButton = new Sprite(mButton.getX() + mButton.getWidth(), 0, pOUYAButtonTexture, pVertexBufferObjectManager);
      attachChild(mOUYAButton);
      // Grows the reported width so that layouts make room for the extra sprite.
      mWidth += pOUYAButtonTexture.getWidth();
    } else {
      mOUYAButton = null;
    }
    // ===========================================================

  }

  // ===========================================================
  // Methods for/from SuperClass/Interfaces
  // ===========================================================

  @Override
  public int getID() {
    return this.mID;
  }

  /**
   * Not part of IMenuItem; it lets the ID change after construction.
   */
  public void setID(int pID) {
    mID = pID;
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

  @Override
  public float getWidth() {
    return mWidth;
  }

  @Override
  public float getHeight() {
    return mHeight;
  }

  /**
   * Returns the stored width, so any scale set on this entity is ignored.
   */
  @Override
  public float getWidthScaled() {
    return mWidth;
  }

  /**
   * Returns the stored height, so any scale set on this entity is ignored.
   */
  @Override
  public float getHeightScaled() {
    return mHeight;
  }

  /**
   * The size is fixed at construction, so calls are ignored.
   */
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

  /**
   * Only the button counts for collisions; the label and the extra sprite do not.
   */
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

  @Override
  public int getBlendFunctionDestination() {
    return mButton.getBlendFunctionDestination();
  }

  /**
   * Ignored, but setBlendFunction below still sends both values to the button.
   */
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
    mButton.setBlendFunction(pSourceBlendFunction, pDestinationBlendFunction);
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
    // This entity has no shader of its own.
    return null;
  }

  @Override
  public void setShaderProgram(ShaderProgram pShaderProgram) {
    // not supported
  }

  @Override
  public boolean contains(float pX, float pY) {
    // The label counts as part of the hit area, but the extra sprite does not.
    return (mButton.contains(pX, pY) || (mLableText != null && mLableText.contains(pX, pY)));
  }

  @Override
  public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
    boolean handled = true;

    // register touch areas don't use local coordinates. so convert them manually
    float[] realXY = convertLocalToSceneCoordinates(pTouchAreaLocalX, pTouchAreaLocalY);

    // Only a release over the button or the label counts, so down and move events return false.
    if (pSceneTouchEvent.isActionUp() && (mButton.contains(realXY[0], realXY[1]) || (mLableText != null && mLableText.contains(realXY[0], realXY[1])))) {
      // Flip the value and keep the tile in step, then pass the new value to the listener.
      if (!mValue) {
        mButton.setCurrentTileIndex(1);
        mValue = true;
        if (mListener != null) mListener.onCheckedChanged(Checkbox.this, mValue);
      } else {
        // Unchecking mirrors the branch above with tile 0 and false.
        mButton.setCurrentTileIndex(0);
        mValue = false;
        if (mListener != null) mListener.onCheckedChanged(Checkbox.this, mValue);
      }
    } else {
      handled = false;
    }

    return handled;
  }

  // ===========================================================
  // Checkbox specific Methods
  // ===========================================================

  /**
   * Sets the {@link ICheckedChangedListener}
   * 
   * @param pListener
   */
  public void setCheckedChangedListener(ICheckedChangedListener pListener) {
    // Passing null stops notifications.
    mListener = pListener;
  }

  /**
   * Set the value of the Sprite
   * 
   * @param pChecked
   */
  public void setChecked(boolean pChecked) {
    // Does not call the listener, so code can set an initial state without getting a callback.
    mValue = pChecked;
    if (mValue)
      mButton.setCurrentTileIndex(1);
    else
      mButton.setCurrentTileIndex(0);
  }

  /**
   * @return The current value of the Sprite
   */
  public boolean getChecked() {
    return mValue;
  }
}
