// Stand-in for AndEngine: a callback run on entities.
package org.andengine.entity;

public interface IEntityParameterCallable {
	public void call(IEntity pEntity);
}
