package com.bramerio.endlessmaze.util;

import android.view.KeyEvent;

import com.bramerio.endlessmaze.manager.AssetManager;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.ColorUtils;

/**
 * BaseCheckbox -- Base class for checkbox
 */
public class BaseCheckbox extends BaseButton {
	private ICheckedChangedListener mListener;
	/* Predef lable */
	private Text mLableText; 
	private boolean hasLable;
	/* Checkbox */
	private TiledSprite mButton; 
	/* Current state of the button */
	private boolean mValue = false; 
	/* Button dimension */
	private float mWidth, mHeight;

	/**
	 * Create BaseCheckbox
	 * @param pID Actual ID of the item
	 * @param pX X position
	 * @param pY Y position
	 * @param pLableOffset Lable offset
	 * @param pCheckboxTexture Checkbox texture
	 * @param pButtonTexture Button texture
	 * @param pLableText Lable text
	 * @param pLableFont Lable font
	 * @param pTitleText Title text
	 * @param pTitleFont Title font
	 * @param pVertexBufferObjectManager VBOM
	 */
	public BaseCheckbox(int pID, float pX, float pY, float pLableOffset,
			ITiledTextureRegion pCheckboxTexture, ITiledTextureRegion pButtonTexture, String pLableText, Font pLableFont,
			String pTitleText, Font pTitleFont, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pTitleText, pID, pX, pY, pButtonTexture, pTitleFont, pVertexBufferObjectManager);
		
		hasLable = (pLableText != null && !pLableText.isEmpty());
		// This is the background width from BaseButton.getWidth(), excluding any title.
		mWidth = getWidth();
		
		// The checkbox is right-aligned inside the button and sits on the child layer, between
		// background and foreground.
		mButton = new TiledSprite(mWidth - pCheckboxTexture.getWidth(), 0, pCheckboxTexture, pVertexBufferObjectManager);
		getChildLayer().attachChild(mButton);
		
		mHeight = mButton.getHeight();
		
		if(hasLable){ // Create lable text
			// The capacity is exactly the label length, so the label cannot be given longer text
			// later.
			mLableText = new Text(pLableOffset, 0, pLableFont, pLableText, pLableText.length(), new TextOptions(HorizontalAlign.LEFT), pVertexBufferObjectManager);
			getChildLayer().attachChild(mLableText);
			// The label is centred vertically on the checkbox.
			mLableText.setPosition(pLableOffset, (mHeight - mLableText.getHeight()) * 0.5f);
			mLableText.setColor(ColorUtils.convertARGBPackedIntToColor(AssetManager.COLOR_TITLE_FONT));
			
			// mHeight becomes the taller of the checkbox and the label.
			if(mLableText.getHeight() > mHeight) mHeight = mLableText.getHeight();
		}
		else{
			mLableText = null;
		}
	}
	
	/**
	 * Set checked changed listener
	 * @param pListener Listener
	 */
	public void setCheckedChangedListener(ICheckedChangedListener pListener) {
		this.mListener = pListener;
	}
	
	/**
	 * Set check state
	 * @param pChecked State
	 */
	public void setChecked(boolean pChecked) {
		setChecked(pChecked, true);
	}

	/**
	 * Set check state
	 * @param pChecked State
	 * @param updateListener Call listener update listener
	 */
	public void setChecked(boolean pChecked, boolean updateListener) {
		this.mValue = pChecked;
		// Tile 1 means checked and tile 0 means unchecked.
		if(mValue) {
			mButton.setCurrentTileIndex(1);
		}
		else {
			mButton.setCurrentTileIndex(0);
		}
		// Raise event
		if(mListener != null && updateListener) {
			mListener.onCheckedChanged(this, mValue);
		}
	}
	
	/**
	 * Get check state
	 * @return State
	 */
	public boolean getChecked() {
		return mValue;
	}	
	
	private void switchChecked() {
		setChecked(!mValue);
	}
	
	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		boolean handled = false;
		
		// Only gamepad button A toggles the state, and the toggle notifies the listener.
		if (pKeyCode == KeyEvent.KEYCODE_BUTTON_A) {
			switchChecked();
			handled = true;
		}
		return handled;
	}
}
