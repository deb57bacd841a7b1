// Stand-in for AndEngine: gives a new particle its scale (no particles are made here).
package org.andengine.entity.particle.initializer;

public class ScaleParticleInitializer<T> implements IParticleInitializer<T> {
	private final float mScale;

	public ScaleParticleInitializer(final float pScale) {
		this.mScale = pScale;
	}
}
