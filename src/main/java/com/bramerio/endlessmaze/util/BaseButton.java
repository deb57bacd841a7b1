/*
 * A composite menu item built from a tiled texture: tile 0 is the background, tile 1 the
 * foreground and tile 2 the selection border. An optional centred title sits above them. Size,
 * collision, blending and containment queries delegate to the background sprite, and the height
 * adds the title when there is one. Subclasses put their content in the child layer, which shares
 * the background's origin. Selection toggles the border, and both key handlers return false until
 * a subclass overrides them.
 */
package com.bramerio.endlessmaze.util;

import android.view.KeyEvent;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.shape.IShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.IVertexBufferObject;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

/**
 * BaseButton -- General button
 */
public class BaseButton extends Entity implements IMenuItem, IEntityKeyListener{
	/* Item ID */
	private int mID;
	
	/**
	 * True only for a non-null, non-empty title. Every use of mTitleText checks it, because
	 * mTitleText stays null otherwise.
	 */
	private boolean hasTitle;
	/* Title text */
	private Text mTitleText;
	/**
	 * The constructor's title is kept so that appending in setTitleText always starts from it.
	 */
	private String mTitleString;
	private float mWidth;
	
	/* Button background */
	private Sprite mButtonBG;
	/* Button foreground */
	private Sprite mButtonFG;
	/* Button selection border */
	private Sprite mButtonSelect;
	/* Childs should anchor here */
	private Entity mChildLayer;
	
	public BaseButton(String pTitleText, int pID, float pX, float pY,
			ITiledTextureRegion pButtonTexture, Font pTitleFont, VertexBufferObjectManager pVertexBufferObjectManager) {
		// pX and pY are the entity's top-left corner; the title, if any, takes the top strip.
		super(pX, pY);
		
		/* Store ID */
		this.mID = pID;
		
		/* Title is only visible if titleText... */
		hasTitle = (pTitleText != null && !pTitleText.isEmpty());
		mTitleString = pTitleText;
		// The width of tile 0 is used to centre the title.
		mWidth = pButtonTexture.getWidth(0);
		
		// The vertical offset for every layer below the title: 0 without a title, otherwise the
		// title's height.
		float y = 0;
		if(hasTitle){ // Create title text
			// The capacity is the title length plus 10 characters, which bounds the longest text
			// setTitleText can show.
			mTitleText = new Text(0, 0, pTitleFont, mTitleString, mTitleString.length() + 10, new TextOptions(HorizontalAlign.CENTER), pVertexBufferObjectManager);
			this.attachChild(mTitleText);
			// For example, a 200-wide button with a 120-wide title gives x = 40.
			mTitleText.setPosition((mWidth - mTitleText.getWidth()) * 0.5f, 0f);
			y = mTitleText.getHeight();
		}
		else{
			mTitleText = null;
		}
		
		/* BACKGROUND */
		mButtonBG = new Sprite(0, y, pButtonTexture.getTextureRegion(0), pVertexBufferObjectManager);
		// Attach order is draw order: background, child layer, foreground, then border. Child
		// content therefore draws over the background and under the foreground.
		this.attachChild(mButtonBG);
		
		/* CHILD LAYER */
		mChildLayer = new Entity(0, y);
		this.attachChild(mChildLayer);
		
		/* FOREGROUND */
		mButtonFG = new Sprite(0, y, pButtonTexture.getTextureRegion(1), pVertexBufferObjectManager);
		this.attachChild(mButtonFG);
		
		/* SELECTION */
		mButtonSelect = new Sprite(0, y, pButtonTexture.getTextureRegion(2), pVertexBufferObjectManager);
		this.attachChild(mButtonSelect);
		// The border stays hidden until onSelected.
		mButtonSelect.setVisible(false);
	}
	
	public void setID(int pID){
		mID = pID;
	}
	
	public Entity getChildLayer() {
		return mChildLayer;
	}
	
	public void setTitleText(String pTitleText, boolean pAppend){
		// Calls on a button built without a title are silently ignored.
		if(hasTitle){
			// Appending joins to the original title, not to the current text. With title "Level "
			// and pText "3", then "4", the result is "Level 4".
			String buttonText = pAppend ? (mTitleString + pTitleText) : (pTitleText);
			mTitleText.setText(buttonText);
			// The title is re-centred over the button width because its width may have changed.
			mTitleText.setPosition((mWidth - mTitleText.getWidth()) * 0.5f, 0f);
		}
	}
	
	/* INTERFACE -- IMenuItem */
	
	@Override
	public int getID() {
		return mID;
	}

	@Override
	public void onSelected() {
		mButtonSelect.setVisible(true);
	}

	@Override
	public void onUnselected() {
		mButtonSelect.setVisible(false);
	}

	/* INTERFACE -- IEntityKeyListener */
	
	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		// Returning false leaves the key unhandled for others.
		return false; // Override me!
	}

	@Override
	public boolean onKeyUp(int pKeyCode, KeyEvent pEvent) {
		return false; // Override me!
	}
	
	
	/* INTERFACE -- IAreaShape */
	
	@Override
	public float getWidth() {
		// Only the background counts; a title wider than it does not change the width.
		return mButtonBG.getWidth();
	}

	@Override
	public float getHeight() {
		float height = mButtonBG.getHeight();
		// For example, a background of 80 plus a title of 30 reports 110.
		if(hasTitle) height += mTitleText.getHeight();
		return height;
	}

	@Override
	public float getWidthScaled() {
		return mButtonBG.getWidthScaled();
	}

	@Override
	public float getHeightScaled() {
		float height = mButtonBG.getHeightScaled();
		if(hasTitle) height += mTitleText.getHeightScaled();
		return height;
	}

	@Override
	public void setHeight(float pHeight) {
		/* Not implemented */
	}

	@Override
	public void setWidth(float pWidth) {
		/* Not implemented */
	}

	@Override
	public void setSize(float pWidth, float pHeight) {
		/* Not implemented */
	}

	@Override
	public boolean collidesWith(IShape pOtherShape) {
		// Collision uses the background alone, so the title area never collides.
		return mButtonBG.collidesWith(pOtherShape);
	}

	@Override
	public boolean isBlendingEnabled() {
		return mButtonBG.isBlendingEnabled();
	}

	@Override
	public void setBlendingEnabled(boolean pBlendingEnabled) {
		mButtonBG.setBlendingEnabled(pBlendingEnabled);
	}

	@Override
	public int getBlendFunctionSource() {
		return mButtonBG.getBlendFunctionSource();
	}

	@Override
	public void setBlendFunctionSource(int pBlendFunctionSource) {
		/* Not implemented */
	}

	@Override
	public int getBlendFunctionDestination() {
		return mButtonBG.getBlendFunctionDestination();
	}

	@Override
	public void setBlendFunctionDestination(int pBlendFunctionDestination) {
		/* Not implemented */
	}

	@Override
	public void setBlendFunction(int pSourceBlendFunction,
			int pDestinationBlendFunction) {
		// Unlike the separate source and destination setters, this one reaches the background.
		mButtonBG.setBlendFunction(pSourceBlendFunction, pDestinationBlendFunction);
	}

	@Override
	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mButtonBG.getVertexBufferObjectManager();
	}

	@Override
	public IVertexBufferObject getVertexBufferObject() {
		return mButtonBG.getVertexBufferObject();
	}

	@Override
	public ShaderProgram getShaderProgram() {
		return null;
	}

	@Override
	public void setShaderProgram(ShaderProgram pShaderProgram) {
		/* Not implemented */
	}

	@Override
	public boolean contains(float pX, float pY) {
		// Containment covers the background only, not the title strip.
		return mButtonBG.contains(pX, pY);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Containment is tested with the converted scene coordinates, while the background's
		// handler receives the original local ones.
		float[] realXY = convertLocalToSceneCoordinates(pTouchAreaLocalX, pTouchAreaLocalY);
		if(mButtonBG.contains(realXY[0], realXY[1])) {
			mButtonBG.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY); 
		}
		// The method returns false whether or not the background was hit, so the touch is never
		// reported as consumed.
		return false;
	}
	
	
}
