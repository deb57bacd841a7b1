// Stand-in for AndEngine: where particles are emitted (no particles are made here).
package org.andengine.entity.particle.emitter;

public interface IParticleEmitter {
}
