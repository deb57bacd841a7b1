// Stand-in for AndEngine: sets up a new particle (no particles are made here).
package org.andengine.entity.particle.initializer;

public interface IParticleInitializer<T> {
}
