/*
 * Loads the textures, fonts and music for three scenes (splash screen, start screen and maze) and
 * hands them back to scene code by numeric ID. It also holds the shared game objects: the
 * activity, the in-app purchase manager, player data, camera and physics world. Callers first call
 * loadSceneAssets with a scene ID. They then fetch each asset through the getter for its kind,
 * passing the same scene ID plus an asset ID constant. Each scene's loader runs its work once and
 * sets a per-scene flag after it succeeds. Registering as a purchase listener lets a successful
 * purchase switch the manager into full-game mode.
 */
package com.bramerio.endlessmaze.manager;

import com.bramerio.endlessmaze.EndlessMazeActivity;
import com.bramerio.endlessmaze.iap.IAPManager;
import com.bramerio.endlessmaze.iap.IIAPListener;
import com.bramerio.endlessmaze.util.OffsetChaseCamera;
import com.bramerio.endlessmaze.world.PlayerData;

import java.io.IOException;
import java.util.List;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.EmptyBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.ResourceBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

import tv.ouya.console.api.Product;
import tv.ouya.console.api.Receipt;

/**
 * Most public constants serve as lookup keys for the getters below, and they only mean something
 * together with a scene ID. The remaining constants are geometry and layout values, and the static
 * cell helpers at the end of the class work from them.
 */
public class AssetManager implements IAssetManager, IIAPListener {
	public static final int CAMERA_WIDTH = 1920;
	public static final int CAMERA_HEIGHT = 1080;
	public static final float PLAYER_SPEED = 128;
	/**
	 * 25.6 is CELL_WIDTH (128) divided by METER_PER_CELL (5). It is also PLAYER_SPEED (128)
	 * divided by 5.
	 */
	public static final float PLAYER_WALKED_TRESHOLD = 25.6f;
	public static final float PLAYER_BASEH = 10;
	public static final float PLAYER_BASEW = 35;
	public static final float CAMERA_OFFSET = 0;

	public static final int PLAYER_COLS = 8;
	public static final int PLAYER_ROWS = 4;

	public static final int METER_PER_CELL = 5;
	/**
	 * In world units, 9 cells × 128 = 1152, which is more than half of CAMERA_WIDTH (960).
	 * Likewise 6 cells × 128 = 768, which is more than half of CAMERA_HEIGHT (540).
	 */
	public static final int CELLS_PER_HALF_CAMWIDTH = 9;
	public static final int CELLS_PER_HALF_CAMHEIGHT = 6;
	
	/**
	 * 54 is 5% of CAMERA_HEIGHT (1080), and SAFEZONE_X (96) is 5% of CAMERA_WIDTH (1920).
	 */
	public static final float SAFEZONE_Y = 54;
	public static final float SAFEZONE_X = 96;
	public static final float FOG_SIZE = 256;
	
	/**
	 * convertCellXToWorldX, getCellWorldCenterX and their Y counterparts use these sizes to map
	 * cell indices to world coordinates.
	 */
	public static final float CELL_WIDTH = 128.0f;
	public static final float CELL_HEIGHT = 128.0f;
	public static final float CELL_WALL_HEIGHT = 47.0f;
	public static final float CELL_WALL_BORDER = 16.0f;
	public static final int CELL_TYP_NORMAL = 1;
	public static final int CELL_TYP_START = 2;
	public static final int CELL_TYP_END = 3;
	
	
	/**
	 * These sixteen constants take each value from 0 to 15 exactly once, but the values do not
	 * follow the order the names are listed in. For example, CELL_E is 11 and CELL_NOWALL is 10,
	 * so match on the constant and not on its position.
	 */
	public static final int CELL_NWE = 0;
	public static final int CELL_NSW = 1;
	public static final int CELL_NS = 2;
	public static final int CELL_NSE = 3;
	public static final int CELL_WE = 4;
	public static final int CELL_NW = 5;
	public static final int CELL_N = 6;
	public static final int CELL_NE = 7;
	public static final int CELL_SWE = 8;
	public static final int CELL_W = 9;
	public static final int CELL_E = 11;
	public static final int CELL_NOWALL = 10;
	public static final int CELL_LEER = 12;
	public static final int CELL_SW = 13;
	public static final int CELL_S = 14;
	public static final int CELL_SE = 15;

	public static final float OUYA_BUTTON_WIDTH = 63;
	public static final float OUYA_BUTTON_HEIGHT = 77;

	/* fonts */
	public static final int FONT_SPLASH_TITLE2 = 1;
	/**
	 * The font IDs are powers of two, but getSceneFont compares them with plain switch equality. A
	 * combined value such as FONT_SPLASH_TITLE2 | FONT_SPLASH_INFO (3) matches no case and returns
	 * null.
	 */
	public static final int FONT_SPLASH_INFO = 2;
	public static final int FONT_STARTSCREEN_BUTTON = 4;
	public static final int FONT_STARTSCREEN_BUTTONTITLE = 8;
	public static final int FONT_STARTSCREEN_TITLE = 16;
	public static final int FONT_INFO = 64;
	public static final int FONT_OUTLINE = 128;
	public static final int FONT_SCENE_INFO = 32;

	/* colors */
	public final static int COLOR_TITLE_FONT = 0xFF949494;
	public final static int COLOR_LINK_FONT = 0xFF0000CC;

	/* scenes */
	public static final int SCENE_SPLASHSCREEN = 0;
	/**
	 * loadSceneAssets and every getter switch on these scene IDs first. Any other scene value
	 * loads nothing and makes every getter return null.
	 */
	public static final int SCENE_STARTSCREEN = 1;
	public static final int SCENE_MAZE = 2;

	/* scene bitmap textures */
	public static final int TEXTUREATLAS_PLAYER = 0;
	/**
	 * Atlas IDs are looked up inside a scene, so the same ID can be answered under more than one
	 * scene. TEXTUREATLAS_OUYA_BUTTONS is answered for both the start screen and the maze, but
	 * only loadStartScreen assigns its atlas. The maze lookup therefore gets a non-null atlas only
	 * after the start screen has been loaded.
	 */
	public static final int TEXTUREATLAS_CONTROLS = 1;
	public static final int TEXTUREATLAS_CONTROLS_BG = 2;
	public static final int TEXTUREATLAS_INFO = 3;
	public static final int TEXTUREATLAS_CELL = 5;
	public static final int TEXTUREATLAS_CELL_STARTEND = 6;
	public static final int TEXTUREATLAS_TITLE_BG = 7;
	public static final int TEXTUREATLAS_START_BG = 8;
	public static final int TEXTUREATLAS_SCENE_BG = 9;
	public static final int TEXTUREATLAS_START_BUTTONTILED = 10;
	public static final int TEXTUREATLAS_START_BUTTON_UD = 11;
	public static final int TEXTUREATLAS_OUYA_BUTTONS = 12;
	public static final int TEXTUREATLAS_FOG = 14;
	public static final int TEXTUREATLAS_FOG_PARTICLE = 15;

	public static final int TEXTUREATLAS_START_MENU_BG = 16;
	public static final int TEXTUREATLAS_START_MENU_BG2 = 17;
	public static final int TEXTUREATLAS_INFO_LABEL = 21;

	public static final int TEXTUREATLAS_START_BASE_BUTTON = 18;
	public static final int TEXTUREATLAS_START_BASE_NUM_BUTTON = 19;
	public static final int TEXTUREATLAS_START_BASE_CBX_BUTTON = 20;

	/* scene textures */
	public static final int TEXTURE_PLAYER = 1;
	/**
	 * Texture IDs for plain regions are looked up by getSceneTexture, and IDs for tiled regions by
	 * getSceneITiledTextureRegion. Each getter has its own switch, so the ID space is only unique
	 * within one getter and one scene.
	 */
	public static final int TEXTURE_CONTROL_BASE = 2;
	public static final int TEXTURE_CONTROL_KNOB = 3;
	public static final int TEXTURE_CONTROL_BG = 4;
	public static final int TEXTURE_SCENE_BG = 5;
	public static final int TEXTURE_INFO_LEFT = 6;
	public static final int TEXTURE_INFO_RIGHT = 7;
	public static final int TEXTURE_INFO_LABEL = 8;
	/**
	 * TEXTURE_FOG has the same value (8) as TEXTURE_INFO_LABEL. The two do not clash because
	 * getSceneTexture handles TEXTURE_FOG for the maze, while getSceneITiledTextureRegion handles
	 * TEXTURE_INFO_LABEL for the maze.
	 */
	public static final int TEXTURE_FOG = 8;
	public static final int TEXTURE_FOG_PART = 9;
	public static final int TEXTURE_CELL_START = 40;
	public static final int TEXTURE_CELL_END = 41;
	public static final int TEXTURE_CELLS = 50;

	public static final int TEXTURE_START_BUTTONTILED = 107;
	public static final int TEXTURE_START_BUTTONCBX = 108;
	public static final int TEXTURE_START_BUTTON_UDLEFT = 109;
	public static final int TEXTURE_START_BUTTON_UDMIDDLE = 110;
	public static final int TEXTURE_START_BUTTON_UDRIGHT = 111;

	public static final int TEXTURE_START_BASE_BUTTON = 112;
	public static final int TEXTURE_START_BASE_NUM_BUTTON = 113;
	public static final int TEXTURE_START_BASE_CBX_BUTTON = 114;

	public static final int TEXTURE_OUYA_A = 204;
	public static final int TEXTURE_START_BG = 104;
	public static final int TEXTURE_START_MENU_BG = 105;
	public static final int TEXTURE_START_MENU_BG2 = 106;
	public static final int TEXTURE_TITLE_BG = 20;

	/* music */
	public static final int MUSIC_FOREST = 0;

	public static final int DEMO_MAX_LEVEL = 20;

	// ===========================================================
	// Fields
	// ===========================================================

	private boolean isSceneSplashscreenLoaded = false;
	/**
	 * Each loaded flag starts false and turns true only after its loader has finished every step
	 * without an exception. Nothing in this class sets a flag back to false, so a scene's assets
	 * are created at most once per successful load.
	 */
	private boolean isSceneStartscreenLoaded = false;
	private boolean isSceneMazeLoaded = false;
	/**
	 * Starts false. setFullGame and purchaseSuccessful are the only code that changes it, and they
	 * only ever set it to true.
	 */
	private boolean mIsFullGame = false;

	/**
	 * Stays null when the four-argument constructor is used, until registerPhysicsWorld supplies a
	 * world. getPhysicsWorld returns whatever is stored here.
	 */
	private PhysicsWorld mPhysicsWorld;
	private EndlessMazeActivity mGameBase;
	private PlayerData mPlayerData;
	private OffsetChaseCamera mCamera;
	private IAPManager mIAPManager;
	

	// Splash screen

	private BitmapTextureAtlas mTitleBgTextureAtlas;
	private ITextureRegion mTitleBgTextureRegion;

	private ITexture mSplashTitle2FontTextureRegion;
	private Font mSplashTitle2Font;

	private ITexture mSplashInfoFontTextureRegion;
	private Font mSplashInfoFont;

	// Start Screen

	private BitmapTextureAtlas mMenuBgTextureAtlas;
	private ITextureRegion mMenuBgTextureRegion;

	private BitmapTextureAtlas mMenuBg2TextureAtlas;
	private ITextureRegion mMenuBg2TextureRegion;

	private BitmapTextureAtlas mStartBgTextureAtlas;
	private ITextureRegion mStartBgTextureRegion;

	private BitmapTextureAtlas mStartButtonTiledTextureAtlas;
	private ITiledTextureRegion mStartButtonTiledTextureRegion;

	private BitmapTextureAtlas mBaseButtonTextureAtlas;
	private ITiledTextureRegion mBaseButtonTextureRegion;

	private BitmapTextureAtlas mBaseNumButtonTextureAtlas;
	private ITiledTextureRegion mBaseNumButtonTextureRegion;

	private BitmapTextureAtlas mBaseCheckboxButtonTextureAtlas;
	private ITiledTextureRegion mBaseCheckboxButtonTextureRegion;

	private ITiledTextureRegion mStartButtonCheckboxTextureRegion;

	private BitmapTextureAtlas mStartButtonUDTextureAtlas;
	private ITiledTextureRegion mStartButtonUDLeftTextureRegion;
	private ITiledTextureRegion mStartButtonUDMiddleTextureRegion;
	private ITiledTextureRegion mStartButtonUDRightTextureRegion;

	private BitmapTextureAtlas mOUYAButtonsTextureAtlas;
	private ITextureRegion mOUYA_A_TextureRegion;

	private ITexture mOutlineFontTextureRegion;
	private Font mOutlineFont;

	private ITexture mStartButtonFontTextureRegion;
	private Font mStartScreenButtonFont;

	private ITexture mStartButtonTitleFontTextureRegion;
	private Font mStartScreenButtonTitleFont;

	private ITexture mStartTitleFontTextureRegion;
	private Font mStartScreenTitleFont;

	private ITexture mInfoFontTextureRegion;
	private Font mInfoFont;

	private Music mMusic;

	// Maze

	private BitmapTextureAtlas mSceneBgTextureAtlas;
	private ITextureRegion mSceneBgTextureRegion;

	private BitmapTextureAtlas mPlayerTextureAtlas;
	private ITiledTextureRegion mPlayerTextureRegion;

	private ITexture mSceneInfoFontTextureRegion;
	private Font mSceneInfoFont;

	private BitmapTextureAtlas mInfoTextureAtlas;

	private BitmapTextureAtlas mInfoLabelTextureAtlas;
	private ITiledTextureRegion mInfoLabelTextureRegion;

	private BitmapTextureAtlas mFogTextureAtlas;
	private ITextureRegion mFogTextureRegion;

	private BitmapTextureAtlas mFogPartTextureAtlas;
	private ITextureRegion mFogPartTextureRegion;

	private BitmapTextureAtlas mCellTextureAtlas;
	private ITiledTextureRegion mCellTiledTextureRegion;

	private BitmapTextureAtlas mCellStartEndTextureAtlas;
	private ITextureRegion mCellStartTextureRegion;
	private ITextureRegion mCellEndTextureRegion;

	private BitmapTextureAtlas mOnScreenControlTexture;
	private ITextureRegion mOnScreenControlBaseTextureRegion;
	private ITextureRegion mOnScreenControlKnobTextureRegion;
	private BitmapTextureAtlas mOnScreenControlBgTexture;
	private ITextureRegion mOnScreenControlBgTextureRegion;
	private ITextureRegion mInfoLeftTextureRegion;
	private ITextureRegion mInfoRightTextureRegion;

	// ===========================================================
	// Constructors
	// ===========================================================

	public AssetManager(EndlessMazeActivity pGameBase, IAPManager pIAPManager, PlayerData pPlayerData,
			OffsetChaseCamera pCamera, PhysicsWorld pPhysicsWorld) {
		// Only stores the references. No assets are created until loadSceneAssets is called for a
		// scene.
		this.mGameBase = pGameBase;
		this.mIAPManager = pIAPManager;
		this.mPhysicsWorld = pPhysicsWorld;
		this.mCamera = pCamera;
		this.mPlayerData = pPlayerData;

		// A null purchase manager is accepted. In that case this instance never receives purchase
		// callbacks, and mIsFullGame changes only through setFullGame.
		if(mIAPManager != null){
			// Add this as IIAPListener
			mIAPManager.addListener(this);
		}
	}

	public AssetManager(EndlessMazeActivity pGameBase, IAPManager pIAPManager, PlayerData pPlayerData,
			OffsetChaseCamera pCamera) {
		// Delegates with a null physics world. Call registerPhysicsWorld before any code relies on
		// getPhysicsWorld.
		this(pGameBase, pIAPManager, pPlayerData, pCamera, null);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	private boolean loadSplashScreen() {
		// No exception is caught in this method, so a failure goes straight to the caller. When
		// the method does return, the result is always true, whether it loaded assets or found
		// them already loaded.
		boolean noErrors = true;

		if (!this.isSceneSplashscreenLoaded) {
			/* Textures. */
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
			// The asset base path on the region factory is static, shared state. It is set again
			// here so that "Title.png" resolves under gfx/, whichever loader set the path last.
			// The atlas is as large as the camera, 1920 by 1080.
			this.mTitleBgTextureAtlas = new BitmapTextureAtlas(this.mGameBase.getTextureManager(), CAMERA_WIDTH, CAMERA_HEIGHT, TextureOptions.BILINEAR);
			this.mTitleBgTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTitleBgTextureAtlas, this.mGameBase, "Title.png", 0, 0);
			// The region is laid out on the atlas first, and only then does load() hand the atlas
			// to the texture manager. Regions added after this call would not be part of that
			// load.
			this.mTitleBgTextureAtlas.load();

			/* Fonts. */
			this.mSplashTitle2FontTextureRegion = new BitmapTextureAtlas(this.mGameBase.getTextureManager(), 1280, 480, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			// The font renders its glyphs into its own 1280 by 480 atlas using premultiplied
			// alpha. At size 92 it needs far more space than the smaller fonts do.
			this.mSplashTitle2Font = FontFactory.createFromAsset(this.mGameBase.getFontManager(), this.mSplashTitle2FontTextureRegion, this.mGameBase.getAssets(),
					"font/APJAPANESEFONT.TTF", 92, true, COLOR_TITLE_FONT);
			this.mSplashTitle2Font.load();

			// This uses the same TTF as the title font, but it needs a second Font and atlas
			// because each Font object has one fixed size (48 here) and one fixed color.
			this.mSplashInfoFontTextureRegion = new BitmapTextureAtlas(this.mGameBase.getTextureManager(), 1280, 200, TextureOptions.BILINEAR);
			this.mSplashInfoFont = FontFactory.createFromAsset(this.mGameBase.getFontManager(), this.mSplashInfoFontTextureRegion, this.mGameBase.getAssets(),
					"font/APJAPANESEFONT.TTF", 48, true, COLOR_TITLE_FONT);
			this.mSplashInfoFont.load();

			// The flag is set last. If it were set earlier, an exception thrown above would leave
			// the scene marked as loaded with fields still unset.
			this.isSceneSplashscreenLoaded = true;

		}

		return noErrors;
	}

	private boolean loadStartScreen() {
		boolean noErrors = true;

		// The try wraps the flag check. Any exception below makes this method return false with
		// the flag still false, so the next call for this scene starts over from the music.
		try {
			if (!this.isSceneStartscreenLoaded) {

				/* Sound. */
				MusicFactory.setAssetBasePath("music/");
				// The music has its own try, so a missing or unreadable mp3 only prints a stack
				// trace. Texture and font loading then continue, the method can still return true,
				// and mMusic keeps whatever value it had before (null on the first attempt).
				try {
					this.mMusic = MusicFactory.createMusicFromAsset(this.mGameBase.getMusicManager(), this.mGameBase, "synthr_forest_of_sorrow.mp3");
					// Looping is set here, but this method never starts playback; the caller of
					// getSceneMusic decides when it plays.
					this.mMusic.setLooping(true);

				} catch (final IOException e) {
					e.printStackTrace();
				}

				/* Textures. */
				BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

				// This atlas, like the splash title, is camera-sized at 1920 by 1080, and the
				// full-screen image is placed at its top-left corner.
				this.mStartBgTextureAtlas = new BitmapTextureAtlas(this.mGameBase.getTextureManager(), CAMERA_WIDTH, CAMERA_HEIGHT, TextureOptions.BILINEAR);
				this.mStartBgTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mStartBgTextureAtlas, this.mGameBase, "StartScreen.png", 0, 0);
				this.mStartBgTextureAtlas.load();


				// The two menu background atlases are full camera width and 600 high, and each
				// holds one image. Note the file placed into each region from its name:
				// MenuBg2.png goes to mMenuBgTextureRegion, and MenuBg1.png to
				// mMenuBg2TextureRegion.
				this.mMenuBgTextureAtlas = new BitmapTextureAtlas(this.mGameBase.getTextureManager(), CAMERA_WIDTH, 600, TextureOptions.BILINEAR);
				this.mMenuBgTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuBgTextureAtlas, this.mGameBase, "MenuBg2.png", 0, 0);
				this.mMenuBgTextureAtlas.load();

				this.mMenuBg2TextureAtlas = new BitmapTextureAtlas(this.mGameBase.getTextureManager(), CAMERA_WIDTH, 600, TextureOptions.BILINEAR);
				this.mMenuBg2TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuBg2TextureAtlas, this.mGameBase, "MenuBg1.png", 0, 0);
				this.mMenuBg2TextureAtlas.load();

				// The layout is 1 column by 3 rows, so the image is split into three frames
				// stacked vertically. With a 231-high atlas, that gives 77 pixels per frame if the
				// image fills it.
				this.mBaseButtonTextureAtlas = new BitmapTextureAtlas(this.mGameBase.getTextureManager(), 300, 231, TextureOptions.BILINEAR);
				this.mBaseButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBaseButtonTextureAtlas, this.mGameBase,
						"BaseButton.png", 0, 0, 1, 3);
				this.mBaseButtonTextureAtlas.load();

				// This has the same three-row layout as the base button, in a narrower 88-wide
				// atlas.
				this.mBaseCheckboxButtonTextureAtlas = new BitmapTextureAtlas(this.mGameBase.getTextureManager(), 88, 231, TextureOptions.BILINEAR);
				this.mBaseCheckboxButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBaseCheckboxButtonTextureAtlas, this.mGameBase,
						"BaseCheckboxButton.png", 0, 0, 1, 3);
				this.mBaseCheckboxButtonTextureAtlas.load();
				
				this.mBaseNumButtonTextureAtlas = new BitmapTextureAtlas(this.mGameBase.getTextureManager(), 300, 231, TextureOptions.BILINEAR);
				this.mBaseNumButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBaseNumButtonTextureAtlas, this.mGameBase,
						"BaseNumButton.png", 0, 0, 1, 3);
				this.mBaseNumButtonTextureAtlas.load();

				// The 77 by 77 atlas holds one image. This loader is the only place it is created,
				// even though the maze getters also return it.
				this.mOUYAButtonsTextureAtlas = new BitmapTextureAtlas(this.mGameBase.getTextureManager(), 77, 77, TextureOptions.BILINEAR);
				this.mOUYA_A_TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mOUYAButtonsTextureAtlas, this.mGameBase, "OUYA_A.png", 0, 0);
				this.mOUYAButtonsTextureAtlas.load();

				/* Fonts. */
				this.mOutlineFontTextureRegion = new BitmapTextureAtlas(this.mGameBase.getTextureManager(), 512, 128, TextureOptions.BILINEAR);
				// Builds a stroke font that draws white glyphs with a black outline 1.0 pixel
				// wide. The final false argument is passed straight to the library.
				this.mOutlineFont = FontFactory.createStrokeFromAsset(this.mGameBase.getFontManager(), this.mOutlineFontTextureRegion, this.mGameBase.getAssets(),
						"font/APJAPANESEFONT.TTF", 38, true, Color.WHITE_ARGB_PACKED_INT, 1.0f, Color.BLACK_ARGB_PACKED_INT, false);
				this.mOutlineFont.load();

				// The button font and the button title font are built identically, at size 38 in
				// black, but they are separate Font objects with separate atlases. Changing one
				// does not affect the other.
				this.mStartButtonFontTextureRegion = new BitmapTextureAtlas(this.mGameBase.getTextureManager(), 512, 128, TextureOptions.BILINEAR);
				this.mStartScreenButtonFont = FontFactory.createFromAsset(this.mGameBase.getFontManager(), this.mStartButtonFontTextureRegion, this.mGameBase.getAssets(),
						"font/APJAPANESEFONT.TTF", 38, true, android.graphics.Color.BLACK);
				this.mStartScreenButtonFont.load();

				this.mStartButtonTitleFontTextureRegion = new BitmapTextureAtlas(this.mGameBase.getTextureManager(), 512, 128, TextureOptions.BILINEAR);
				this.mStartScreenButtonTitleFont = FontFactory.createFromAsset(this.mGameBase.getFontManager(), this.mStartButtonTitleFontTextureRegion, this.mGameBase.getAssets(),
						"font/APJAPANESEFONT.TTF", 38, true, android.graphics.Color.BLACK);
				this.mStartScreenButtonTitleFont.load();

				// The title font, at size 58, gets a larger 1024 by 384 atlas than the 38-size
				// fonts, which use 512 by 128.
				this.mStartTitleFontTextureRegion = new BitmapTextureAtlas(this.mGameBase.getTextureManager(), 1024, 384, TextureOptions.BILINEAR);
				this.mStartScreenTitleFont = FontFactory.createFromAsset(this.mGameBase.getFontManager(), this.mStartTitleFontTextureRegion, this.mGameBase.getAssets(),
						"font/APJAPANESEFONT.TTF", 58, true, android.graphics.Color.BLACK);
				this.mStartScreenTitleFont.load();

				this.mInfoFontTextureRegion = new BitmapTextureAtlas(this.mGameBase.getTextureManager(), 512, 256, TextureOptions.BILINEAR);
				this.mInfoFont = FontFactory.createFromAsset(this.mGameBase.getFontManager(), this.mInfoFontTextureRegion, this.mGameBase.getAssets(),
						"font/APJAPANESEFONT.TTF", 28, true, android.graphics.Color.BLACK);
				this.mInfoFont.load();

				// The flag is set only after every texture and font above loaded. A failure caught
				// by the outer handler leaves it false.
				this.isSceneStartscreenLoaded = true;
			}
		} catch (Exception ex) {
			// Any exception from a texture or font step ends up here, after the fields assigned
			// before that step already hold new objects. A retry assigns fresh objects to those
			// fields.
			noErrors = false;
			ex.printStackTrace();
		}

		return noErrors;
	}

	private boolean loadMaze() {
		// Unlike loadStartScreen, the try sits inside the flag check, but the effect is the same.
		// An exception returns false and leaves the scene unmarked, so the next call runs the
		// whole sequence again.
		boolean noErrors = true;

		if (!this.isSceneMazeLoaded) {
			try {
				/* Textures. */
				BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

				// Split 4 by 4 into 16 frames. The 116 by 160 atlas gives 29 by 40 pixel frames if
				// the image fills it.
				this.mPlayerTextureAtlas = new BitmapTextureAtlas(this.mGameBase.getTextureManager(), 116, 160, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				this.mPlayerTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mPlayerTextureAtlas, this.mGameBase,
						"Player.png", 0, 0, 4, 4);
				this.mPlayerTextureAtlas.load();

				// Uses premultiplied alpha, like the player atlas and the splash title font,
				// rather than plain BILINEAR.
				this.mFogPartTextureAtlas = new BitmapTextureAtlas(this.mGameBase.getTextureManager(), 128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				this.mFogPartTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mFogPartTextureAtlas, this.mGameBase, "PartFog.png", 0, 0);
				this.mFogPartTextureAtlas.load();

				// The base and the knob share one 340 by 170 atlas, placed side by side at x 0 and
				// x 170. 340 is 2 × 170, so each image has a 170 by 170 slot.
				this.mOnScreenControlTexture = new BitmapTextureAtlas(this.mGameBase.getTextureManager(), 340, 170, TextureOptions.BILINEAR);
				this.mOnScreenControlBaseTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mOnScreenControlTexture, this.mGameBase,
						"control_base.png", 0, 0);
				this.mOnScreenControlKnobTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mOnScreenControlTexture, this.mGameBase,
						"control_knob.png", 170, 0);
				this.mOnScreenControlTexture.load();

				this.mOnScreenControlBgTexture = new BitmapTextureAtlas(this.mGameBase.getTextureManager(), 480, 260, TextureOptions.BILINEAR);
				this.mOnScreenControlBgTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mOnScreenControlBgTexture, this.mGameBase,
						"control_bg.png", 0, 0);
				this.mOnScreenControlBgTexture.load();

				// Split 1 by 2, giving two frames stacked vertically; with a 154-high atlas that
				// is 77 pixels each. The result is returned as TEXTURE_INFO_LABEL from the
				// tiled-region getter.
				this.mInfoLabelTextureAtlas = new BitmapTextureAtlas(this.mGameBase.getTextureManager(), 250, 154, TextureOptions.BILINEAR);
				this.mInfoLabelTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mInfoLabelTextureAtlas, this.mGameBase,
						"BgInfo.png", 0, 0, 1, 2);
				this.mInfoLabelTextureAtlas.load();

				/* Fonts. */
				this.mSceneInfoFontTextureRegion = new BitmapTextureAtlas(this.mGameBase.getTextureManager(), 158, 68, TextureOptions.BILINEAR);
				// The maze info font is white, size 28. Its atlas is much smaller than the start
				// screen's 28-size font atlas (158 by 68 against 512 by 256).
				this.mSceneInfoFont = FontFactory.createFromAsset(this.mGameBase.getFontManager(), this.mSceneInfoFontTextureRegion, this.mGameBase.getAssets(),
						"font/APJAPANESEFONT.TTF", 28, true, android.graphics.Color.WHITE);
				this.mSceneInfoFont.load();

				// Split 4 columns by 8 rows, giving 32 tiles. 512 / 4 and 1024 / 8 are both 128,
				// which matches CELL_WIDTH and CELL_HEIGHT if the image fills the atlas.
				this.mCellTextureAtlas = new BitmapTextureAtlas(this.mGameBase.getTextureManager(), 512, 1024, TextureOptions.BILINEAR);
				this.mCellTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mCellTextureAtlas, this.mGameBase,
						"cells_alpha.png", 0, 0, 4, 8); 
				this.mCellTextureAtlas.load();

				// The atlas is 256 wide: the start image sits at x 0 and the end image at x 128,
				// each in a 128 by 128 slot.
				this.mCellStartEndTextureAtlas = new BitmapTextureAtlas(this.mGameBase.getTextureManager(), 128*2, 128, TextureOptions.BILINEAR);
				this.mCellStartTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mCellStartEndTextureAtlas, this.mGameBase,
						"cell_start.png", 0, 0);
				this.mCellEndTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mCellStartEndTextureAtlas, this.mGameBase,
						"cell_end.png", 128, 0);
				this.mCellStartEndTextureAtlas.load();

				// Reached only if every step above completed. After this, later calls return true
				// without touching the fields.
				this.isSceneMazeLoaded = true;
			} catch (Exception ex) {
				noErrors = false;
				ex.printStackTrace();
			}

		}

		return noErrors;
	}

	/**
	 * Replaces any world passed to the constructor. This is the way to supply one when the
	 * four-argument constructor was used.
	 */
	public void registerPhysicsWorld(PhysicsWorld pPhysicsWorld){
		this.mPhysicsWorld = pPhysicsWorld;
	}
	
	/**
	 * A one-way switch: no method in this class turns the full-game mode off again.
	 */
	public void setFullGame(){
		this.mIsFullGame = true;
	}
	public boolean isFullGame(){
		return this.mIsFullGame;
	}

	// ===========================================================
	// Methods from Interfaces
	// ===========================================================

	@Override
	public boolean loadSceneAssets(int pSceneID) {
		// Stays false when pSceneID is not one of the three scene constants. In that case nothing
		// is loaded.
		boolean loaded = false;

		// The switch only selects which loader runs. Each loader checks its own flag, so calling
		// this repeatedly for the same scene is cheap once it has succeeded.
		switch (pSceneID) {
		case SCENE_SPLASHSCREEN:
			loaded = loadSplashScreen();
			break;
		case SCENE_STARTSCREEN:
			loaded = loadStartScreen();
			break;
		case SCENE_MAZE:
			loaded = loadMaze();
			break;
		}

		return loaded;
	}

	@Override
	public BitmapTextureAtlas getSceneBitmapTextureAtlas(int pSceneID, int pBitmapTextureAtlasID) {
		// Looks up the scene first and then the atlas ID. Any pair that is not listed, including
		// every splash-screen request, returns null, as does a field whose loader has not run yet.
		BitmapTextureAtlas atlas = null;

		switch (pSceneID) {
		case SCENE_STARTSCREEN: {
			switch (pBitmapTextureAtlasID) {
			case TEXTUREATLAS_START_BG:
				atlas = this.mStartBgTextureAtlas;
				break;
			case TEXTUREATLAS_START_MENU_BG:
				atlas = this.mMenuBgTextureAtlas;
				break;
			case TEXTUREATLAS_START_MENU_BG2:
				atlas = this.mMenuBg2TextureAtlas;
				break;
			case TEXTUREATLAS_START_BUTTONTILED:
				atlas = this.mStartButtonTiledTextureAtlas;
				break;
			case TEXTUREATLAS_START_BASE_BUTTON:
				atlas = this.mBaseButtonTextureAtlas;
				break;
			case TEXTUREATLAS_START_BASE_CBX_BUTTON:
				atlas = this.mBaseCheckboxButtonTextureAtlas;
				break;
			case TEXTUREATLAS_START_BASE_NUM_BUTTON:
				atlas = this.mBaseNumButtonTextureAtlas;
				break;
			case TEXTUREATLAS_START_BUTTON_UD:
				atlas = this.mStartButtonUDTextureAtlas;
				break;
			case TEXTUREATLAS_OUYA_BUTTONS:
				atlas = this.mOUYAButtonsTextureAtlas;
				break;
			}
			break;
		}
		case SCENE_MAZE: {
			switch (pBitmapTextureAtlasID) {
			case TEXTUREATLAS_CELL:
				atlas = this.mCellTextureAtlas;
				break;
			case TEXTUREATLAS_CELL_STARTEND:
				atlas = this.mCellStartEndTextureAtlas;
				break;
			case TEXTUREATLAS_INFO:
				atlas = this.mInfoTextureAtlas;
				break;
			case TEXTUREATLAS_FOG:
				atlas = this.mFogTextureAtlas;
				break;
			case TEXTUREATLAS_FOG_PARTICLE:
				atlas = this.mFogPartTextureAtlas;
				break;
			case TEXTUREATLAS_CONTROLS:
				atlas = this.mOnScreenControlTexture;
				break;
			case TEXTUREATLAS_CONTROLS_BG:
				atlas = this.mOnScreenControlBgTexture;
				break;
			case TEXTUREATLAS_PLAYER:
				atlas = this.mPlayerTextureAtlas;
				break;
			case TEXTUREATLAS_OUYA_BUTTONS:
				atlas = this.mOUYAButtonsTextureAtlas;
				break;
			case TEXTUREATLAS_SCENE_BG:
				atlas = this.mSceneBgTextureAtlas;
				break;
			case TEXTUREATLAS_INFO_LABEL:
				atlas = this.mInfoLabelTextureAtlas;
				break;
			}
			break;
		}
		}

		return atlas;
	}

	/**
	 * Returns null for every scene and ID. The remaining atlas-source getters below behave the
	 * same way.
	 */
	@Override
	public BuildableBitmapTextureAtlas getSceneBuildableBitmapTextureAtlas(int pSceneID, int pBuildableBitmapTextureAtlasID) {
		return null;
	}

	@Override
	public AssetBitmapTextureAtlasSource getSceneAssetBitmapTextureAtlasSource(int pSceneID, int pAssetBitmapTextureAtlasSourceID) {
		return null;
	}

	@Override
	public EmptyBitmapTextureAtlasSource getSceneEmptyBitmapTextureAtlasSource(int pSceneID, int pEmptyBitmapTextureAtlasSourceID) {
		return null;
	}

	@Override
	public FileBitmapTextureAtlasSource getSceneFileBitmapTextureAtlasSource(int pSceneID, int pFileBitmapTextureAtlasSourceID) {
		return null;
	}

	@Override
	public ResourceBitmapTextureAtlasSource getSceneResourceBitmapTextureAtlasSource(int pSceneID, int pResourceBitmapTextureAtlasSourceID) {
		return null;
	}

	@Override
	public ITextureRegion getSceneTexture(int pSceneID, int pTextureID) {
		// Uses the same two-level lookup as the atlas getter. The result is null for an unlisted
		// pair, or when the scene's loader has not yet assigned the field.
		ITextureRegion texture = null;

		switch (pSceneID) {
		case SCENE_SPLASHSCREEN: {
			switch (pTextureID) {
			case TEXTURE_TITLE_BG:
				texture = this.mTitleBgTextureRegion;
				break;
			}
			break;
		}
		case SCENE_STARTSCREEN: {
			switch (pTextureID) {
			case TEXTURE_START_BG:
				texture =  this.mStartBgTextureRegion;
				break;
			// The OUYA region is answered here and under SCENE_MAZE, but only loadStartScreen
			// fills it.
			case TEXTURE_OUYA_A:
				texture = this.mOUYA_A_TextureRegion;
				break;
			case TEXTURE_START_MENU_BG:
				texture = this.mMenuBgTextureRegion;
				break;

			case TEXTURE_START_MENU_BG2:
				texture = this.mMenuBg2TextureRegion;
				break;
				
			}
			break;
		}
		case SCENE_MAZE: {
			switch (pTextureID) {
			case TEXTURE_CELL_START:
				texture = this.mCellStartTextureRegion;
				break;
			case TEXTURE_CELL_END:
				texture = this.mCellEndTextureRegion;
				break;
			// This is the TEXTURE_FOG value 8. In the tiled getter the same number selects the
			// info label instead.
			case TEXTURE_FOG:
				texture = this.mFogTextureRegion;
				break;
			case TEXTURE_FOG_PART:
				texture = this.mFogPartTextureRegion;
				break;
			case TEXTURE_CONTROL_BASE:
				texture = this.mOnScreenControlBaseTextureRegion;
				break;
			case TEXTURE_CONTROL_KNOB:
				texture = this.mOnScreenControlKnobTextureRegion;
				break;
			case TEXTURE_CONTROL_BG:
				texture = this.mOnScreenControlBgTextureRegion;
				break;
			case TEXTURE_SCENE_BG:
				texture = this.mSceneBgTextureRegion;
				break;
			case TEXTURE_OUYA_A:
				texture = this.mOUYA_A_TextureRegion;
				break;
			case TEXTURE_INFO_LEFT:
				texture = this.mInfoLeftTextureRegion;
				break;
			case TEXTURE_INFO_RIGHT:
				texture = this.mInfoRightTextureRegion;
				break;
			}
			break;
		}
		}

		return texture;
	}

	@Override
	public ITiledTextureRegion getSceneITiledTextureRegion(int pSceneID, int pTextureID) {
		// Returns only tiled regions. Asking here for an ID that getSceneTexture handles yields
		// null, unless the number happens to match a tiled case, as 8 does for TEXTURE_INFO_LABEL.
		ITiledTextureRegion texture = null;

		switch (pSceneID) {
		case SCENE_STARTSCREEN: {
			switch (pTextureID) {
			case TEXTURE_START_BASE_BUTTON:
				texture = this.mBaseButtonTextureRegion;
				break;
			case TEXTURE_START_BASE_CBX_BUTTON:
				texture = this.mBaseCheckboxButtonTextureRegion;
				break;
			case TEXTURE_START_BASE_NUM_BUTTON:
				texture = this.mBaseNumButtonTextureRegion;
				break;
			case TEXTURE_START_BUTTONTILED:
				texture = this.mStartButtonTiledTextureRegion;
				break;
			case TEXTURE_START_BUTTON_UDLEFT:
				texture = this.mStartButtonUDLeftTextureRegion;
				break;
			case TEXTURE_START_BUTTON_UDMIDDLE:
				texture = this.mStartButtonUDMiddleTextureRegion;
				break;
			case TEXTURE_START_BUTTON_UDRIGHT:
				texture = this.mStartButtonUDRightTextureRegion;
				break;
			case TEXTURE_START_BUTTONCBX:
				texture = this.mStartButtonCheckboxTextureRegion;
				break;
			}
			break;
		}
		case SCENE_MAZE: {
			switch (pTextureID) {
			case TEXTURE_PLAYER:
				texture = this.mPlayerTextureRegion;
				break;
			// Here 8 means TEXTURE_INFO_LABEL, the two-frame BgInfo region created by loadMaze.
			case TEXTURE_INFO_LABEL:
				texture = this.mInfoLabelTextureRegion;
				break;
			case TEXTURE_CELLS:
				texture = this.mCellTiledTextureRegion;
				break;
			}
			break;
		}
		}

		return texture;
	}

	@Override
	public Font getSceneFont(int pSceneID, int pFontID) {
		// Each font is returned only under the scene whose loader creates it. For example,
		// FONT_INFO asked for under SCENE_MAZE returns null.
		Font font = null;

		switch (pSceneID) {
		case SCENE_SPLASHSCREEN: {
			switch (pFontID) {
			case FONT_SPLASH_TITLE2:
				font = this.mSplashTitle2Font;
				break;
			case FONT_SPLASH_INFO:
				font = this.mSplashInfoFont;
				break;
			}
			break;
		}
		case SCENE_STARTSCREEN: {
			switch (pFontID) {
			case FONT_OUTLINE:
				font = this.mOutlineFont;
				break;
			case FONT_STARTSCREEN_BUTTON:
				font = this.mStartScreenButtonFont;
				break;
			case FONT_STARTSCREEN_BUTTONTITLE:
				font = this.mStartScreenButtonTitleFont;
				break;
			case FONT_STARTSCREEN_TITLE:
				font = this.mStartScreenTitleFont;
				break;
			case FONT_INFO:
				font = this.mInfoFont;
				break;
			}
			break;
		}
		case SCENE_MAZE: {
			switch (pFontID) {
			case FONT_SCENE_INFO:
				font = this.mSceneInfoFont;
				break;
			}
			break;
		}
		}

		return font;
	}

	/**
	 * This method is not marked as an interface override. It only answers MUSIC_FOREST for the
	 * start screen, and it returns null if the mp3 failed to load or that scene was never loaded.
	 */
	public Music getSceneMusic(int pSceneID, int pMusicID) {
		Music m = null;

		switch (pSceneID) {
		case SCENE_STARTSCREEN: {
			switch (pMusicID) {
			case MUSIC_FOREST:
				m = this.mMusic;
				break;
			}
			break;
		}
		}

		return m;
	}

	@Override
	public VertexBufferObjectManager getVertexBufferObjectManager() {
		// Asks the activity each time instead of caching the manager.
		return this.mGameBase.getVertexBufferObjectManager();
	}

	@Override
	public PhysicsWorld getPhysicsWorld() {
		// May be null until a world has been supplied through the constructor or
		// registerPhysicsWorld.
		return this.mPhysicsWorld;
	}

	@Override
	public OffsetChaseCamera getBoundCamera() {
		return this.mCamera;
	}

	@Override
	public EndlessMazeActivity getBase() {
		return this.mGameBase;
	}

	public IAPManager getIAPManager() {
		return this.mIAPManager;
	}

	public PlayerData getPlayerData() {
		return this.mPlayerData;
	}

	public static float convertCellXToWorldX(int x) {
		// Gives the world x of a cell's left edge. Example: cell 3 gives 3 × 128 = 384.
		return x * CELL_WIDTH;
	}

	public static float convertCellYToWorldY(int y) {
		return y * CELL_HEIGHT;
	}

	public static float getCellWorldCenterX(int x) {
		// Gives the world x of a cell's middle by adding half a cell. Example: cell 3 gives 384 +
		// 64 = 448.
		return x * CELL_WIDTH + CELL_WIDTH / 2;
	}

	public static float getCellWorldCenterY(int y) {
		// Works like the x version. Example: cell 2 gives 256 + 64 = 320.
		return y * CELL_HEIGHT + CELL_HEIGHT / 2;
	}


	/**
	 * Product and receipt lists are ignored; only purchaseSuccessful changes state in this class.
	 */
	@Override
	public void addedProduct(List<Product> pProductList) {
		
	}

	@Override
	public void addedReceipt(List<Receipt> pReceiptList) {
		
	}

	@Override
	public void purchaseSuccessful(String pProductID) {
		// Switches to full-game mode for any product ID, without checking which product was
		// bought.
		setFullGame();
	}

}
