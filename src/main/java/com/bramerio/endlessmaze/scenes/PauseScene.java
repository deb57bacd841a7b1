/*
 * Builds a two-page pause menu on top of PagedMenuScene: page 0 offers resume, a music checkbox
 * and quit, and page 1 offers back-to-menu and back-to-OS. The constructor registers the scene as
 * its own click listener and then runs loadScene, which loads fonts, textures and strings, creates
 * both pages, fills them and slides page 0 in. Touch releases and gamepad keys both end in
 * onMenuItemClicked, which either switches pages or reports RESUME, BACKTOMENU or BACKTOOS through
 * IPauseSceneListener. The music checkbox writes the player's music preference and pauses or
 * resumes the forest track to match.
 */
package com.bramerio.endlessmaze.scenes;

import android.view.KeyEvent;

import com.bramerio.endlessmaze.R;
import com.bramerio.endlessmaze.manager.AssetManager;
import com.bramerio.endlessmaze.util.BaseButton;
import com.bramerio.endlessmaze.util.BaseCheckbox;
import com.bramerio.endlessmaze.util.BaseTitleButton;
import com.bramerio.endlessmaze.util.ICheckedChangedListener;

import org.andengine.audio.music.Music;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class PauseScene extends PagedMenuScene implements PagedMenuScene.IOnMenuItemClickListener, ICheckedChangedListener {
	// ===========================================================
	// Constants
	// ===========================================================
	public static final int RESUME = 0;
	public static final int BACKTOMENU = 1;
	public static final int BACKTOOS = 2;
	public static final int SAVEBACKTOOS = 3;
	
	/**
	 * Item IDs, read back through getID in onMenuItemClicked; MENU_MUSIC has no click case and is
	 * handled only in onCheckedChanged.
	 */
	private static final int MENU_RESUME = 0;
	private static final int MENU_MUSIC = 1;
	private static final int MENU_QUIT = 2;
	private static final int MENU_BACKTOMENU = 3;
	private static final int MENU_BACKTOOS = 4;

	/**
	 * Page indices follow the order createPages makes the pages, and page 0 is the one
	 * initializePages shows first.
	 */
	private static final int PAGE_PAUSE = 0;
	private static final int PAGE_QUIT = 1;


	// ===========================================================
	// Fields
	// ===========================================================
	private AssetManager mAssetManager;
	private IPauseSceneListener mListener;

	private BaseButton menuItemResume;
	private BaseCheckbox menuItemMusic;
	private BaseButton menuItemQuit;
	private BaseButton menuItemBackToMenu;
	private BaseButton menuItemBackToOS;

	// ===========================================================
	// Constructors
	// ===========================================================

	public PauseScene(final AssetManager pAssetManager, IPauseSceneListener pListener) {
		// Not centering with a minimum Y of 0 still centers the items: baseY = 0 + (1080 - 0 - h)
		// * 0.5, the same as the centered formula.
		super(pAssetManager.getBoundCamera(), false, 0, null);
		this.mAssetManager = pAssetManager;
		this.mListener = pListener;
		// Needed so that a touch release handled in onAreaTouched reaches onMenuItemClicked.
		this.registerOnMenuItemClickListener(this); 

		// Runs inside the constructor, so the asset manager and listener must be assigned above
		// it.
		this.loadScene();
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	public boolean loadScene() {
		// Stays true unless any step throws, in which case the scene may be only partly built.
		boolean noError = true;
		try {
			// The scene draws no background colour of its own; only the sprites and texts attached
			// below are drawn.
			this.setBackgroundEnabled(false);

			/* Add backgrounds and decoration. */
			Sprite bg = new Sprite( 0, 0, this.mAssetManager.getSceneTexture(AssetManager.SCENE_STARTSCREEN, AssetManager.TEXTURE_START_MENU_BG2), this.mAssetManager.getVertexBufferObjectManager() );			
			// Attached to the scene, not to a page, so this backdrop stays centered while the
			// pages slide.
			this.addMenuBg(bg);

			final Font menuFont = this.mAssetManager.getSceneFont(AssetManager.SCENE_STARTSCREEN, AssetManager.FONT_STARTSCREEN_BUTTON);
			final Font versionFont = this.mAssetManager.getSceneFont(AssetManager.SCENE_STARTSCREEN, AssetManager.FONT_OUTLINE);
			final Font pauseFont = this.mAssetManager.getSceneFont(AssetManager.SCENE_STARTSCREEN, AssetManager.FONT_STARTSCREEN_TITLE);
			final ITiledTextureRegion buttonRegion = this.mAssetManager.getSceneITiledTextureRegion(AssetManager.SCENE_STARTSCREEN, AssetManager.TEXTURE_START_BASE_BUTTON);
			final ITiledTextureRegion checkboxRegion = this.mAssetManager.getSceneITiledTextureRegion(AssetManager.SCENE_STARTSCREEN, AssetManager.TEXTURE_START_BASE_CBX_BUTTON);

			// Must precede both build calls: addMenuItemToPage skips pages that do not exist yet
			// and addMenuBgToPage would fail on the list lookup. Spacing is set first because
			// every add repositions the page using the current spacing.
			this.createPages(2);
			this.setItemSpacing(5);

			final String strPause = this.mAssetManager.getBase().getString(R.string.text_scene_menu_paused);
			final String strResume = this.mAssetManager.getBase().getString(R.string.text_scene_menu_resume);
			final String strMusic = this.mAssetManager.getBase().getString(R.string.text_scene_menu_music);
			final String strQuit = this.mAssetManager.getBase().getString(R.string.text_scene_menu_quit);
			final String strToMenu = this.mAssetManager.getBase().getString(R.string.text_scene_menu_backtomenu);
			final String strToOS = this.mAssetManager.getBase().getString(R.string.text_scene_menu_backtoos);
			final String strBack = this.mAssetManager.getBase().getString(R.string.text_menu_back);

			final Text t = new Text( 0, 0, pauseFont, strPause, this.mAssetManager.getVertexBufferObjectManager() );
			this.attachChild( t );
			// Centered and raised 200 px; for a 400 x 100 text this gives x = (1920 - 400) / 2 =
			// 760 and y = (1080 - 100) / 2 - 200 = 290.
			t.setPosition( (CAMERA_WIDTH - t.getWidth()) * 0.5f, (CAMERA_HEIGHT - t.getHeight()) * 0.5f - 200 );

			Sprite oButton = new Sprite(0, 0, this.mAssetManager.getSceneTexture(AssetManager.SCENE_STARTSCREEN, AssetManager.TEXTURE_OUYA_A), this.mAssetManager.getVertexBufferObjectManager());
			this.attachChild( oButton );
			// Puts the button icon in the bottom-right corner, inset by the safe-zone margins.
			oButton.setPosition( (CAMERA_WIDTH - AssetManager.SAFEZONE_X) - oButton.getWidth(), (CAMERA_HEIGHT - AssetManager.SAFEZONE_Y) - oButton.getHeight() );
			
			final Text oText = new Text( 0, 0, versionFont, strBack, this.mAssetManager.getVertexBufferObjectManager() );
			this.attachChild( oText );
			// The label sits directly left of the icon and is centered vertically on it.
			oText.setPosition( (CAMERA_WIDTH - AssetManager.SAFEZONE_X) - oButton.getWidth() - oText.getWidth(), oButton.getY() + ((oButton.getHeight() - oText.getHeight()) * 0.5f) );

			this.buildFirstPage(menuFont, menuFont, buttonRegion, checkboxRegion, strResume, strMusic, strQuit);
			this.buildSecondPage(menuFont, buttonRegion, strToMenu, strToOS);

			// Selects item 0 of page 0 (resume) and slides page 0 in from the right; page 1 stays
			// off-screen at x = CAMERA_WIDTH until activatePage moves it.
			this.initializePages();

		} catch (final Exception ex) {
			noError = false;
			ex.printStackTrace();
		}

		/* Look if this worked correctly. */
		return noError;
	}

	/**
	 * Creates first page with menu selection options.
	 */
	private void buildFirstPage(final Font font, final Font soundFont, final ITiledTextureRegion buttonRegion, final ITiledTextureRegion checkboxRegion, final String strResume, final String strMusic, final String strQuit) {
		/* Resume button. */
		this.menuItemResume = new BaseTitleButton(MENU_RESUME, 0, 0, buttonRegion, strResume, font, null, null, this.mAssetManager.getVertexBufferObjectManager()) ;
		// Insertion order is both the top-to-bottom layout and the order the D-pad steps through.
		this.addMenuItemToPage(PAGE_PAUSE, this.menuItemResume);
		
		/* Music checkbox. */
		this.menuItemMusic = new BaseCheckbox(MENU_MUSIC, 0, 0, 30, checkboxRegion, buttonRegion, strMusic, font, null, null, this.mAssetManager.getVertexBufferObjectManager()) ;
		this.addMenuItemToPage(PAGE_PAUSE, this.menuItemMusic);
		this.menuItemMusic.setCheckedChangedListener(this);
		// The checkbox starts from the stored music preference.
		this.menuItemMusic.setChecked( this.mAssetManager.getPlayerData().getPlayMusic(), false );

		/* Quit button. */
		this.menuItemQuit = new BaseTitleButton(MENU_QUIT, 0, 0, buttonRegion, strQuit, font, null, null, this.mAssetManager.getVertexBufferObjectManager()) ;
		this.addMenuItemToPage(PAGE_PAUSE, this.menuItemQuit);
		
		// ===== MENU BG =======
		this.addMenuBgToPage(PAGE_PAUSE, new Sprite(0, 0, this.mAssetManager.getSceneTexture(AssetManager.SCENE_STARTSCREEN, AssetManager.TEXTURE_START_MENU_BG), this.mAssetManager.getVertexBufferObjectManager()));
	}

	/**
	 * Creates second page with menu selection options.
	 */
	private void buildSecondPage(final Font font, final ITiledTextureRegion buttonRegion, final String strToMenu, final String strToOs) {
		/* Back to menu button. */
		this.menuItemBackToMenu = new BaseTitleButton(MENU_BACKTOMENU, 0, 0, buttonRegion, strToMenu, font, null, null, this.mAssetManager.getVertexBufferObjectManager()) ;
		this.addMenuItemToPage(PAGE_QUIT, this.menuItemBackToMenu);

		// Back to OS button.
		this.menuItemBackToOS = new BaseTitleButton(MENU_BACKTOOS, 0, 0, buttonRegion, strToOs, font, null, null, this.mAssetManager.getVertexBufferObjectManager()) ;
		this.addMenuItemToPage(PAGE_QUIT, this.menuItemBackToOS);
		
		// ===== MENU BG =======
		this.addMenuBgToPage(PAGE_QUIT, new Sprite(0, 0, this.mAssetManager.getSceneTexture(AssetManager.SCENE_STARTSCREEN, AssetManager.TEXTURE_START_MENU_BG), this.mAssetManager.getVertexBufferObjectManager()));
	}
	
	/*
   BUTTON EVENTS
  */

	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		switch(pKeyCode) {
		case KeyEvent.KEYCODE_BUTTON_A:
			// The active item gets the key first; only if it does not consume it is A treated as a
			// click on that item.
			return (!this.sendKeyDown(pKeyCode, pEvent)) ? this.onMenuItemClicked(this.getActiveItem()) : true;
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_BUTTON_B:
			return this.backKey();
		// prevItem and nextItem wrap around, so on page 0 pressing up from resume (index 0)
		// selects quit (index 2).
		case KeyEvent.KEYCODE_DPAD_UP:
			this.prevItem();			
			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			this.nextItem();			
			return true;
		case KeyEvent.KEYCODE_MENU:
        	return this.menuKey();
		default:
			// Other keys go only to an active BaseButton and return false otherwise.
			return this.sendKeyDown(pKeyCode, pEvent);
		}
	}

	/**
	 * On the pause page back means resume; on the quit page it slides back to the pause page and
	 * selects its first item. Returns false when there is no listener or the page is unknown.
	 */
	private boolean backKey() {
		boolean handled = true;
		switch( this.getActivePage() ) {
			case PAGE_PAUSE:
				if( this.mListener != null ) {
					this.mListener.onPauseMenuAction( PauseScene.RESUME );
				} else {
					handled = false;
				}
			break;
			case PAGE_QUIT:
				this.activatePage( PAGE_PAUSE );
			break;
		default:
			handled = false;
			break;
		}
		return handled;
	}
	
	/**
	 * Resumes from either page, and returns false only when no listener is set.
	 */
	private boolean menuKey() {
		boolean handled = false;
		if( this.mListener != null ) {
			handled = true;
			this.mListener.onPauseMenuAction( PauseScene.RESUME );
		}
		return handled;
	}
	
	@Override
	public boolean onMenuItemClicked(final IMenuItem pMenuItem) {
		// Unknown IDs, including MENU_MUSIC, leave the click unhandled.
		boolean handled = true;
		switch( pMenuItem.getID() ) {
			case MENU_RESUME:
				if( this.mListener != null ) {
					this.mListener.onPauseMenuAction( PauseScene.RESUME );
				} else {
					handled = false;
				}
			break;
			case MENU_QUIT:
				this.activatePage(PAGE_QUIT);
			break;
			case MENU_BACKTOMENU:
				if( this.mListener != null ) {
					// Switching to the pause page first means a later reopening of this scene
					// starts on that page rather than on the quit page.
					this.activatePage( PAGE_PAUSE );
					this.mListener.onPauseMenuAction( PauseScene.BACKTOMENU );
				} else {
					handled = false;
				}
			break;
			case MENU_BACKTOOS:
				if( this.mListener != null ) {
					this.activatePage( PAGE_PAUSE );
					this.mListener.onPauseMenuAction( PauseScene.BACKTOOS );
				} else {
					handled = false;
				}
			break;
		default:
			handled = false;
			break;
		}
		return handled;
	}

	@Override
	public void onCheckedChanged(IMenuItem pCbx, boolean pValue) {
		switch( pCbx.getID() ) {
		case MENU_MUSIC:
			// The branch follows setPlayMusic's return value rather than pValue itself.
			if( this.mAssetManager.getPlayerData().setPlayMusic( pValue ) ) {
				final Music m = this.mAssetManager.getSceneMusic(AssetManager.SCENE_STARTSCREEN, AssetManager.MUSIC_FOREST);
				// The released and playing checks keep resume and seek off a released track;
				// seeking to 0 restarts the track from its beginning.
				if(m != null && !m.isReleased() && !m.isPlaying()) {
					m.resume();
					m.seekTo(0);
				}
			} else {
				final Music m = this.mAssetManager.getSceneMusic(AssetManager.SCENE_STARTSCREEN, AssetManager.MUSIC_FOREST);
				// Pauses only while the track is actually playing.
				if(m != null && !m.isReleased() && m.isPlaying()) {
					m.pause();
				}
			}
		break;
	default:
		break;
		}
	}

}
