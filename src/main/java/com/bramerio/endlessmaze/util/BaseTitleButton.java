package com.bramerio.endlessmaze.util;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

/**
 * BaseTitleButton -- Base class for title button
 */
public class BaseTitleButton extends BaseButton {
	private String mButtonString; // Button string
	private float mHeight; // Button height
	private Text mButtonText; // Button
	
	/**
	 * Create BaseTitleButton
	 * @param pID Item ID
	 * @param pX X position
	 * @param pY Y position
	 * @param pButtonTexture Button texture
	 * @param pLabelText Label text
	 * @param pLabelFont Label font
	 * @param pTitleText Optional title
	 * @param pTitleFont Title font
	 * @param pVertexBufferObjectManager VBOM
	 */
	public BaseTitleButton(int pID, float pX, float pY, ITiledTextureRegion pButtonTexture, String pLabelText, Font pLabelFont,
			String pTitleText, Font pTitleFont, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pTitleText, pID, pX, pY, pButtonTexture, pTitleFont, pVertexBufferObjectManager);
		mHeight = pButtonTexture.getHeight();
		
		mButtonString = pLabelText;
		mButtonText = new Text(0, 0, pLabelFont, mButtonString, mButtonString.length() + 5, new TextOptions(HorizontalAlign.CENTER), pVertexBufferObjectManager);
		getChildLayer().attachChild(mButtonText);
		mButtonText.setPosition((getWidth() - mButtonText.getWidth()) * 0.5f, (mHeight - mButtonText.getHeight()) * 0.5f);
	}
	
	/**
	 * Set new button text
	 * @param pButtonText New text
	 * @param pAppend Append or replace?
	 */
	public void setButtonText(String pButtonText, boolean pAppend){
		// Appending or replacing
		String buttonText = pAppend ? (mButtonString + pButtonText) : (pButtonText);
		// Set text
		mButtonText.setText(buttonText);
		mButtonText.setPosition((getWidth() - mButtonText.getWidth()) * 0.5f, (mHeight - mButtonText.getHeight()) * 0.5f);
	}
}
