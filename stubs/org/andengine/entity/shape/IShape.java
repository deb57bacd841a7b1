// Stand-in for AndEngine: an entity with a size that can be touched.
package org.andengine.entity.shape;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.vbo.IVertexBufferObject;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public interface IShape extends IEntity, ITouchArea {
	public float getWidth();

	public float getHeight();

	public float getWidthScaled();

	public float getHeightScaled();

	public void setWidth(float pWidth);

	public void setHeight(float pHeight);

	public void setSize(float pWidth, float pHeight);

	/** @return whether the two shapes overlap in scene coordinates. */
	public boolean collidesWith(IShape pOtherShape);

	public boolean isBlendingEnabled();

	public void setBlendingEnabled(boolean pBlendingEnabled);

	public int getBlendFunctionSource();

	public void setBlendFunctionSource(int pBlendFunctionSource);

	public int getBlendFunctionDestination();

	public void setBlendFunctionDestination(int pBlendFunctionDestination);

	public void setBlendFunction(int pSourceBlendFunction, int pDestinationBlendFunction);

	public VertexBufferObjectManager getVertexBufferObjectManager();

	public IVertexBufferObject getVertexBufferObject();

	public ShaderProgram getShaderProgram();

	public void setShaderProgram(ShaderProgram pShaderProgram);
}
