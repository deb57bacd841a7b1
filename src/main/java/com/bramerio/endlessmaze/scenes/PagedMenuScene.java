package com.bramerio.endlessmaze.scenes;

import android.view.KeyEvent;

import com.bramerio.endlessmaze.util.BaseButton;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.ease.EaseExponentialOut;

public class PagedMenuScene extends CameraScene implements IOnAreaTouchListener, IOnSceneTouchListener {
 // ===========================================================
 // Constants
 // ===========================================================

 protected static final float CAMERA_WIDTH = 1920;
 protected static final float CAMERA_HEIGHT = 1080;

 // ===========================================================
 // Fields
 // ===========================================================

 /* Parent */
 private ArrayList<IOnMenuItemClickListener> mOnMenuItemClickListener = new ArrayList<IOnMenuItemClickListener>();
 private ILevelSelectedListener mLevelSelectedListener;

 /* Child */
 private final ArrayList<Entity> mPages = new ArrayList<Entity>();
 /**
  * Holds one item list per entry in mPages at the same index; createPages adds both together, so
  * the two lists always have equal size.
  */
 private final ArrayList<ArrayList<IMenuItem>> mPageMenuItems = new ArrayList<ArrayList<IMenuItem>>();

 private boolean mCenterVertical;
 private float mOffsetY;

 private float mItemSpacing = 20;

 private int mActivePage = 0;
 /**
  * Index into the active page's item list; can be -1 after prevItem on an empty page.
  */
 private int mActiveItem = 0;
 private IMenuItem mSelectedMenuItem;

 // ===========================================================
 // Constructors
 // ===========================================================

 public PagedMenuScene(Camera pCamera, boolean pCenterVertical, float pMinY, ILevelSelectedListener pLevelSelectedListener) {
  super(pCamera);
  this.mLevelSelectedListener = pLevelSelectedListener;
  this.setOnSceneTouchListener(this);
  this.setOnAreaTouchListener(this);
  this.mCenterVertical = pCenterVertical;
  this.mOffsetY = pMinY;
 }
 
 public PagedMenuScene(Camera pCamera, ILevelSelectedListener pLevelSelectedListener) {
	  this(pCamera, true, 0, pLevelSelectedListener);
	 }

 public PagedMenuScene(Camera pCamera) {
	  this(pCamera, null);
}

// ===========================================================
 // Getter & Setter
 // ===========================================================

 public ArrayList<IOnMenuItemClickListener> getOnMenuItemClickListener() {
  return this.mOnMenuItemClickListener;
 }

 public void registerOnMenuItemClickListener(IOnMenuItemClickListener pOnMenuItemClickListener) {
  this.mOnMenuItemClickListener.add(pOnMenuItemClickListener);
 }

 public ILevelSelectedListener getLevelSelectedListener() {
  return this.mLevelSelectedListener;
 }

 public void registerLevelSelectedListener(ILevelSelectedListener pLevelSelectedListener) {
  this.mLevelSelectedListener = pLevelSelectedListener;
 }

 /**
  * Sets the spacing between {@link IMenuItem}s.
  *
  * @param pSpacing the spacing in pixels.
  */
 public void setItemSpacing(final float pSpacing) {
  this.mItemSpacing = pSpacing;
 }

 /**
  * Returns the number of pages in the {@link PagedMenuScene}.
  *
  * @return the number of pages in the {@link PagedMenuScene}.
  */
 public int getPageCount() {
  return this.mPages.size();
 }
 
 /**
  * Returns the number of {@link IMenuItem}s in a specific page of
  * the {@link PagedMenuScene}.
  *
  * @param pPage the specific page.
  * @return the amount of items in this page.
  */
 public int getPageItemCount(final int pPage) {
	 return (this.mPageMenuItems != null && this.mPageMenuItems.size()-1 >= pPage) ? this.mPageMenuItems.get(pPage).size() : 0;
 }

 /**
  * Returns the index of the active page of
  * the {@link PagedMenuScene}.
  *
  * @return the index of the active page.
  */
 public int getActivePage() {
	 return this.mActivePage;
 }
 
 private void setActiveItem(IMenuItem pItem) {
	 this.mSelectedMenuItem = pItem;
 }
 
 public IMenuItem getActiveItem() {
	 return this.mSelectedMenuItem;
 }
 
 /**
  * Resets the active item to the first one
  * of the active page.
  */
 public void resetActiveItem(boolean onlyBaseItems) {
	 this.mActiveItem = (onlyBaseItems) ? getFirstBaseItemIndex(this.mActivePage) : 0;
	 this.activateSelectedItem();
 }
 
 /**
  * Selects the previous item of the {@link PagedMenuScene}.
  */
 public void prevItem() {
	 if(this.mActiveItem <= 0) {
		 // Wraps to the last item; on an empty page this yields -1, which activateSelectedItem
		 // turns into a null selection.
		 this.mActiveItem = this.mPageMenuItems.get(this.mActivePage).size()-1; 
	 } else {
		 this.mActiveItem--;
	 }
	 this.activateSelectedItem();
 }

 /**
  * Selects the next item of the {@link PagedMenuScene}.
  */
 public void nextItem() {
	 // On an empty page size-1 is -1, so the index resets to 0 and activateSelectedItem selects
	 // nothing.
	 if(this.mActiveItem >= this.mPageMenuItems.get(this.mActivePage).size()-1) {
		 this.mActiveItem = 0; 
	 } else {
		 this.mActiveItem++;
	 }
	 this.activateSelectedItem();
 }
 
 /**
  * Selects the previous {@link BaseButton} item of the {@link PagedMenuScene}.
  */
 public void prevBaseItem() {
	 if(this.mActiveItem <= 0) {
		 this.mActiveItem = this.mPageMenuItems.get(this.mActivePage).size()-1; 
	 } else {
		 this.mActiveItem--;
	 }
	 // A non-BaseButton is skipped by stepping further back, wrapping from index 0 to the last
	 // item.
	 if(!(this.mPageMenuItems.get(this.mActivePage).get(this.mActiveItem) instanceof BaseButton)) {
		 this.mActiveItem--;
		 if(this.mActiveItem < 0) {
			 this.mActiveItem = this.mPageMenuItems.get(this.mActivePage).size()-1; 
		 }
		 int count = 0;
		 while(!(this.mPageMenuItems.get(this.mActivePage).get(this.mActiveItem) instanceof BaseButton)) {
			 count++;
			 this.mActiveItem--;
			 if(this.mActiveItem < 0) {
				 this.mActiveItem = this.mPageMenuItems.get(this.mActivePage).size()-1; 
			 }
			 // Caps the search at 15 further steps so a page without any BaseButton cannot loop
			 // forever; with a longer run of other items the selection can stop on a
			 // non-BaseButton.
			 if(count>=15) {
				 break;
			 }
		 }
	 }
	 this.activateSelectedItem();
 }

 /**
  * Selects the next {@link BaseButton} item of the {@link PagedMenuScene}.
  */
 public void nextBaseItem() {
	 if(this.mActiveItem >= this.mPageMenuItems.get(this.mActivePage).size()-1) {
		 this.mActiveItem = 0; 
	 } else {
		 this.mActiveItem++;
	 }
	 // A non-BaseButton is skipped by stepping further forward, wrapping from the last item to
	 // index 0.
	 if(!(this.mPageMenuItems.get(this.mActivePage).get(this.mActiveItem) instanceof BaseButton)) {
		 this.mActiveItem++;
		 if(this.mActiveItem > this.mPageMenuItems.get(this.mActivePage).size()-1) {
			 this.mActiveItem = 0; 
		 }
		 int count = 0;
		 while(!(this.mPageMenuItems.get(this.mActivePage).get(this.mActiveItem) instanceof BaseButton)) {
			 count++;
			 this.mActiveItem++;
			 if(this.mActiveItem > this.mPageMenuItems.get(this.mActivePage).size()-1) {
				 this.mActiveItem = 0; 
			 }
			 // Same 15-step cap as in prevBaseItem, so a page without any BaseButton cannot loop
			 // forever.
			 if(count>=15) {
				 break;
			 }
		 }
	 }
	 this.activateSelectedItem();
 }
 
 /**
  * Activates/selects the currently active item 
  * of the current active {@link PagedMenuScene} page.
  */
 public void activateSelectedItem() {
	 // The previous item is unselected first so at most one item shows as selected.
	 if(this.getActiveItem()!=null) {
		 this.getActiveItem().onUnselected();
	 }
	 // An empty active page leaves no selection, whatever mActiveItem holds.
	 this.setActiveItem(this.mPageMenuItems.get(this.mActivePage).isEmpty() ? null : this.mPageMenuItems.get(this.mActivePage).get(this.mActiveItem));
	 if(this.getActiveItem()!=null) {
		 this.getActiveItem().onSelected();
	 }
 }

 /**
  * Forwards the key event to the active item
  * if it is a {@link BaseButton}.
  * 
  * @param pKeyCode the KeyCode of the key that triggered this event.
  * @param pEvent the {@link KeyEvent} that properly defines the returned
  *        pKeyCode.
  * @return true when the KeyDown-Event was handled, otherwise false.
  */
 public boolean sendKeyDown(final int pKeyCode, final KeyEvent pEvent) {
  // A null or non-BaseButton active item leaves the key unhandled.
  return (this.getActiveItem() instanceof BaseButton) ? ((BaseButton)this.getActiveItem()).onKeyDown(pKeyCode, pEvent) : false;
 }

 /**
  * Forwards the key event to the active item
  * if it is a {@link BaseButton}.
  * 
  * @param pKeyCode the KeyCode of the key that triggered this event.
  * @param pEvent the {@link KeyEvent} that properly defines the returned
  *        pKeyCode.
  * @return true when the KeyUp-Event was handled, otherwise false.
  */
 public boolean sendKeyUp(final int pKeyCode, final KeyEvent pEvent) {
  return (this.getActiveItem() instanceof BaseButton) ? ((BaseButton)this.getActiveItem()).onKeyUp(pKeyCode, pEvent) : false;
 }
 
 /*
  * PAGES AND ITEMS
  */
 
 /**
  * Create an amount of pages for this scene.
  * Each page hold members of a certain group/type of items.
  * OR each page hold members to different "views" into the same group/type of items.
  * 
  * e.g.
  * createPages(2);
  * 
  * @param pCount the number we want to create.
  */
 public void createPages(int pCount) {
	 // Zero or negative counts add nothing; repeated calls append pages after the existing ones.
	 if(pCount > 0) {
		 for(int i=0; i<pCount; i++) {
			 Entity e = new Entity(0, 0);
			 this.mPages.add(e);
			 this.attachChild(e);
			 this.mPageMenuItems.add(new ArrayList<IMenuItem>());
		 }
	 } else {
		return;
	 }
 }
 
 /**
  * Adds a {@link IMenuItem} to a page.
  *
  * @param pPage which page we want to add this to.
  * @param pMenuItem the {@link IMenuItem} that is to be placed on this page.
  */
 public void addMenuItemToPage(int pPage, IMenuItem pMenuItem) {
  // Pages beyond the last created one are ignored.
  if (this.mPageMenuItems != null && this.mPageMenuItems.size()-1 >= pPage) {
	  // Items sit above backgrounds and texts added with the default z-index 0 once the page sorts
	  // its children.
	  pMenuItem.setZIndex( 1 );
	  this.mPageMenuItems.get(pPage).add(pMenuItem);
	  this.mPages.get(pPage).attachChild(pMenuItem);
	  this.registerTouchArea(pMenuItem);
	  // Every add re-stacks the whole page, so the column stays centred as it grows.
	  this.positionPageItems(pPage);
  } else
	  return;
 }

 /**
  * Removes a {@link IMenuItem} from a page.
  *
  * @param pPage which page we want to remove this from.
  * @param pMenuItem the {@link IMenuItem} that is to be removed from this page.
  */
 public void removeMenuItemFromPage(int pPage, IMenuItem pMenuItem) {
  if (this.mPageMenuItems != null && this.mPageMenuItems.size()-1 >= pPage) {
	this.mPageMenuItems.get(pPage).remove(pMenuItem);
	this.unregisterTouchArea(pMenuItem);
	pMenuItem.detachSelf();
	// The removed item is still held as selected, so activateSelectedItem unselects it and then
	// selects item 0 of the active page, which need not be pPage.
	if(this.mSelectedMenuItem != null && this.mSelectedMenuItem.equals(pMenuItem)) {
		this.mActiveItem = 0;
		this.activateSelectedItem();
	}
	this.positionPageItems(pPage);
  } else
	  return;
 }
 
 /**
  * Adds a {@link Sprite}-background/decoration to a page.
  *
  * @param pPage which page we want to add this to.
  * @param pMenuBG the background/decoration {@link Sprite} that is to be placed on this page.
  */
 public void addMenuBgToPage(int pPage, Sprite pMenuBG) {
	 this.addMenuBgToPage(pPage, pMenuBG, 0);
   }

 /**
  * Adds a {@link Sprite}-background/decoration to a page and 
  * attach this according to the provided z-index value.
  * Default: 0;
  *
  * @param pPage which page we want to add this to.
  * @param pMenuBG the background/decoration {@link Sprite} that is to be placed on this page.
  */
 public void addMenuBgToPage(int pPage, Sprite pMenuBG, int pZIndex) {
	 pMenuBG.setZIndex( pZIndex );
	 this.mPages.get(pPage).attachChild(pMenuBG);
	 // Centred in the 1920x1080 space; an 800x600 sprite lands at (560, 240).
	 pMenuBG.setPosition( (CAMERA_WIDTH - pMenuBG.getWidth()) * 0.5f, (CAMERA_HEIGHT - pMenuBG.getHeight()) * 0.5f );
	 // Sorting is needed for the z-index to take effect after attaching.
	 this.mPages.get(pPage).sortChildren();
   }
 
 /**
  * Adds a {@link Sprite}-background/decoration to the scene.
  *
  * @param pMenuBG the background/decoration {@link Sprite} that is to be placed on the scene.
  */
 public void addMenuBg(Sprite pMenuBG) {
	 this.addMenuBg(pMenuBG, 0);
   }
 
 /**
  * Adds a {@link Sprite}-background/decoration to the scene and 
  * attach this according to the provided z-index value.
  * Default: 0;
  *
  * @param pMenuBG the background/decoration {@link Sprite} that is to be placed on the scene.
  */
 public void addMenuBg(Sprite pMenuBG, int pZIndex) {
	 pMenuBG.setZIndex( pZIndex );
	 this.attachChild(pMenuBG);
	 pMenuBG.setPosition( (CAMERA_WIDTH - pMenuBG.getWidth()) * 0.5f, (CAMERA_HEIGHT - pMenuBG.getHeight()) * 0.5f );
	 this.sortChildren();
   }
 
 /**
  * Adds a {@link Text} to a page.
  *
  * @param pPage which page we want to add this to.
  * @param pMenuItem the {@link Text} that is to be placed on this page.
  */
 public void addTextToPage(int pPage, Text pMenuItem) {
  this.addTextToPage(pPage, pMenuItem, 0);
 }

 /**
  * Adds a {@link Text} to a page and 
  * attach this according to the provided z-index value.
  * Default: 0;
  *
  * @param pPage which page we want to add this to.
  * @param pMenuItem the {@link Text} that is to be placed on this page.
  */
 public void addTextToPage(int pPage, Text pMenuItem, int pZIndex) {
  pMenuItem.setZIndex( pZIndex );
  this.mPages.get(pPage).attachChild(pMenuItem);
  // The text is not positioned; the caller places it.
  this.mPages.get(pPage).sortChildren();
 }

 /**
  * Initializes the scene and
  * positions the pages on the right hand side.
  */
 public void initializePages() {
	 this.initializePages(false);
 }
 
 /**
  * Initializes the scene and
  * positions the pages on the right hand side.
  */
 public void initializePages(boolean onlyBaseItems) {
	 if(this.mPages != null && this.mPages.size() > 0) {
		 int pages = this.mPages.size();
		 for(int i = 0; i < pages; i++) {
			 // Every page is parked just off the right edge; only page 0 slides in to x=0.
			 this.mPages.get(i).setPosition(CAMERA_WIDTH, 0);
		 }
		 this.mActivePage = 0;
		 this.mActiveItem = (onlyBaseItems) ? getFirstBaseItemIndex(this.mActivePage) : 0;
		 this.activateSelectedItem();
		 final MoveModifier in = new MoveModifier(1.5f, CAMERA_WIDTH, 0, 0, 0, EaseExponentialOut.getInstance());
		 in.setAutoUnregisterWhenFinished( true );
		 this.mPages.get(this.mActivePage).registerEntityModifier(in);
	 } else {
		 return;
	 }
	   
 }

 /**
  * Activates the requested page and 
  * positions all pages concerned accordingly.
  * 
  * @param pPage page to activate
  */
 public void activatePage(int pPage) {
	 this.activatePage(pPage, false);
 }
 
 /**
  * Activates the requested page and 
  * positions all pages concerned accordingly.
  * 
  * @param pPage page to activate
  */
 public void activatePage(int pPage, boolean onlyBaseItems) {
	 if(this.mPages != null && this.mPages.size()-1 >= pPage) {
		 float actX = this.mPages.get(this.mActivePage).getX();
		 final MoveModifier out = new MoveModifier(1.5f, actX, (pPage>this.mActivePage) ? -CAMERA_WIDTH : CAMERA_WIDTH, 0, 0, EaseExponentialOut.getInstance());
		 out.setAutoUnregisterWhenFinished( true );
		 // The incoming page starts one screen width beyond the outgoing page's current x, so both
		 // move on the same 1.5 s ease and stay exactly one screen apart. Example: outgoing at
		 // x=300 moving forward goes 300 → -1920 while incoming goes 2220 → 0; moving back it
		 // starts at -2220.
		 final MoveModifier in = new MoveModifier(1.5f, (pPage>this.mActivePage) ? CAMERA_WIDTH+actX : 0-(CAMERA_WIDTH+actX), 0, 0, 0, EaseExponentialOut.getInstance());
		 in.setAutoUnregisterWhenFinished( true );
		 // When pPage is already active, no out slide runs and the page replays sliding in from
		 // the left, from -(1920 + current x).
		 if(pPage != this.mActivePage) {
			 // Clearing first stops an unfinished slide from fighting the new one when pages are
			 // switched quickly.
			 this.mPages.get(this.mActivePage).clearEntityModifiers();
			 this.mPages.get(this.mActivePage).registerEntityModifier(out);
		 }
		 this.mPages.get(pPage).clearEntityModifiers();
		 this.mPages.get(pPage).registerEntityModifier(in);
		 // Updated only after the direction and start x above were computed from the old active
		 // page.
		 this.mActivePage = pPage;
		 this.mActiveItem = (onlyBaseItems) ? getFirstBaseItemIndex(pPage) : 0;
		 this.activateSelectedItem();
	 } else {
		 return;
	 }
 }

 /**
  * Returns the first item with type {@link BaseButton} of a page.
  *
  * @param pPage which page we want to check.
  *
  * @return index of the first base button, 0 when the page holds none.
  */
 private int getFirstBaseItemIndex(int pPage) {
	 // Checks mPages but reads mPageMenuItems, which is valid because both have equal size.
	 // Returns 0 also when the page has no BaseButton at all.
	 if(this.mPages != null && this.mPages.size()-1 >= pPage) {
	 ArrayList<IMenuItem> items = this.mPageMenuItems.get(pPage);
		int i = 0;
		for(IMenuItem m : items)
		{
		    if(m instanceof BaseButton)
		        return i;
		    i++;
		}
		return 0;
	 } else {
		 return 0;
	 }
 }
 
 /**
  * Positions all items of a page accordingly.
  * 
  * @param pPage page whose items are positioned
  */
 public void repositionPageItems(int pPage) {
	 this.positionPageItems(pPage);
 }
 
 /**
  * Positions all items of a page accordingly.
  * 
  * @param pPage page whose items are positioned
  */
 private void positionPageItems(int pPage) {
	final float overallHeight = this.getOverallHeight(pPage);
	final float baseY;
	if(this.mCenterVertical) {
		// Example: three 100 px items with spacing 20 give a height of 340 and baseY (1080-340)/2
		// = 370.
		baseY = (CAMERA_HEIGHT - overallHeight) * 0.5f;
	} else {
		// Centres within the band below mOffsetY; with offset 200 and the same 340 px column,
		// baseY = 200 + (1080-200-340)/2 = 470.
		baseY = this.mOffsetY + ((CAMERA_HEIGHT - this.mOffsetY - overallHeight) * 0.5f);
	}
	final float menuItemSpacing = this.mItemSpacing;
	float offsetY = 0;

	final int menuItemCount = this.getPageItemCount(pPage);
	for (int i = 0; i < menuItemCount; i++) {
		final IMenuItem menuItem = this.mPageMenuItems.get(pPage).get(i);
		final float offsetX = (CAMERA_WIDTH - menuItem.getWidthScaled()) * 0.5f;
		menuItem.setPosition(offsetX, baseY + offsetY);
		offsetY += menuItem.getHeight() + menuItemSpacing;
	}
	this.mPages.get(pPage).sortChildren();
}

 private float getOverallHeight(int pPage) {
	 float overallHeight = 0;
	 final int size = this.mPageMenuItems.get(pPage).size();

	 for (int i = size - 1; i >= 0; i--) {
		 final IMenuItem menuItem = this.mPageMenuItems.get(pPage).get(i);
		 overallHeight += menuItem.getHeight();
	 }
	 
	 // n items have n-1 gaps; an empty page returns minus one spacing, which is harmless since
	 // nothing is placed.
	 return overallHeight + ((size - 1) * this.mItemSpacing);
}
 
 @Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// This class registers only IMenuItems as touch areas, so the cast holds for areas added
		// here.
		final IMenuItem menuItem = (IMenuItem) pTouchArea;

		switch(pSceneTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:
		case TouchEvent.ACTION_MOVE:
			// Dragging across items moves the highlight with the finger.
			if(this.mSelectedMenuItem != null && this.mSelectedMenuItem != menuItem) {
				this.mSelectedMenuItem.onUnselected();
			}
			this.mSelectedMenuItem = menuItem;
			this.mSelectedMenuItem.onSelected();
			break;
		case TouchEvent.ACTION_UP:
		if(this.mOnMenuItemClickListener != null && !this.mOnMenuItemClickListener.isEmpty()) {
			boolean handled = false;
			// Every listener is called, last registered first, even after one has handled the
			// click; the result is true if any did.
			for(int i=this.mOnMenuItemClickListener.size()-1;i>=0;i--) {
				if(this.mOnMenuItemClickListener.get(i).onMenuItemClicked(menuItem)) {
					handled = true;
				}
			}
			menuItem.onUnselected();
			this.mSelectedMenuItem = null;
			return handled;
		}
		// With no listeners the selection stays as it is and the event is still consumed.
		break;
	case TouchEvent.ACTION_CANCEL:
		menuItem.onUnselected();
		this.mSelectedMenuItem = null;
		break;
		}
		return true;
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
		// A touch outside every item clears the highlight; the event is never consumed here.
		if(this.mSelectedMenuItem != null) {
			this.mSelectedMenuItem.onUnselected();
			this.mSelectedMenuItem = null;
			return false;
		}

		return false;
	}

 // ===========================================================
 // Inner and Anonymous Classes
 // ===========================================================

 public static interface IOnMenuItemClickListener {
  public boolean onMenuItemClicked(final IMenuItem pMenuItem);
 }
}
