// Stand-in for AndEngine: gives a new particle its scale (no particles are made here).
package org.andengine.entity.particle.initializer;

public class ScaleParticleInitializer<T> implements IParticleInitializer<T> {
	public ScaleParticleInitializer(final float pScale) {
	}
}
