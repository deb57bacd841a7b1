// Stand-in for AndEngine's Box2D extension: a physics world (the game makes none; it holds no bodies).
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;

import java.util.Collections;
import java.util.Iterator;

public class PhysicsWorld {
	public void clearForces() {
	}

	public void clearPhysicsConnectors() {
	}

	/**
	 * Always empty; AndEngine's iterates the world's bodies.
	 */
	public Iterator<Body> getBodies() {
		return Collections.<Body> emptyList().iterator();
	}

	public Iterator<Joint> getJoints() {
		return Collections.<Joint> emptyList().iterator();
	}

	public void destroyBody(final Body pBody) {
	}

	public void destroyJoint(final Joint pJoint) {
	}
}
