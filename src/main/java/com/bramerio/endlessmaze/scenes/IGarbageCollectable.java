package com.bramerio.endlessmaze.scenes;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.util.IDisposable;

/**
 * The IGarbageCollectable interface
 *
 */
public interface IGarbageCollectable extends IDisposable {
	
	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	
	/**
	 * Will return an ArrayList object containing Entities which
	 * have to be garbage collected (registerUpdateHandlers
	 * unregisterTouchArea etc..) or NULL for no gc
	 * 
	 * @return the entities to clean up, or null
	 */
	public ArrayList<Entity> getGCEntities();
}
