// Stand-in for AndEngine: a rectangular shape; contains and collidesWith work on its rectangle in scene coordinates.
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.vbo.IVertexBufferObject;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Shape extends Entity implements IShape {
	private float mWidth, mHeight;
	private boolean mBlendingEnabled = false;
	private int mBlendFunctionSource;
	private int mBlendFunctionDestination;
	private final VertexBufferObjectManager mVertexBufferObjectManager;

	public Shape(final float pX, final float pY, final float pWidth, final float pHeight, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mVertexBufferObjectManager = pVertexBufferObjectManager;
	}

	@Override
	public float getWidth() {
		return this.mWidth;
	}

	@Override
	public float getHeight() {
		return this.mHeight;
	}

	@Override
	public float getWidthScaled() {
		return this.getWidth() * this.getScaleX();
	}

	@Override
	public float getHeightScaled() {
		return this.getHeight() * this.getScaleY();
	}

	@Override
	public void setWidth(final float pWidth) {
		this.mWidth = pWidth;
	}

	@Override
	public void setHeight(final float pHeight) {
		this.mHeight = pHeight;
	}

	@Override
	public void setSize(final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	@Override
	public float[] getSceneCenterCoordinates() {
		return this.convertLocalToSceneCoordinates(this.getWidth() * 0.5f, this.getHeight() * 0.5f);
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		// Tests the unrotated rectangle at the summed ancestor positions, scaled from its top-left
		// corner. AndEngine tests the transformed vertices, where rotation and the scale centre
		// count.
		final float[] origin = this.convertLocalToSceneCoordinates(0, 0);
		return pX >= origin[0] && pX <= origin[0] + this.getWidthScaled() && pY >= origin[1] && pY <= origin[1] + this.getHeightScaled();
	}

	@Override
	public boolean collidesWith(final IShape pOtherShape) {
		// Same axis-aligned test on summed positions, so rotation is ignored here, unlike
		// AndEngine.
		final float[] a = this.convertLocalToSceneCoordinates(0, 0);
		final float[] b = pOtherShape.convertLocalToSceneCoordinates(0, 0);
		return a[0] < b[0] + pOtherShape.getWidthScaled() && b[0] < a[0] + this.getWidthScaled()
				&& a[1] < b[1] + pOtherShape.getHeightScaled() && b[1] < a[1] + this.getHeightScaled();
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}

	@Override
	public boolean isBlendingEnabled() {
		return this.mBlendingEnabled;
	}

	@Override
	public void setBlendingEnabled(final boolean pBlendingEnabled) {
		this.mBlendingEnabled = pBlendingEnabled;
	}

	@Override
	public int getBlendFunctionSource() {
		return this.mBlendFunctionSource;
	}

	@Override
	public void setBlendFunctionSource(final int pBlendFunctionSource) {
		this.mBlendFunctionSource = pBlendFunctionSource;
	}

	@Override
	public int getBlendFunctionDestination() {
		return this.mBlendFunctionDestination;
	}

	@Override
	public void setBlendFunctionDestination(final int pBlendFunctionDestination) {
		this.mBlendFunctionDestination = pBlendFunctionDestination;
	}

	@Override
	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
		this.mBlendFunctionSource = pSourceBlendFunction;
		this.mBlendFunctionDestination = pDestinationBlendFunction;
	}

	@Override
	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	@Override
	public IVertexBufferObject getVertexBufferObject() {
		// Returns null here, unlike AndEngine, which returns the shape's buffer and shader;
		// setShaderProgram also ignores its shader.
		return null;
	}

	@Override
	public ShaderProgram getShaderProgram() {
		return null;
	}

	@Override
	public void setShaderProgram(final ShaderProgram pShaderProgram) {
	}
}
