/*
 * Callback that receives a menu item together with its new checked state.
 */
package com.bramerio.endlessmaze.util;

import org.andengine.entity.scene.menu.item.IMenuItem;

public interface ICheckedChangedListener {
  public void onCheckedChanged(final IMenuItem pMenuItem, final boolean pChecked);
}
