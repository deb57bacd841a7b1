/*
 * Contract for sprites of type T that let IRecycableSpriteListener objects of the same type be
 * registered and unregistered.
 */
package com.bramerio.endlessmaze.manager;

import org.andengine.entity.sprite.Sprite;

public interface IRecycableSprite<T extends Sprite>
{
	public void registerIRecycableSpriteListener(final IRecycableSpriteListener<T> pRecycableSpriteListener);

	public void unregisterIRecycableSpriteListener(final IRecycableSpriteListener<T> pRecycableSpriteListener);
}
