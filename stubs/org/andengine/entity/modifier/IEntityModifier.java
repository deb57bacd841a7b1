// Stand-in for AndEngine: something that changes an entity over time.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public interface IEntityModifier {
	/** @return the seconds of pSecondsElapsed that the modifier used. */
	public float onUpdate(float pSecondsElapsed, IEntity pEntity);

	public boolean isFinished();

	public void reset();

	public boolean isAutoUnregisterWhenFinished();

	public void setAutoUnregisterWhenFinished(boolean pAutoUnregisterWhenFinished);
}
