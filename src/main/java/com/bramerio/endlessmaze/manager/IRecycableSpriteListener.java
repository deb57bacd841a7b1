/*
 * Callback interface whose single method receives a sprite of type T.
 */
package com.bramerio.endlessmaze.manager;

import org.andengine.entity.sprite.Sprite;

public interface IRecycableSpriteListener<T extends Sprite>
{
	public void onRecycleSprite(T pRecyableItem);
}
