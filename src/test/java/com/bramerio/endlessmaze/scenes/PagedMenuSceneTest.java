/*
 * Tests PagedMenuScene selection through a FinishedScene popup built from the assets of a launched
 * game. Base-item stepping wraps between Next (0) and Back (1) and passes over LinkButtons, while
 * nextItem can stop on a link. The active item must stay valid after it is removed and when empty
 * or buttonless pages are activated.
 */
package com.bramerio.endlessmaze.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bramerio.endlessmaze.GameDriver;
import com.bramerio.endlessmaze.util.LinkButton;

import org.andengine.entity.scene.menu.item.IMenuItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagedMenuSceneTest {
	/** "link" for a LinkButton, else the ID of the active item (Next 0, Back 1). */
	private static String active(PagedMenuScene pMenu) {
		IMenuItem item = pMenu.getActiveItem();
		return item instanceof LinkButton ? "link" : String.valueOf(item.getID());
	}

	@Test
	public void baseItemSelectionSkipsLinksAndWraps() {
		GameDriver driver = new GameDriver();
		driver.idle(3.5);
		FinishedScene popup = new FinishedScene(driver.assets(), null, null);
		assertEquals("0", active(popup));
		popup.nextBaseItem();
		assertEquals("1", active(popup));
		popup.nextBaseItem();
		assertEquals("0", active(popup));
		popup.prevBaseItem();
		assertEquals("1", active(popup));
		popup.prevBaseItem();
		assertEquals("0", active(popup));
		// Unlike nextBaseItem, nextItem includes links: from 0 it goes to 1, then to the link.
		popup.nextItem();
		popup.nextItem();
		assertEquals("link", active(popup));
		// resetActiveItem(true) brings the selection back to item 0 after it rested on a link.
		popup.resetActiveItem(true);
		assertEquals("0", active(popup));
	}

	@Test
	public void removingTheSelectedFirstItemAndPagesWithoutButtonsOrItemsKeepAValidSelection() {
		GameDriver driver = new GameDriver();
		driver.idle(3.5);
		FinishedScene popup = new FinishedScene(driver.assets(), null, null);
		popup.resetActiveItem(false);
		IMenuItem first = popup.getActiveItem();
		popup.removeMenuItemFromPage(0, first);
		assertNotSame(first, popup.getActiveItem());
		assertEquals("link", active(popup)); // the item that is first now

		// After createPages(2), pages 1 and 2 can be activated. Page 1 has no items, so it reports
		// null rather than the earlier page's item.
		popup.createPages(2);
		popup.activatePage(1, true); // a page with no items yet
		assertNull(popup.getActiveItem());
		popup.addMenuItemToPage(2, first);
		popup.activatePage(2, true); // a page with no button
		assertSame(first, popup.getActiveItem());
	}
}
