// Stand-in for AndEngine: the base of the modifiers, unregistered when finished unless told otherwise.
package org.andengine.entity.modifier;

public abstract class EntityModifier implements IEntityModifier {
	private boolean mAutoUnregisterWhenFinished = true;

	@Override
	public boolean isAutoUnregisterWhenFinished() {
		return this.mAutoUnregisterWhenFinished;
	}

	@Override
	public void setAutoUnregisterWhenFinished(final boolean pAutoUnregisterWhenFinished) {
		this.mAutoUnregisterWhenFinished = pAutoUnregisterWhenFinished;
	}
}
