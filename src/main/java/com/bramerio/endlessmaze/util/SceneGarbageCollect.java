/*
 * Tears down a level's physics and scene content through the shared PhysicsWorld and activity
 * taken from the AssetManager. garbageCollect locks the engine, clears forces and physics
 * connectors, queues destruction of every body, joint and listed scene entity onto the update
 * thread, disposes the scene, unlocks and hints a VM collection; garbageCollectPhysics does only
 * the physics half.
 */
package com.bramerio.endlessmaze.util;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;
import com.bramerio.endlessmaze.manager.AssetManager;
import com.bramerio.endlessmaze.scenes.IGarbageCollectable;

import java.util.Iterator;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.debug.Debug;

public class SceneGarbageCollect {
    // ===========================================================
    // Methods
    // ===========================================================
    public static void garbageCollect(final IGarbageCollectable pScene, final AssetManager pAssetManager) {
	final SimpleBaseGameActivity base = pAssetManager.getBase();
	final PhysicsWorld phys = pAssetManager.getPhysicsWorld();
	// Holding the engine lock keeps the update thread from stepping the world while forces and
	// connectors are cleared; it is released at the end of the method.
	Engine.EngineLock engineLock = base.getEngine().getEngineLock();
	engineLock.lock();

	phys.clearForces();
	phys.clearPhysicsConnectors();

	Iterator<Body> allBodies = phys.getBodies();
	while (allBodies.hasNext()) {
	    try {
		final Body currentBody = allBodies.next();
		// Destruction is queued, not done here: the runnable runs later on the update thread,
		// after the lock is released, so bodies leave the world only after this loop has finished
		// walking it.
		base.runOnUpdateThread(new Runnable() {

		    @Override
		    public void run() {
			phys.destroyBody(currentBody);                                
		    }
		});
	    } catch (Exception e) {
		Debug.d("Error on destroying Body: " + e);
	    }
	}

	Iterator<Joint> allJoints = phys.getJoints();
	while (allJoints.hasNext()) {
	    try {
		final Joint currentJoint = allJoints.next();
		base.runOnUpdateThread(new Runnable() {

		    @Override
		    public void run() {
			phys.destroyJoint(currentJoint);                                
		    }
		});
	    } catch (Exception e) {
		Debug.d("Error on destroying Joint: " + e);
	    }
	}

	// Entities come from the scene's own list; each is detached from its parent and then disposed,
	// in that order, on the update thread.
	Iterator<Entity> allEntities = pScene.getGCEntities().iterator();
	while (allEntities.hasNext()) {
	    try {
		final Entity currentEntity = allEntities.next();
		base.runOnUpdateThread(new Runnable() {

		    @Override
		    public void run() {
			currentEntity.detachSelf();
			currentEntity.dispose();                             
		    }
		});
	    } catch (Exception e) {
		Debug.d("Error on destroying Entity: " + e);
	    }
	}

	// The scene itself is disposed at once, while its queued entity teardown is still pending.
	pScene.dispose();
	engineLock.unlock();
	// Only a hint to the VM; a collection is not guaranteed.
	System.gc();
    }

    /**
     * Same physics teardown as garbageCollect, leaving scene entities alone and not requesting a
     * collection.
     */
    public static void garbageCollectPhysics(final AssetManager pAssetManager) {
        final SimpleBaseGameActivity base = pAssetManager.getBase();
        final PhysicsWorld phys = pAssetManager.getPhysicsWorld();
        Engine.EngineLock engineLock = base.getEngine().getEngineLock();
        engineLock.lock();

        phys.clearForces();
        phys.clearPhysicsConnectors();

        Iterator<Body> allBodies = phys.getBodies();
        while (allBodies.hasNext()) {
            try {
                final Body currentBody = allBodies.next();
                base.runOnUpdateThread(new Runnable() {

                    @Override
                    public void run() {
                        phys.destroyBody(currentBody);                                
                    }
                });
            } catch (Exception e) {
                Debug.d("Error on destroying Body: " + e);
            }
        }

        Iterator<Joint> allJoints = phys.getJoints();
        while (allJoints.hasNext()) {
            try {
                final Joint currentJoint = allJoints.next();
                base.runOnUpdateThread(new Runnable() {

                    @Override
                    public void run() {
                        phys.destroyJoint(currentJoint);                                
                    }
                });
            } catch (Exception e) {
                Debug.d("Error on destroying Joint: " + e);
            }
        }

        engineLock.unlock();
    }
}
