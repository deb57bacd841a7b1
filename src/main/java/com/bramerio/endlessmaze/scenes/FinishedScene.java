/*
 * Shows the end-of-level summary on one menu page: a title (perfect, done or failed), the
 * difficulty and level, the walked distance (plus the perfect distance when the run was not
 * perfect), the elapsed time, and Next and Back buttons. The constructor builds every element once
 * through loadScene. setFinishedData must then be called each time a level ends, to fill in the
 * labels and decide whether Next advances or offers a purchase. Button A and the back keys both
 * lead to onMenuItemClicked, which reports ACTION_NEXT or ACTION_BACK to the finished listener, or
 * asks the purchase listener to buy the game when it is not the full game and the level is 20 or
 * higher. As an IAP listener, the scene puts back the normal Next label after a successful
 * purchase.
 */
package com.bramerio.endlessmaze.scenes;

import android.view.KeyEvent;

import com.bramerio.endlessmaze.R;
import com.bramerio.endlessmaze.iap.IIAPListener;
import com.bramerio.endlessmaze.iap.IIAPPurchaseRequestListener;
import com.bramerio.endlessmaze.manager.AssetManager;
import com.bramerio.endlessmaze.util.BaseTitleButton;
import com.bramerio.endlessmaze.util.LinkButton;
import com.bramerio.endlessmaze.world.PlayerData;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

import tv.ouya.console.api.Product;
import tv.ouya.console.api.Receipt;

/**
 * The FinishedScene class
 *
 */
public class FinishedScene extends PagedMenuScene implements 
		PagedMenuScene.IOnMenuItemClickListener, IIAPListener {
	
	// ===========================================================
	// Constants
	// ===========================================================
	
	// IDs
	public static final int ACTION_NEXT = 0;
	public static final int ACTION_BACK = 1;
	
	// Internal MenuIDs
	private static final int MENU_NEXT = 0;
	/**
	 * These are the IDs given to the two BaseTitleButtons and matched in onMenuItemClicked.
	 * MENU_NEXT is 0 and MENU_BACK reuses ACTION_BACK's 1, but clicks are still mapped to actions
	 * explicitly.
	 */
	private static final int MENU_BACK = ACTION_BACK;
	
	// Internal page IDs
	private static final int PAGE = 0;
	
	// ===========================================================
	// Fields
	// ===========================================================
	       
	private AssetManager mAssetManager;
	
	private IFinishedSceneListener mListener;
	/**
	 * May be null; a Next click on a locked level then does nothing yet still reports the click as
	 * handled.
	 */
	private IIAPPurchaseRequestListener mPurchaseRequestListener = null;
	
	// Scene elements
	private Text mTitle;
	private BaseTitleButton menuItemNext;
	private BaseTitleButton menuItemBack;
	
	private LinkButton menuSumLevel;
	private LinkButton menuSumWalkedDistance;
	private LinkButton menuSumTimeSpent;
	
	// Properties
	private String[] mStrDiff;	
	private String mStrPerfect;
	private String mStrDone;
	private String mStrFailed;
	private String mStrNext;
	private String mStrBuy;	
	private String mStrBack;	
	private String mStrLevel;	
	private String mStrWalked;
	private String mStrTime;
	
	/**
	 * Holds the level from the last setFinishedData call. It stays 0 until then, so Next counts as
	 * unlocked, because 0 < 20.
	 */
	private int mActLvl = 0;
	
	// ===========================================================
	// Constructors
	// ===========================================================
	
	public FinishedScene(AssetManager pAssetManager, 
			IFinishedSceneListener pFinishedListener,
			IIAPPurchaseRequestListener pPurchaseRequestListener)
	{
		super(pAssetManager.getBoundCamera(), false, 0.0f, null);
		
		mAssetManager = pAssetManager;
		mListener = pFinishedListener;
		mPurchaseRequestListener = pPurchaseRequestListener;		
		
		this.registerOnMenuItemClickListener(this);
		
		// The boolean from loadScene is ignored here; any setup exception is printed inside
		// loadScene rather than thrown to the caller.
		loadScene();	
	}
	
	// ===========================================================
	// Methods
	// ===========================================================
	public boolean loadScene() 
	{
		// Stays true unless some step below throws.
		boolean ret = true;
		
		try
		{
			// Disable default background drawing
			setBackgroundEnabled(false);
			
			// Add the base background
			Sprite mainBg = new Sprite(0,0, 
					mAssetManager.getSceneTexture(AssetManager.SCENE_STARTSCREEN, AssetManager.TEXTURE_START_MENU_BG2), 
					mAssetManager.getVertexBufferObjectManager());
			addMenuBg(mainBg);
			
			Font baseFont = mAssetManager.getSceneFont(AssetManager.SCENE_STARTSCREEN, AssetManager.FONT_STARTSCREEN_BUTTON);
			Font titleFont = mAssetManager.getSceneFont(AssetManager.SCENE_STARTSCREEN, AssetManager.FONT_STARTSCREEN_TITLE);
			
			ITiledTextureRegion tiledTexture = 
					mAssetManager.getSceneITiledTextureRegion(AssetManager.SCENE_STARTSCREEN, AssetManager.TEXTURE_START_BASE_BUTTON);
			
			// A single page holds the whole summary
		    createPages(1);
		    
		    // Config menu (for ButtonPacks)		   
		    setItemSpacing(5f);
		    
		    // Load strings
		    mStrNext = mAssetManager.getBase().getString(R.string.text_scene_finished_next);
		    mStrBuy = mAssetManager.getBase().getString(R.string.text_menu_btn_buy);
		    mStrBack = mAssetManager.getBase().getString(R.string.text_scene_finished_back);
		    mStrDone = mAssetManager.getBase().getString(R.string.text_scene_finished_done);
		    mStrFailed = mAssetManager.getBase().getString(R.string.text_scene_finished_fail);
		    mStrPerfect = mAssetManager.getBase().getString(R.string.text_scene_finished_perfect);
		    mStrLevel = mAssetManager.getBase().getString(R.string.text_scene_finished_level);
		    mStrWalked = mAssetManager.getBase().getString(R.string.text_scene_finished_walked);
		    mStrTime = mAssetManager.getBase().getString(R.string.text_scene_finished_time);

			// Indexed by the PlayerData.EASY, NORMAL and HARD constants, which must fall in 0..2.
			// setFinishedData later indexes it with pData.Difficulty, so that value must be one of
			// them too.
			mStrDiff = new String[3];
			mStrDiff[PlayerData.EASY] = mAssetManager.getBase().getString(R.string.text_menu_btn_difficulty_easy);
			mStrDiff[PlayerData.NORMAL] = mAssetManager.getBase().getString(R.string.text_menu_btn_difficulty_normal);
			mStrDiff[PlayerData.HARD] = mAssetManager.getBase().getString(R.string.text_menu_btn_difficulty_hard);
		    
		    // Add our main title
		    mTitle = new Text(0, 0, titleFont, mStrPerfect + " " + mStrFailed,
		    		mAssetManager.getVertexBufferObjectManager());		    
		    // The title is first centered horizontally at y 220 using its measured width;
		    // setFinishedData replaces the text and centers it again at y 260.
		    addTextToPage(PAGE, mTitle, 1);
		    mTitle.setPosition((CAMERA_WIDTH - mTitle.getWidth()) * 0.5f, 220);
		    
		    // Add data output to screen
		    menuSumLevel = new LinkButton(mAssetManager, 30, mStrLevel, 
		    		"Easy, 0001", null, 440, baseFont, mAssetManager.getVertexBufferObjectManager());
		    
		    // The value strings passed here only show the layout shape that setFinishedData later
		    // overwrites through setLabelText.
		    menuSumWalkedDistance = new LinkButton(mAssetManager, 30, mStrWalked, 
		    		"0000 m (P: 0000 m)", null, 440, baseFont, mAssetManager.getVertexBufferObjectManager());
		    
		    menuSumTimeSpent = new LinkButton(mAssetManager, 30, mStrTime, 
		    		"000:00:00", null, 440, baseFont, mAssetManager.getVertexBufferObjectManager());
		    
			// Create our button pack for this level
		    menuItemNext = new BaseTitleButton(
					MENU_NEXT, 0f, 0f,
					tiledTexture, mStrNext, baseFont, null, null,
					mAssetManager.getVertexBufferObjectManager());
		    
		    menuItemBack = new BaseTitleButton(
					MENU_BACK, 0f, 0f,
					tiledTexture, mStrBack, baseFont, null, null,
					mAssetManager.getVertexBufferObjectManager());
		    
		    Sprite pageBg = new Sprite(0,0, 
					mAssetManager.getSceneTexture(AssetManager.SCENE_STARTSCREEN, AssetManager.TEXTURE_START_MENU_BG), 
					mAssetManager.getVertexBufferObjectManager());
			
		    addMenuBgToPage(PAGE, pageBg);
		    
		    // Add our buttons to the menu/pages
		    addMenuItemToPage(PAGE, menuSumLevel);
		    addMenuItemToPage(PAGE, menuSumWalkedDistance);
		    addMenuItemToPage(PAGE, menuSumTimeSpent);
		    addMenuItemToPage(PAGE, menuItemNext);
		    addMenuItemToPage(PAGE, menuItemBack);
			
		    // Pages are initialized only after every background and item is added. The scene then
		    // registers with the IAP manager, so purchaseSuccessful can relabel Next; registration
		    // is skipped if any earlier step threw.
		    initializePages(true);
		    
		    // Add this scene as listener for the IAP manager
		    mAssetManager.getIAPManager().addListener(this);
		}
		catch(Exception e)
		{
			// A failure leaves the scene partly built, and the caller sees only this false result.
			ret = false;
			e.printStackTrace();
		}
		
		return ret;
	}
	
	public void setFinishedData(MazeScene.MazeDataObj pData)
	{
		// A null argument is ignored, so the labels keep the values from the previous call.
		if(pData != null)
		{
			// Set this scene to view the first item on the first page
			resetActiveItem(true);
			
			mActLvl = pData.Level;
			
			// Make our text setup		
			mTitle.setText((pData.IsPerfect ? mStrPerfect + " " : "") +
					(pData.IsWon ? mStrDone : mStrFailed));		
			// If perfect and won, the title is the perfect string, a space and the done string; if
			// not perfect and lost, it is the failed string alone. It is recentered because the
			// width changes with the text.
			mTitle.setPosition((CAMERA_WIDTH - mTitle.getWidth()) * 0.5f, 260);
			
			// For example, a NORMAL difficulty and level 7 give the normal-difficulty string
			// followed by ", Lvl 7".
			menuSumLevel.setLabelText(mStrDiff[pData.Difficulty] + ", Lvl " + mActLvl);
			
			String diff = "";
			if(!pData.IsPerfect)
			{
				// Only runs that were not perfect show the perfect distance. For example, walked
				// 120 and perfect 95 give "120 m  (P: 95 m)". Both values must be integral types,
				// since %d is used.
				diff = String.format("  (P: %d m)", pData.PerfectDistance);
			}
			
			String walkedDistance = String.format("%d m", pData.WalkedDistance);
			menuSumWalkedDistance.setLabelText(walkedDistance + diff);
			
			// Splits the milliseconds into hours, leftover minutes and leftover seconds. For
			// example, 3725000 ms gives toHours 1, then 62 - 60 = 2 minutes, then 3725 - 3720 = 5
			// seconds, so "1:02:05". The hours are not capped, and leftover milliseconds are
			// dropped.
			String timeText = String.format("%01d:%02d:%02d", 
					TimeUnit.MILLISECONDS.toHours(pData.TimeSpent),
					TimeUnit.MILLISECONDS.toMinutes(pData.TimeSpent) -  
					TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(pData.TimeSpent)),
					TimeUnit.MILLISECONDS.toSeconds(pData.TimeSpent) - 
					TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(pData.TimeSpent)));
			menuSumTimeSpent.setLabelText(timeText);
			
			// This is the same unlock test that onMenuItemClicked uses, so the label matches what
			// a click will do: locked levels show the buy text.
			if(mAssetManager.isFullGame() || mActLvl < 20)
			{
				menuItemNext.setButtonText(mStrNext, false);
			}
			else
			{
				menuItemNext.setButtonText(mStrBuy, false);
			}
		}
	}
    
	public boolean onKeyDown(final int keyCode, final KeyEvent event) 
	{	
    	// Every case except default reports the key as handled unless its own handler returns
    	// false.
    	boolean ret = true;
    	
    	switch(keyCode)
    	{
	    	case KeyEvent.KEYCODE_BUTTON_A:
	    		// Button A is first offered to sendKeyDown; only if that does not handle it is the
	    		// active item clicked.
	    		if(!sendKeyDown(keyCode, event))
	    		{
	    			ret = onMenuItemClicked(getActiveItem());
	    		}
	    		break;
    		// The D-pad moves the selection through the page's items.
    		case KeyEvent.KEYCODE_DPAD_DOWN:
    			nextBaseItem();
    			break;
    		case KeyEvent.KEYCODE_DPAD_UP:
    			prevBaseItem();
    			break;
    		// Button B and the system back key behave the same way, through backKey.
    		case KeyEvent.KEYCODE_BUTTON_B:
    			ret = backKey();
    			break;
    		case KeyEvent.KEYCODE_BACK:
    			ret = backKey();
    			break;
    		default:
    			// Any other key is forwarded, and its handled result is returned.
    			ret = sendKeyDown(keyCode, event);
    			break;
    	}
    	
    	return ret;
	}

    private boolean backKey()
    {
    	boolean ret = false;
    	
    	// Only PAGE, the single page, acts as pressing Back; on any other page the key is reported
    	// as unhandled.
    	switch (getActivePage())
		{
		case PAGE:
			// Simulate a button click on back
			onMenuItemClicked(menuItemBack);
			ret = true;
			break;
		}
    	
    	return ret;
    }
    
    @Override
	public boolean onMenuItemClicked(IMenuItem pMenuItem) 
	{
		boolean ret = true;
		
		// Which menu item was pressed
		switch (pMenuItem.getID())
		{
			case MENU_NEXT:
				// For a locked level, purchaseRequested is called instead of reporting
				// ACTION_NEXT, and ret stays true even when there is no purchase listener.
				if(mAssetManager.isFullGame() || mActLvl < 20)
				{
					if(mListener != null)
					{
						mListener.onFinishedAction(ACTION_NEXT);
					}
					else
					{
						// With no finished listener, the click is reported as unhandled.
						ret = false;
					}
				}
				else
				{
	    			// Request purchase
	    			if(mPurchaseRequestListener != null)
	    			{
	    				mPurchaseRequestListener.purchaseRequested();
	    			}
				}
				break;
			case MENU_BACK:
				if(mListener != null)
				{
					mListener.onFinishedAction(ACTION_BACK);
				}
				else
				{
					ret = false;
				}
				break;
			default:
				// Any other ID, that is, neither Next nor Back, is not handled here.
				ret = false;
				break;
		}
		
		return ret;
	}	
	
	// ===========================================================
	// IAP listener
	// ===========================================================

	@Override
	public void addedProduct(List<Product> pProductList) {
		// Don't care here...			
	}

	/**
	 * Product and receipt updates are ignored; the scene reacts only to purchaseSuccessful.
	 */
	@Override
	public void addedReceipt(List<Receipt> pReceiptList) {
		// Don't care here...			
	}

	/**
	 * The label is reset for any product ID. Whether Next then advances still depends on
	 * isFullGame() at the time of the click.
	 */
	@Override
	public void purchaseSuccessful(String pProductID) {
		// Render the next button as a standard next level button again
		menuItemNext.setButtonText(mStrNext, false);	
	}
}
