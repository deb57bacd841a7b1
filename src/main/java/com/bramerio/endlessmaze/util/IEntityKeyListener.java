/*
 * Lets an AndEngine entity take Android key-down and key-up events, each with its key code and
 * full event.
 */
package com.bramerio.endlessmaze.util;

import android.view.KeyEvent;

import org.andengine.entity.IEntity;

public interface IEntityKeyListener extends IEntity {
  public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent);

  public boolean onKeyUp(final int pKeyCode, final KeyEvent pEvent);
}
