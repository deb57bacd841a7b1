package com.bramerio.endlessmaze.util;

import android.view.KeyEvent;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

/**
 * BaseNumButton -- Base class for +- number buton
 */
public class BaseNumButton extends BaseButton {
	/* Button text text */
	private Text mButtonText;
	
	private int mMinValue, mMaxValue;
	private int mActualValue;
	
	/**
	 * Create BaseNumButton
	 * @param pID Item ID
	 * @param pX X position
	 * @param pY Y position
	 * @param pMinValue Minimum value
	 * @param pMaxValue Maximum value
	 * @param pStartValue Start value
	 * @param pButtonTexture Button texture
	 * @param pButtonFont Button text font
	 * @param pTitleText Optional title
	 * @param pTitleFont Title font
	 * @param pVertexBufferObjectManager VBOM
	 */
	public BaseNumButton(int pID, float pX, float pY, int pMinValue,
			int pMaxValue, int pStartValue, ITiledTextureRegion pButtonTexture, Font pButtonFont,
			String pTitleText, Font pTitleFont,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pTitleText, pID, pX, pY, pButtonTexture, pTitleFont, pVertexBufferObjectManager);
		mButtonText = new Text(0, 0, pButtonFont, Integer.valueOf(pStartValue).toString(), 6, new TextOptions(HorizontalAlign.CENTER), pVertexBufferObjectManager);
		getChildLayer().attachChild(mButtonText);
		mButtonText.setPosition((getWidth() - mButtonText.getWidth()) * 0.5f, (pButtonTexture.getHeight() - mButtonText.getHeight()) * 0.5f);
		
		mMinValue = pMinValue;
		mMaxValue = pMaxValue;
		mActualValue = pStartValue;
	}
	
	/**
	 * Set maximum value
	 * @param pMaxValue Maximum value
	 */
	public void setMaxValue(int pMaxValue) {
		mMaxValue = pMaxValue;
		if(mActualValue > pMaxValue) {
			updateValue(pMaxValue);
		}
	}
	
	/**
	 * Set minimum value
	 * @param pMinValue Minimum value
	 */
	public void setMinValue(int pMinValue) {
		mMinValue = pMinValue;
		if(mActualValue < pMinValue) {
			updateValue(pMinValue);
		}
	}
	
	/**
	 * Set value
	 * @param pValue New value
	 */
	public void setValue(int pValue) {
		setValue(pValue, false);
	}
	
	/**
	 * Set value
	 * @param pValue New value
	 * @param pAutoUpdateBounds Update bounds
	 */
	public void setValue(int pValue, boolean pAutoUpdateBounds) {
		int newValue = pValue;
		
		if(pAutoUpdateBounds) {
			if(pValue < mMinValue) mMinValue = newValue;
			else if(pValue > mMaxValue) mMaxValue = newValue;
		}
		else {
			if(pValue < mMinValue) newValue = mMinValue;
			else if(pValue > mMaxValue) newValue = mMaxValue;
		}
		updateValue(newValue);
	}
	
	/**
	 * Add value by one
	 */
	public void addValue(){
		addValue(1);
	}
	
	/**
	 * Add custom value
	 * @param pValue Value added
	 */
	public void addValue(int pValue){
		setValue(mActualValue + pValue);
	}
	
	/**
	 * Sub value by one
	 */
	public void subValue(){
		subValue(1);
	}
	
	/**
	 * Sub custom value
	 * @param pValue Value subed
	 */
	public void subValue(int pValue){
		setValue(mActualValue - pValue);
	}
	
	/**
	 * Get current value
	 * @return Value
	 */
	public int getValue(){
		return mActualValue;
	}
	
	/**
	 * Update hidden value
	 * @param pValue New value
	 */
	private void updateValue(int pValue) {
		mActualValue = pValue;
		mButtonText.setText(Integer.valueOf(mActualValue).toString());
		mButtonText.setX((getWidth() - mButtonText.getWidth()) * 0.5f);
	}
	
	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		boolean handled = true;
		
		switch(pKeyCode) {
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				addValue();
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				subValue();
				break;
			default:
				handled = false;
		}
		return handled;
	}

	@Override
	public boolean onKeyUp(int pKeyCode, KeyEvent pEvent) {
		return false;
	}
}
