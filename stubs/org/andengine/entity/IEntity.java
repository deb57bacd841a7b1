// Stand-in for AndEngine: an entity of the scene tree.
package org.andengine.entity;

import org.andengine.util.IDisposable;

/**
 * Only a small part of AndEngine's IEntity is declared here; code built on this interface cannot
 * call the rest, such as rotation, scale, colour or registering entity modifiers.
 */
public interface IEntity extends IDisposable {
	public IEntity getParent();

	public void setParent(IEntity pEntity);

	public int getChildCount();

	public IEntity getChildByIndex(int pIndex);

	public void attachChild(IEntity pEntity);

	public boolean detachChild(IEntity pEntity);

	public boolean detachSelf();

	public float getX();

	public float getY();

	public void setPosition(float pX, float pY);

	public boolean isVisible();

	public void setVisible(boolean pVisible);

	public int getZIndex();

	public void setZIndex(int pZIndex);

	public void onUpdate(float pSecondsElapsed);

	public float[] convertLocalToSceneCoordinates(float pX, float pY);

	public float[] getSceneCenterCoordinates();
}
