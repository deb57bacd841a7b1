package com.bramerio.endlessmaze.util;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

public class InfoSprite extends Sprite {
  private String fixText = "";
  private boolean hasFixedText;
  private float mHeight;

  private Text mVarText;

  // ===========================================================
  // Constructors
  // ===========================================================
  /**
   * @param pFixedText Fixed Text with String formating. Must have one string identifier <code>%s</code>
   * @param pChangeableText Initial text inserted into pFixedText, or shown alone when there is no fixed text
   * @param pStrLength Max length of the text
   * @param pXOffset X offset of text
   * @param pX Position X of whole Sprite
   * @param pY Position Y of whole Sprite
   * @param pTexture Background sprite
   * @param pTextFont Font of the changeable part of the text
   * @param pVertexBufferObjectManager
   */
  public InfoSprite(String pFixedText, String pChangeableText, int pStrLength, float pXOffset, float pX, float pY, ITextureRegion pTexture,
      Font pTextFont, VertexBufferObjectManager pVertexBufferObjectManager) {
    super(pX, pY, pTexture, pVertexBufferObjectManager);

    initAll(pFixedText, pChangeableText, pStrLength, pXOffset, pTexture.getHeight(), pTextFont, pVertexBufferObjectManager);
  }

  /**
   * @param pFixedText Fixed Text with String formating. Must have one string identifier <code>%s</code>
   * @param pChangeableText Initial text inserted into pFixedText, or shown alone when there is no fixed text
   * @param pStrLength Max length of the text
   * @param pXOffset X offset of text
   * @param pX Position X of whole Sprite
   * @param pY Position Y of whole Sprite
   * @param pTexture Tiled texture: tile 0 is the background, tile 1 is drawn on top of it
   * @param pTextFont Font of the changeable part of the text
   * @param pVertexBufferObjectManager
   */
  public InfoSprite(String pFixedText, String pChangeableText, int pStrLength, float pXOffset, float pX, float pY, ITiledTextureRegion pTexture,
      Font pTextFont, VertexBufferObjectManager pVertexBufferObjectManager) {
    super(pX, pY, pTexture.getTextureRegion(0), pVertexBufferObjectManager);

    initAll(pFixedText, pChangeableText, pStrLength, pXOffset, pTexture.getHeight(), pTextFont, pVertexBufferObjectManager);

    // create overlay sprite from the second tile
    Sprite overlaySprite = new Sprite(0, 0, pTexture.getTextureRegion(1), pVertexBufferObjectManager);
    attachChild(overlaySprite);
  }

  /**
   * @param pText Initial text
   * @param pStrLength Max length of the text
   * @param pXOffset X offset of text
   * @param pX Position X of whole Sprite
   * @param pY Position Y of whole Sprite
   * @param pTexture Background sprite
   * @param pTextFont Font of the changeable part of the text
   * @param pVertexBufferObjectManager
   */
  public InfoSprite(String pText, int pStrLength, float pXOffset, float pX, float pY, ITextureRegion pTexture, Font pTextFont,
      VertexBufferObjectManager pVertexBufferObjectManager) {
    this(null, pText, pStrLength, pXOffset, pX, pY, pTexture, pTextFont, pVertexBufferObjectManager);
  }

  // ===========================================================
  // Methods
  // ===========================================================

  private void initAll(String pFixedText, String pChangeableText, int pStrLength, float pXOffset, float pHeight, Font pTextFont,
      VertexBufferObjectManager pVertexBufferObjectManager) {
    hasFixedText = (pFixedText != null && !pFixedText.isEmpty());
    mHeight = pHeight;
    String txt;

    if (hasFixedText) {
      fixText = pFixedText;
      txt = String.format(pFixedText, pChangeableText);
    } else
      txt = pChangeableText;

    mVarText = new Text(0, 0, pTextFont, txt, pStrLength, new TextOptions(HorizontalAlign.LEFT), pVertexBufferObjectManager);
    attachChild(mVarText);
    // position text on X and Y axis center
    mVarText.setPosition((getWidth() - mVarText.getWidth()) * 0.5f, (mHeight - mVarText.getHeight()) * 0.5f);
  }

  /**
   * Set the changeable text without changing its position
   * 
   * @param pText Text to be set
   */
  public void setText(String pText) {
    setText(pText, false);
  }

  /**
   * Set the changeable text
   * 
   * @param pText Text to be set
   * @param reCenter <code>true</code> to change the text position in the center of the sprite
   */
  public void setText(String pText, boolean reCenter) {
    mVarText.setText(hasFixedText ? String.format(fixText, pText) : pText);
    // set position in center
    if (reCenter) mVarText.setPosition((getWidth() - mVarText.getWidth()) * 0.5f, (mHeight - mVarText.getHeight()) * 0.5f);
  }

  /**
   * Set the color of the text
   * 
   * @param color New color of the text
   */
  public void setTextColor(Color color) {
    mVarText.setColor(color);
  }
}
