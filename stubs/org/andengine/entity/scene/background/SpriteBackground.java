// Stand-in for AndEngine: a scene's background showing a sprite.
package org.andengine.entity.scene.background;

import org.andengine.entity.sprite.Sprite;
import org.andengine.util.color.Color;

public class SpriteBackground extends Background {
	public SpriteBackground(final Sprite pSprite) {
		super(Color.BLACK);
	}
}
