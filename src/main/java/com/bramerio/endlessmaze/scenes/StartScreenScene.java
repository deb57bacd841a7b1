/*
 * Builds and runs the start menu as seven pages: start, difficulty, level select, info, credits,
 * settings and progress. loadScene fills each page through its build method, and key presses then
 * move the focus, click the active item or step back to a parent page. onMenuItemClicked
 * dispatches clicks by item ID, and level choices go to the registered ILevelSelectedListener.
 * Changes to player data, the settings checkboxes and a successful purchase all lead to
 * updatePlayerData, which recomputes the level limits from PlayerData and the full-game flag.
 * loadScene must run first, because the menu item fields stay null until it does.
 */
package com.bramerio.endlessmaze.scenes;

import android.view.KeyEvent;

import com.bramerio.endlessmaze.R;
import com.bramerio.endlessmaze.iap.IIAPListener;
import com.bramerio.endlessmaze.iap.IIAPPurchaseRequestListener;
import com.bramerio.endlessmaze.manager.AssetManager;
import com.bramerio.endlessmaze.util.BaseButton;
import com.bramerio.endlessmaze.util.BaseCheckbox;
import com.bramerio.endlessmaze.util.BaseNumButton;
import com.bramerio.endlessmaze.util.BaseTitleButton;
import com.bramerio.endlessmaze.util.ICheckedChangedListener;
import com.bramerio.endlessmaze.util.LinkButton;
import com.bramerio.endlessmaze.world.IPlayerDataChangedListener;
import com.bramerio.endlessmaze.world.PlayerData;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.andengine.audio.music.Music;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.HorizontalAlign;

import tv.ouya.console.api.Product;
import tv.ouya.console.api.Receipt;

/**
 * One object plays several roles. It is the page scene, its own click listener, the checkbox
 * listener, a player-data observer and an IAP listener, so all UI and data callbacks end up in the
 * methods below.
 */
public class StartScreenScene extends PagedMenuScene implements
        PagedMenuScene.IOnMenuItemClickListener, ILevelSelected, ICheckedChangedListener,
        IPlayerDataChangedListener, IIAPListener {

    /**
     * Item IDs are grouped by page in steps of ten: 0 to 3 for the start page, 10 to 12 for
     * difficulty, 20 to 22 for level select, 30 to 32 for info and 41 to 42 for settings.
     * onMenuItemClicked and onCheckedChanged switch on these values, so every ID must stay unique.
     */
    private static final int MENU_START_LEVEL = 0;

    private static final int MENU_START_INFO = 1;

    private static final int MENU_START_BUY = 2;

    private static final int MENU_START_QUIT = 3;

    private static final int MENU_DIFFICULTY_EASY = 10;

    private static final int MENU_DIFFICULTY_NORMAL = 11;

    private static final int MENU_DIFFICULTY_HARD = 12;

    private static final int MENU_LEVELSELECT = 20;

    private static final int MENU_LEVELGOTO = 21;

    private static final int MENU_LEVELNEXT = 22;

    private static final int MENU_INFO_PROGRESS = 30;

    private static final int MENU_INFO_SETTINGS = 31;

    private static final int MENU_INFO_CREDITS = 32;

    private static final int MENU_SETTINGS_MUSIC = 41;

    private static final int MENU_SETTINGS_REMEMBER = 42;

    /**
     * Page indices run from 0 to 6. loadScene creates exactly seven pages to match them, and
     * backKey maps each page except the start page to its parent.
     */
    private static final int PAGE_START = 0;

    private static final int PAGE_DIFFICULTY = 1;

    private static final int PAGE_LEVELSELECT = 2;

    private static final int PAGE_INFO = 3;

    private static final int PAGE_CREDITS = 4;

    private static final int PAGE_SETTINGS = 5;

    private static final int PAGE_PROGRESS = 6;

    /**
     * The menu item fields below are assigned only by the build methods called from loadScene.
     * Methods such as updatePlayerData and updatePlayerStats dereference them without null checks.
     */
    private BaseButton menuItemStartGame;

    /**
     * The Buy item is always created, but it sits on the start page only while the game is not the
     * full version. setGamePurchased removes it again.
     */
    private BaseButton menuItemBuy;

    private BaseButton menuItemEasy, menuItemNormal, menuItemHard;

    private BaseButton menuItemLevelGoto, menuItemLevelNext;

    /**
     * The numeric selector on the level-select page. Its value is stored as the last selected
     * level when the Goto item is clicked.
     */
    private BaseNumButton menuItemLevelSelect;

    private BaseButton menuItemInfo;

    private BaseButton menuItemProgress, menuItemSettings, menuItemCredits;

    private BaseCheckbox menuItemSettingsMusic, menuItemSettingsRemember;

    private LinkButton menuCreditCopy, menuCreditProg, menuCreditDev, menuCreditRes,
            menuCreditMusic, menuCreditEngine;

    /**
     * The progress labels are built once with the current numbers and refreshed by
     * updatePlayerStats each time the progress page is opened.
     */
    private LinkButton menuProgressHighestEasy, menuProgressHighestNormal,
            menuProgressHighestHard, menuProgressPerfectMax, menuProgressPerfectRow,
            menuProgressTimePlayed, menuProgressWalked;

    private BaseButton menuItemQuit;


    /**
     * Exposes the quit item's ID outside the class under a public name.
     */
    public final static int QUIT = MENU_START_QUIT;

    private AssetManager mAssetManager;

    /**
     * Holds one listener at a time. Registering a new one replaces the old one, and level clicks
     * are dropped while it is null.
     */
    private ILevelSelectedListener mLevelSelectedListener = null;

    private IIAPPurchaseRequestListener mPurchaseRequestListener = null;

    /**
     * When false, the Buy item is shown and both level getters apply the trial cap.
     * setGamePurchased flips it to true.
     */
    private boolean isFullGame = false;

    /**
     * Starts at EASY, so the level page built during loadScene uses easy progress until the player
     * picks a difficulty.
     */
    private int mSelectedDifficulty = PlayerData.EASY;

    // ===========================================================
    // Constructors
    // ===========================================================

    public StartScreenScene(final AssetManager pAssetManager, final boolean pIsFullGame) {
        // The base scene receives the camera from the asset manager. The asset manager is kept
        // because nearly every method reads textures, strings or PlayerData through it.
        super(pAssetManager.getBoundCamera());
        mAssetManager = pAssetManager;
        isFullGame = pIsFullGame;

        // Registers the scene as its own click handler, so item clicks reach onMenuItemClicked
        // below.
        this.registerOnMenuItemClickListener(this);
    }

    // ===========================================================
    // Methods from SuperClass/Interfaces
    // ===========================================================

    public boolean loadScene() {
        // Returns true only if every step ran without an exception. Any failure is printed and
        // turned into false instead of being thrown to the caller.
        boolean noError = true;

        try {
            // The full-screen background is set on the scene itself. The smaller menu backgrounds
            // are attached per page by the build methods.
            this.setBackground(new SpriteBackground(new Sprite(0f, 0f, this.mAssetManager
                    .getSceneTexture(AssetManager.SCENE_STARTSCREEN, AssetManager.TEXTURE_START_BG),
                    this.mAssetManager.getVertexBufferObjectManager())));

            this.addMenuBg(new Sprite(0f, 0f, this.mAssetManager.getSceneTexture(
                    AssetManager.SCENE_STARTSCREEN, AssetManager.TEXTURE_START_MENU_BG2),
                    this.mAssetManager.getVertexBufferObjectManager()));

            Font font = this.mAssetManager.getSceneFont(AssetManager.SCENE_STARTSCREEN, AssetManager.FONT_STARTSCREEN_BUTTON);
            Font fontOutline = this.mAssetManager.getSceneFont(AssetManager.SCENE_STARTSCREEN,
                    AssetManager.FONT_OUTLINE);
            Font fontButtonTitle = this.mAssetManager.getSceneFont(AssetManager.SCENE_STARTSCREEN,
                    AssetManager.FONT_STARTSCREEN_BUTTONTITLE);
            Font fontTitle = this.mAssetManager.getSceneFont(AssetManager.SCENE_STARTSCREEN,
                    AssetManager.FONT_STARTSCREEN_TITLE);
            Font fontCredits = this.mAssetManager.getSceneFont(AssetManager.SCENE_STARTSCREEN,
                    AssetManager.FONT_INFO);

            ITiledTextureRegion baseButtonTexture = this.mAssetManager.getSceneITiledTextureRegion(
                    AssetManager.SCENE_STARTSCREEN, AssetManager.TEXTURE_START_BASE_BUTTON);
            ITiledTextureRegion baseCbxButtonTexture = this.mAssetManager
                    .getSceneITiledTextureRegion(AssetManager.SCENE_STARTSCREEN, AssetManager.TEXTURE_START_BASE_CBX_BUTTON);
            ITiledTextureRegion baseNumButtonTexture = this.mAssetManager
                    .getSceneITiledTextureRegion(AssetManager.SCENE_STARTSCREEN, AssetManager.TEXTURE_START_BASE_NUM_BUTTON);

            // Pages must exist before the build methods add items to them by index. The count 7
            // matches the PAGE_ constants 0 to 6.
            this.createPages(7);

            // Texts
            final String strTitle = this.mAssetManager.getBase().getString(
                    R.string.text_menu_title);

            final String strStart = this.mAssetManager.getBase().getString(
                    R.string.text_menu_btn_startgame);
            final String strInfo = this.mAssetManager.getBase().getString(
                    R.string.text_menu_btn_info);
            final String strBuy = this.mAssetManager.getBase().getString(
                    R.string.text_menu_btn_buy);
            final String strBuyTitle = this.mAssetManager.getBase().getString(
                    R.string.text_menu_btn_buy_title);
            final String strQuit = this.mAssetManager.getBase().getString(
                    R.string.text_menu_btn_quit);
            final String strQuitTitle = this.mAssetManager.getBase().getString(
                    R.string.text_menu_btn_quit_title);

            final String strBack = this.mAssetManager.getBase()
                    .getString(R.string.text_menu_back);

            final String strDiffSelect = this.mAssetManager.getBase().getString(
                    R.string.text_menu_difficulty_title);
            final String strEasy = this.mAssetManager.getBase().getString(
                    R.string.text_menu_btn_difficulty_easy);
            final String strNormal = this.mAssetManager.getBase().getString(
                    R.string.text_menu_btn_difficulty_normal);
            final String strHard = this.mAssetManager.getBase().getString(
                    R.string.text_menu_btn_difficulty_hard);

            final String strLvlGoNext = this.mAssetManager.getBase().getString(
                    R.string.text_menu_btn_level_go_next);
            final String strLvlGoSelect = this.mAssetManager.getBase().getString(
                    R.string.text_menu_btn_level_go_select);
            final String strLvlStart = this.mAssetManager.getBase().getString(
                    R.string.text_menu_btn_startlevel);

            final String strProgress = this.mAssetManager.getBase().getString(
                    R.string.text_menu_btn_info_progress);
            final String strSettings = this.mAssetManager.getBase().getString(
                    R.string.text_menu_btn_info_settings);
            final String strCredits = this.mAssetManager.getBase().getString(
                    R.string.text_menu_btn_info_credits);

            final String strMusic = this.mAssetManager.getBase().getString(
                    R.string.text_menu_chk_settings_music);
            final String strRemember = this.mAssetManager.getBase().getString(
                    R.string.text_menu_chk_settings_rememberlevel);

            Text textTitle = new Text(0f, 0f, fontTitle, strTitle, new TextOptions(
                    HorizontalAlign.RIGHT), this.mAssetManager.getVertexBufferObjectManager());
            // The title's width is known only after the Text is created, so it is positioned
            // afterwards. Its right edge ends 15 px left of the camera's right edge, and its top
            // sits 20 px down.
            textTitle.setPosition(CAMERA_WIDTH - textTitle.getWidth() - 15f,
                    20f);
            attachChild(textTitle);

            // Back Button
            final Sprite oButton = new Sprite(0f, 0f, this.mAssetManager.getSceneTexture(
                    AssetManager.SCENE_STARTSCREEN, AssetManager.TEXTURE_OUYA_A),
                    this.mAssetManager.getVertexBufferObjectManager());
            attachChild(oButton);
            // The controller A-button icon is anchored so that its bottom-right corner lands at
            // (1824, 1026), whatever the icon's size.
            oButton.setPosition(1824f - oButton.getWidth(),
                    1026f - oButton.getHeight());
            final Text oText = new Text(0f, 0f, fontOutline, strBack,
                    this.mAssetManager.getVertexBufferObjectManager());
            attachChild(oText);
            // The Back label sits directly left of the icon and is centred vertically against it.
            // For example, with an icon 64 px high and text 40 px high, the text is placed 12 px
            // below the icon's top.
            oText.setPosition(1824f - oButton.getWidth()
                    - oText.getWidth(),
                    oButton.getY() + (oButton.getHeight() - oText.getHeight()) * 0.5f);

            // The difficulty and level pages are built before the settings page.
            // buildLvlSelectPage reads the allowed level for the default difficulty, EASY, at this
            // point.
            buildStartPage(font, fontButtonTitle, baseButtonTexture, strStart, strInfo, strBuy,
                    strBuyTitle, strQuit, strQuitTitle);

            buildDiffSelectPage(font, fontButtonTitle, baseButtonTexture, strDiffSelect, strEasy,
                    strNormal, strHard);

            buildLvlSelectPage(font, fontButtonTitle, baseButtonTexture, baseNumButtonTexture,
                    strLvlGoNext, strLvlGoSelect, strLvlStart);

            buildInfoPage(font, baseButtonTexture, strProgress, strSettings, strCredits);
            // The settings and info-text pages use the info font, not the button font used on the
            // navigation pages.
            buildSettingPage(fontCredits, baseButtonTexture, baseCbxButtonTexture, strMusic,
                    strRemember);
            buildCreditPage(fontCredits);
            buildProgressPage(fontCredits);

            // Runs after all seven pages have been filled, so it sees their complete item lists.
            initializePages();

            // These listeners are registered only after everything above succeeded. If loading
            // fails, this scene never receives player-data or purchase callbacks.
            this.mAssetManager.getPlayerData().registerPlayerDataChangedListener(this);
            this.mAssetManager.getIAPManager().addListener(this);
        } catch (Exception ex) {
            noError = false;
            ex.printStackTrace();
        }

        return noError;
    }

    private void buildStartPage(Font font, Font fontTitle, ITiledTextureRegion buttonTexture,
            String strStart, String strInfo, String strBuy, String strBuyTitle, String strQuit,
            String strQuitTitle) {
        // Start and Info carry no title (null text and font). Buy and Quit below carry a title
        // line in the smaller title font.
        this.menuItemStartGame = new BaseTitleButton(MENU_START_LEVEL, 0f, 0f, buttonTexture,
                strStart, font, null, null, this.mAssetManager.getVertexBufferObjectManager());
        this.menuItemInfo = new BaseTitleButton(MENU_START_INFO, 0f, 0f, buttonTexture, strInfo,
                font, null, null, this.mAssetManager.getVertexBufferObjectManager());
        this.menuItemBuy = new BaseTitleButton(MENU_START_BUY, 0f, 0f, buttonTexture, strBuy, font,
                strBuyTitle, fontTitle, this.mAssetManager.getVertexBufferObjectManager());
        this.menuItemQuit = new BaseTitleButton(MENU_START_QUIT, 0f, 0f, buttonTexture, strQuit,
                font, strQuitTitle, fontTitle, this.mAssetManager.getVertexBufferObjectManager());

        addMenuItemToPage(PAGE_START, this.menuItemStartGame);
        addMenuItemToPage(PAGE_START, this.menuItemInfo);
        // In the trial version, Buy appears between Info and Quit. In the full version the page
        // holds three items.
        if (!isFullGame) {
            addMenuItemToPage(PAGE_START, this.menuItemBuy);
        }
        addMenuItemToPage(PAGE_START, this.menuItemQuit);
        addMenuBgToPage(PAGE_START, new Sprite(0f, 0f, mAssetManager.getSceneTexture(
                AssetManager.SCENE_STARTSCREEN, AssetManager.TEXTURE_START_MENU_BG),
                this.mAssetManager.getVertexBufferObjectManager()));
    }

    private void buildDiffSelectPage(Font font, Font fontTitle, ITiledTextureRegion buttonTexture,
            String strDiffSelect, String strEasy,
            String strNormal, String strHard) {
        // Only the Easy button carries the page heading, so the heading appears once, above the
        // first button of the page.
        this.menuItemEasy = new BaseTitleButton(MENU_DIFFICULTY_EASY, 0f, 0f, buttonTexture,
                strEasy, font, strDiffSelect, fontTitle, this.mAssetManager
                        .getVertexBufferObjectManager());
        this.menuItemNormal = new BaseTitleButton(MENU_DIFFICULTY_NORMAL, 0f, 0f, buttonTexture,
                strNormal, font,
                null, null, this.mAssetManager.getVertexBufferObjectManager());
        this.menuItemHard = new BaseTitleButton(MENU_DIFFICULTY_HARD, 0f, 0f, buttonTexture,
                strHard, font,
                null, null, this.mAssetManager.getVertexBufferObjectManager());

        addMenuItemToPage(PAGE_DIFFICULTY, this.menuItemEasy);
        addMenuItemToPage(PAGE_DIFFICULTY, this.menuItemNormal);
        addMenuItemToPage(PAGE_DIFFICULTY, this.menuItemHard);
        addMenuBgToPage(PAGE_DIFFICULTY, new Sprite(0f, 0f, mAssetManager.getSceneTexture(
                AssetManager.SCENE_STARTSCREEN, AssetManager.TEXTURE_START_MENU_BG),
                this.mAssetManager.getVertexBufferObjectManager()));
    }

    /**
     * Builds the level page for mSelectedDifficulty. updatePlayerData rebuilds the same values
     * whenever the difficulty or player data changes.
     */
    private void buildLvlSelectPage(Font font, Font fontTitle, ITiledTextureRegion buttonTexture,
            ITiledTextureRegion buttonNumTexture,
                String strLvlGoNext, String strLvlGoSelect, String strLvlStart) {
        // The next level the player may start, as computed by getAllowedLevel. It seeds both the
        // selector and the Next button's title.
        int lvl = getAllowedLevel(mSelectedDifficulty);

        this.menuItemLevelNext = new BaseTitleButton(MENU_LEVELNEXT, 0f, 0f, buttonTexture,
                strLvlStart, font, strLvlGoNext, fontTitle,
                this.mAssetManager.getVertexBufferObjectManager());
        // The selector receives 1 and the allowed level. updatePlayerData later resets its value
        // with setValue and its upper limit with setMaxValue.
        this.menuItemLevelSelect = new BaseNumButton(MENU_LEVELSELECT, 0f, 0f, 1, lvl,
                lvl, buttonNumTexture, font, strLvlGoSelect, fontTitle,
                this.mAssetManager.getVertexBufferObjectManager());
        // Next and Goto both use the start-level label. Next differs by its title, which names the
        // next level, while Goto starts whatever the selector shows.
        this.menuItemLevelGoto = new BaseTitleButton(MENU_LEVELGOTO, 0f, 0f, buttonTexture,
                strLvlStart, font, null, null, this.mAssetManager.getVertexBufferObjectManager());

        // Appends the level number to the Next title. For example, with 4 levels finished on easy,
        // it reads " (5)".
        this.menuItemLevelNext.setTitleText(" (" + lvl + ")", true);

        addMenuItemToPage(PAGE_LEVELSELECT, this.menuItemLevelNext);
        addMenuItemToPage(PAGE_LEVELSELECT, this.menuItemLevelSelect);
        addMenuItemToPage(PAGE_LEVELSELECT, this.menuItemLevelGoto);
        addMenuBgToPage(PAGE_LEVELSELECT, new Sprite(0f, 0f, mAssetManager
                .getSceneTexture(AssetManager.SCENE_STARTSCREEN, AssetManager.TEXTURE_START_MENU_BG),
                this.mAssetManager.getVertexBufferObjectManager()));
    }

    private void buildInfoPage(Font font, ITiledTextureRegion buttonTexture, String strProgress,
                String strSettings, String strCredits) {
        this.menuItemProgress = new BaseTitleButton(MENU_INFO_PROGRESS, 0f, 0f, buttonTexture,
                strProgress, font, null, null, this.mAssetManager.getVertexBufferObjectManager());
        this.menuItemSettings = new BaseTitleButton(MENU_INFO_SETTINGS, 0f, 0f, buttonTexture,
                strSettings, font, null, null, this.mAssetManager.getVertexBufferObjectManager());
        this.menuItemCredits = new BaseTitleButton(MENU_INFO_CREDITS, 0f, 0f, buttonTexture,
                strCredits, font, null, null, this.mAssetManager.getVertexBufferObjectManager());

        addMenuItemToPage(PAGE_INFO, this.menuItemProgress);
        addMenuItemToPage(PAGE_INFO, this.menuItemSettings);
        addMenuItemToPage(PAGE_INFO, this.menuItemCredits);
        addMenuBgToPage(PAGE_INFO, new Sprite(0f, 0f, mAssetManager.getSceneTexture(
                AssetManager.SCENE_STARTSCREEN, AssetManager.TEXTURE_START_MENU_BG),
                this.mAssetManager.getVertexBufferObjectManager()));
    }

    private void buildSettingPage(Font font, ITiledTextureRegion buttonTexture,
                ITiledTextureRegion cbxTexture, String strPlayMusic,
                String strRememberSelectedLevel) {
        // Both checkboxes share the 30f value and the base button texture behind their box
        // texture. Neither has a title.
        this.menuItemSettingsMusic = new BaseCheckbox(MENU_SETTINGS_MUSIC, 0f, 0f, 30f,
                cbxTexture, buttonTexture, strPlayMusic, font, null, null, this.mAssetManager
                        .getVertexBufferObjectManager());
        this.menuItemSettingsRemember = new BaseCheckbox(MENU_SETTINGS_REMEMBER, 0f, 0f, 30f,
                cbxTexture, buttonTexture, strRememberSelectedLevel, font, null, null,
                this.mAssetManager.getVertexBufferObjectManager());

        addMenuItemToPage(PAGE_SETTINGS, this.menuItemSettingsMusic);
        addMenuItemToPage(PAGE_SETTINGS, this.menuItemSettingsRemember);

        // The listener is attached first, and the stored values are then applied with the same
        // false flag that updatePlayerData uses when it resyncs these boxes from PlayerData.
        this.menuItemSettingsMusic.setCheckedChangedListener(this);
        this.menuItemSettingsMusic.setChecked(this.mAssetManager.getPlayerData()
                .getPlayMusic(), false);
        this.menuItemSettingsRemember.setCheckedChangedListener(this);
        this.menuItemSettingsRemember.setChecked(this.mAssetManager.getPlayerData()
                .getRememberSelectedLevel(), false);

        addMenuBgToPage(PAGE_SETTINGS, new Sprite(0f, 0f, mAssetManager.getSceneTexture(
                AssetManager.SCENE_STARTSCREEN, AssetManager.TEXTURE_START_MENU_BG),
                this.mAssetManager.getVertexBufferObjectManager()));
    }

    /**
     * The credits page is static text. Each LinkButton pairs a heading with a body text, and only
     * the music and engine entries receive a link string; the other four pass null.
     */
    private void buildCreditPage(Font font) {
        final String strCredits_title = this.mAssetManager.getBase().getString(
                R.string.text_menu_credits_title);
        final String strCredits_copy = this.mAssetManager.getBase().getString(
                R.string.text_menu_txt_credits_copy);
        final String strCredits_prog_title = this.mAssetManager.getBase().getString(
                R.string.text_menu_txt_credits_prog_title);
        final String strCredit_prog = this.mAssetManager.getBase().getString(
                R.string.text_menu_txt_credits_prog);
        final String strCredits_dev_title = this.mAssetManager.getBase().getString(
                R.string.text_menu_txt_credits_dev_title);
        final String strCredits_dev = this.mAssetManager.getBase().getString(
                R.string.text_menu_txt_credits_dev);
        final String strCredits_res_title = this.mAssetManager.getBase().getString(
                R.string.text_menu_txt_credits_res_title);
        final String strCredits_res = this.mAssetManager.getBase().getString(
                R.string.text_menu_txt_credits_res);
        final String strCredits_music_title = this.mAssetManager.getBase().getString(
                R.string.text_menu_txt_credits_music_title);
        final String strCredits_music = this.mAssetManager.getBase().getString(
                R.string.text_menu_txt_credits_music);
        final String strCredits_music_link = this.mAssetManager.getBase().getString(
                R.string.text_menu_txt_credits_music_link);
        final String strCredits_engine_title = this.mAssetManager.getBase().getString(
                R.string.text_menu_txt_credits_engine_title);
        final String strCredits_engine = this.mAssetManager.getBase().getString(
                R.string.text_menu_txt_credits_engine);
        final String strCredits_engine_link = this.mAssetManager.getBase().getString(
                R.string.text_menu_txt_credits_engine_link);

        // Every credit and progress entry uses the same 30f and 440f layout values, so all rows on
        // these pages line up.
        this.menuCreditCopy = new LinkButton(this.mAssetManager, 30f, strCredits_title,
                strCredits_copy, null, 440f, font, this.mAssetManager
                        .getVertexBufferObjectManager());
        this.menuCreditProg = new LinkButton(this.mAssetManager, 30f, strCredits_prog_title,
                strCredit_prog, null, 440f, font, this.mAssetManager.getVertexBufferObjectManager());
        this.menuCreditDev = new LinkButton(this.mAssetManager, 30f, strCredits_dev_title,
                strCredits_dev, null, 440f, font, this.mAssetManager.getVertexBufferObjectManager());
        this.menuCreditRes = new LinkButton(this.mAssetManager, 30f, strCredits_res_title,
                strCredits_res, null, 440f, font, this.mAssetManager.getVertexBufferObjectManager());
        this.menuCreditMusic = new LinkButton(this.mAssetManager, 30f, strCredits_music_title,
                strCredits_music, strCredits_music_link, 440f, font, this.mAssetManager
                        .getVertexBufferObjectManager());
        this.menuCreditEngine = new LinkButton(this.mAssetManager, 30f, strCredits_engine_title,
                strCredits_engine, strCredits_engine_link, 440f, font, this.mAssetManager
                        .getVertexBufferObjectManager());

        addMenuItemToPage(PAGE_CREDITS, this.menuCreditCopy);
        addMenuItemToPage(PAGE_CREDITS, this.menuCreditProg);
        addMenuItemToPage(PAGE_CREDITS, this.menuCreditDev);
        addMenuItemToPage(PAGE_CREDITS, this.menuCreditRes);
        addMenuItemToPage(PAGE_CREDITS, this.menuCreditMusic);
        addMenuItemToPage(PAGE_CREDITS, this.menuCreditEngine);
        addMenuBgToPage(PAGE_CREDITS, new Sprite(0f, 0f, this.mAssetManager.getSceneTexture(
                AssetManager.SCENE_STARTSCREEN, AssetManager.TEXTURE_START_MENU_BG),
                this.mAssetManager.getVertexBufferObjectManager()));
    }

    private void buildProgressPage(Font font) {
        final String strProgress_max_easy_title = this.mAssetManager.getBase().getString(
                R.string.text_menu_txt_progress_max_easy_title);
        final String strProgress_max_normal_title = this.mAssetManager.getBase().getString(
                R.string.text_menu_txt_progress_max_normal_title);
        final String strProgress_max_hard_title = this.mAssetManager.getBase().getString(
                R.string.text_menu_txt_progress_max_hard_title);
        final String strProgress_perfect_max_title = this.mAssetManager.getBase().getString(
                R.string.text_menu_txt_progress_perfect_max_title);
        final String strProgress_perfect_row_title = this.mAssetManager.getBase().getString(
                R.string.text_menu_txt_progress_perfect_row_title);
        final String strProgress_time_title = this.mAssetManager.getBase().getString(
                R.string.text_menu_txt_progress_time_played_title);
        final String strProgress_walked_title = this.mAssetManager.getBase().getString(
                R.string.text_menu_txt_progress_walked_title);

        // The perfect-level total adds the normal and hard counts only. Easy levels are not
        // counted.
        int maxPerfect = this.mAssetManager.getPlayerData().getPerfectLevelCount(
                PlayerData.NORMAL)
                + this.mAssetManager.getPlayerData().getPerfectLevelCount(
                        PlayerData.HARD);
        // The best perfect streak shown is the larger of the normal and hard maxima, picked by the
        // ternary further down.
        int maxRowN = this.mAssetManager.getPlayerData().getPerfectLevelRowMax(
                PlayerData.NORMAL);
        int maxRowH = this.mAssetManager.getPlayerData().getPerfectLevelRowMax(
                PlayerData.HARD);
        long timeSpent = this.mAssetManager.getPlayerData().getTimeSpentOnLevel(
                PlayerData.EASY)
                + this.mAssetManager.getPlayerData().getTimeSpentOnLevel(
                        PlayerData.NORMAL)
                + this.mAssetManager.getPlayerData().getTimeSpentOnLevel(
                        PlayerData.HARD);
        // Splits the total milliseconds into h:mm:ss by subtracting the whole hours from the
        // minutes and the whole minutes from the seconds. For example, 3,725,000 ms gives 1 hour,
        // 62 − 60 = 2 minutes and 3725 − 3720 = 5 seconds, which prints "1:02:05". Hours are not
        // padded, so the string grows past 99 hours.
        String time = String.format("%d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(timeSpent),
                TimeUnit.MILLISECONDS.toMinutes(timeSpent)
                        - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeSpent)),
                TimeUnit.MILLISECONDS.toSeconds(timeSpent)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeSpent)));
        // Sums the walked distance over all three difficulties. It is shown with a fixed " m"
        // suffix.
        long walked = mAssetManager.getPlayerData().getWalkedDistance(PlayerData.EASY)
                + mAssetManager.getPlayerData().getWalkedDistance(PlayerData.NORMAL)
                + mAssetManager.getPlayerData().getWalkedDistance(PlayerData.HARD);

        // These values duplicate the calculations in updatePlayerStats. A change to either method
        // must be mirrored in the other, or the page shows different numbers before and after the
        // first refresh.
        this.menuProgressHighestEasy = new LinkButton(this.mAssetManager, 30f,
                strProgress_max_easy_title, String.valueOf(this.mAssetManager.getPlayerData()
                        .getFinishedLevel(PlayerData.EASY)), null, 440f, font,
                this.mAssetManager.getVertexBufferObjectManager());
        this.menuProgressHighestNormal = new LinkButton(this.mAssetManager, 30f,
                strProgress_max_normal_title, String.valueOf(this.mAssetManager.getPlayerData()
                        .getFinishedLevel(PlayerData.NORMAL)), null, 440f, font,
                this.mAssetManager.getVertexBufferObjectManager());
        this.menuProgressHighestHard = new LinkButton(this.mAssetManager, 30f,
                strProgress_max_hard_title, String.valueOf(this.mAssetManager.getPlayerData()
                        .getFinishedLevel(PlayerData.HARD)), null, 440f, font,
                this.mAssetManager.getVertexBufferObjectManager());
        this.menuProgressPerfectMax = new LinkButton(this.mAssetManager, 30f,
                strProgress_perfect_max_title, String.valueOf(maxPerfect), null, 440f, font,
                this.mAssetManager.getVertexBufferObjectManager());
        this.menuProgressPerfectRow = new LinkButton(this.mAssetManager, 30f,
                strProgress_perfect_row_title, String
                        .valueOf(maxRowN > maxRowH ? maxRowN : maxRowH), null, 440f, font,
                this.mAssetManager.getVertexBufferObjectManager());
        this.menuProgressTimePlayed = new LinkButton(this.mAssetManager, 30f,
                strProgress_time_title, time, null, 440f, font, this.mAssetManager
                        .getVertexBufferObjectManager());
        this.menuProgressWalked = new LinkButton(this.mAssetManager, 30f,
                strProgress_walked_title, String.valueOf(walked) + " m", null, 440f, font,
                this.mAssetManager.getVertexBufferObjectManager());

        addMenuItemToPage(PAGE_PROGRESS, this.menuProgressHighestEasy);
        addMenuItemToPage(PAGE_PROGRESS, this.menuProgressHighestNormal);
        addMenuItemToPage(PAGE_PROGRESS, this.menuProgressHighestHard);
        addMenuItemToPage(PAGE_PROGRESS, this.menuProgressPerfectMax);
        addMenuItemToPage(PAGE_PROGRESS, this.menuProgressPerfectRow);
        addMenuItemToPage(PAGE_PROGRESS, this.menuProgressTimePlayed);
        addMenuItemToPage(PAGE_PROGRESS, this.menuProgressWalked);
        addMenuBgToPage(PAGE_PROGRESS, new Sprite(0f, 0f, this.mAssetManager.getSceneTexture(
                AssetManager.SCENE_STARTSCREEN, AssetManager.TEXTURE_START_MENU_BG),
                this.mAssetManager.getVertexBufferObjectManager()));
    }

    /**
     * Returns whether the key was consumed. Up and down move the focus, A clicks, Back and B go up
     * one page, and any other key is forwarded to the active item.
     */
    public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
        boolean handled = true;

        switch (pKeyCode) {
            case KeyEvent.KEYCODE_DPAD_UP: {
                this.prevItem();
                break;
            } case KeyEvent.KEYCODE_DPAD_DOWN: {
                this.nextItem();
                break;
            } case KeyEvent.KEYCODE_BUTTON_A: {
                // Let the active item handle the key first, otherwise treat it as a click
                if (!this.sendKeyDown(pKeyCode, pEvent)) {
                    // A click only happens when the active item did not consume A itself. For a
                    // checkbox, for example, the item can handle the toggle on its own.
                    handled = onMenuItemClicked(getActiveItem());
                }
                break;
            } case KeyEvent.KEYCODE_BACK: {
                // On the start page backKey returns false, so Back and B are reported as unhandled
                // and left to the caller.
                handled = backKey();
                break;
            } case KeyEvent.KEYCODE_BUTTON_B: {
                handled = backKey();
                break;
            } default: {
                handled = this.sendKeyDown(pKeyCode, pEvent);
                break;
            }
        }

        return handled;
    }

    /**
     * Holds the fixed parent map. Difficulty and Info lead to Start, Level select leads to
     * Difficulty, and Credits, Settings and Progress lead to Info. PAGE_START matches no case, so
     * the method returns false there.
     */
    private boolean backKey() {
        boolean handled = false;

        switch (getActivePage()) {
            case PAGE_DIFFICULTY:
                activatePage(PAGE_START);
                handled = true;
                break;

            case PAGE_LEVELSELECT:
                activatePage(PAGE_DIFFICULTY);
                handled = true;
                break;

            case PAGE_INFO:
                activatePage(PAGE_START);
                handled = true;
                break;

            case PAGE_CREDITS:
                activatePage(PAGE_INFO);
                handled = true;
                break;

            case PAGE_SETTINGS:
                activatePage(PAGE_INFO);
                handled = true;
                break;

            case PAGE_PROGRESS:
                activatePage(PAGE_INFO);
                handled = true;
                break;
        }

        return handled;
    }

    @Override
    public boolean onMenuItemClicked(final IMenuItem pMenuItem) {
        boolean handled = true;

        // Dispatches on the item ID. Any ID without a case, such as the checkbox IDs 41 and 42,
        // returns false so the caller can treat the click as unhandled.
        switch (pMenuItem.getID()) {
            case MENU_START_LEVEL:
                activatePage(PAGE_DIFFICULTY);
                break;

            case MENU_START_INFO:
                activatePage(PAGE_INFO);
                break;

            case MENU_START_BUY:
                if (this.mPurchaseRequestListener != null) {
                    // The purchase flow happens elsewhere. When it succeeds, purchaseSuccessful
                    // unlocks the game.
                    this.mPurchaseRequestListener.purchaseRequested();
                }
                break;

            case MENU_START_QUIT:
                this.mAssetManager.getBase().finish();
                break;

            case MENU_DIFFICULTY_EASY: {
                // The difficulty is stored and updatePlayerData is called before the page switch,
                // so the level page shows the limits of the chosen difficulty rather than the
                // previous one.
                this.mSelectedDifficulty = PlayerData.EASY;
                this.updatePlayerData();

                activatePage(PAGE_LEVELSELECT);
                break;
            } case MENU_DIFFICULTY_NORMAL: {
                this.mSelectedDifficulty = PlayerData.NORMAL;
                this.updatePlayerData();

                activatePage(PAGE_LEVELSELECT);
                break;
            } case MENU_DIFFICULTY_HARD: {
                this.mSelectedDifficulty = PlayerData.HARD;
                this.updatePlayerData();

                activatePage(PAGE_LEVELSELECT);
                break;
            }

            case MENU_LEVELNEXT: {
                // Call the listener
                if (this.mLevelSelectedListener != null) {
                    // Starts the next unplayed level, recomputed here through getAllowedLevel, so
                    // the trial cap applies again at click time.
                    this.mLevelSelectedListener.onLevelSelected(this,
                            this.getAllowedLevel(mSelectedDifficulty), mSelectedDifficulty);
                }
                break;
            } case MENU_LEVELGOTO: {
                // The selector's value is saved as the last selected level first. The listener
                // then receives that stored value back through getAllowedSelectedLevel, so the
                // trial cap also applies to a level picked by hand.
                this.mAssetManager.getPlayerData().setLastSelectedLevel(mSelectedDifficulty,
                        this.menuItemLevelSelect.getValue());

                // Call the listener
                if (this.mLevelSelectedListener != null) {
                    this.mLevelSelectedListener.onLevelSelected(this,
                            this.getAllowedSelectedLevel(mSelectedDifficulty),
                            mSelectedDifficulty);
                }
                break;
            }

            case MENU_INFO_PROGRESS:
                // The stats are refreshed just before the page is shown, so the figures reflect
                // play since the labels were built in loadScene.
                this.updatePlayerStats();
                activatePage(PAGE_PROGRESS);
                break;

            case MENU_INFO_SETTINGS:
                activatePage(PAGE_SETTINGS);
                break;

            case MENU_INFO_CREDITS:
                activatePage(PAGE_CREDITS);
                break;

            default:
                handled = false;
                break;
        }

        return handled;
    }

    /**
     * Unlocks the full version at runtime. It drops the Buy item from the start page and
     * recomputes the level limits, so the trial cap no longer applies. It needs the items built by
     * loadScene.
     */
    public void setGamePurchased() {
        this.isFullGame = true;

        this.removeMenuItemFromPage(PAGE_START, this.menuItemBuy);

        this.updatePlayerData();
    }

    /**
     * The result is the finished level plus one. In the trial, any result of 20 or more is
     * replaced by 10. For example, 8 finished gives 9, 12 finished gives 13, and 19 finished gives
     * 20, which becomes 10. In the full game, 19 finished stays at 20.
     */
    private int getAllowedLevel(final int pDifficulty) {
        int lvl = this.mAssetManager.getPlayerData().getFinishedLevel(pDifficulty) + 1;

        if (!this.isFullGame && lvl >= 20) {
            lvl = 10;
        }

        return lvl;
    }

    /**
     * Applies the same trial cap as getAllowedLevel, but to the stored last selected level rather
     * than to finished+1. For example, a stored 25 in the trial becomes 10, while a stored 15 is
     * returned as is.
     */
    private int getAllowedSelectedLevel(final int pDifficulty) {
        int lvl = this.mAssetManager.getPlayerData().getLastSelectedLevel(pDifficulty);

        if (!this.isFullGame && lvl >= 20) {
            lvl = 10;
        }

        return lvl;
    }

    // ===========================================================
    // Methods
    // ===========================================================

    public void updatePlayerStats() {
        // Recomputes the same aggregates as buildProgressPage, using the same h:mm:ss split and
        // the larger-streak choice. It then writes the results into the existing labels instead of
        // creating new items.
        int maxPerfect = this.mAssetManager.getPlayerData().getPerfectLevelCount(
                PlayerData.NORMAL)
                + this.mAssetManager.getPlayerData().getPerfectLevelCount(
                        PlayerData.HARD);
        int maxRowN = this.mAssetManager.getPlayerData().getPerfectLevelRowMax(
                PlayerData.NORMAL);
        int maxRowH = this.mAssetManager.getPlayerData().getPerfectLevelRowMax(
                PlayerData.HARD);
        long timeSpent = this.mAssetManager.getPlayerData().getTimeSpentOnLevel(
                PlayerData.EASY)
                + this.mAssetManager.getPlayerData().getTimeSpentOnLevel(
                        PlayerData.NORMAL)
                + this.mAssetManager.getPlayerData().getTimeSpentOnLevel(
                        PlayerData.HARD);
        String time = String.format("%d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(timeSpent),
                TimeUnit.MILLISECONDS.toMinutes(timeSpent)
                        - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeSpent)),
                TimeUnit.MILLISECONDS.toSeconds(timeSpent)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeSpent)));
        long walked = mAssetManager.getPlayerData().getWalkedDistance(PlayerData.EASY)
                + mAssetManager.getPlayerData().getWalkedDistance(PlayerData.NORMAL)
                + mAssetManager.getPlayerData().getWalkedDistance(PlayerData.HARD);

        this.menuProgressHighestEasy.setLabelText(String.valueOf(this.mAssetManager
                .getPlayerData().getFinishedLevel(PlayerData.EASY)));
        this.menuProgressHighestNormal.setLabelText(String.valueOf(this.mAssetManager
                .getPlayerData().getFinishedLevel(PlayerData.NORMAL)));
        this.menuProgressHighestHard.setLabelText(String.valueOf(this.mAssetManager
                .getPlayerData().getFinishedLevel(PlayerData.HARD)));
        this.menuProgressPerfectMax.setLabelText(String.valueOf(maxPerfect));
        this.menuProgressPerfectRow.setLabelText(String
                .valueOf(maxRowN > maxRowH ? maxRowN : maxRowH));
        this.menuProgressTimePlayed.setLabelText(time);
        this.menuProgressWalked.setLabelText(String.valueOf(walked) + " m");
    }

    /**
     * Resyncs the level page and the settings checkboxes with PlayerData for the current
     * difficulty. Difficulty clicks, the remember checkbox, a purchase and every player-data
     * change all call it.
     */
    public void updatePlayerData() {
        int maxlvl = this.getAllowedLevel(this.mSelectedDifficulty);
        int sellvl = this.getAllowedSelectedLevel(this.mSelectedDifficulty);

        // With "remember level" on, the selector shows the stored (capped) last selection.
        // Otherwise it jumps to the highest allowed level. The two calls pass different second
        // arguments to setValue.
        if (this.mAssetManager.getPlayerData().getRememberSelectedLevel()) {
            this.menuItemLevelSelect.setValue(sellvl, false);
        } else {
            this.menuItemLevelSelect.setValue(maxlvl, true);
        }

        // The Next title and the selector's upper limit both follow the newly computed allowed
        // level. For example, switching to a difficulty with 2 levels finished shows " (3)" and
        // limits the selector to 3.
        this.menuItemLevelNext.setTitleText(" (" + maxlvl + ")", true);
        this.menuItemLevelSelect.setMaxValue(maxlvl);

        // The checkboxes are set from stored data with the false flag, as in buildSettingPage, so
        // they match PlayerData after any outside change.
        this.menuItemSettingsMusic.setChecked(this.mAssetManager.getPlayerData()
                .getPlayMusic(), false);
        this.menuItemSettingsRemember.setChecked(this.mAssetManager.getPlayerData()
                .getRememberSelectedLevel(), false);
    }

    @Override
    public void registerLevelSelectedListener(final ILevelSelectedListener pListener) {
        this.mLevelSelectedListener = pListener;
    }

    @Override
    public void unregisterLevelSelectedListener(final ILevelSelectedListener pListener) {
        // Clears the field only when the same instance is passed. Unregistering a listener that is
        // not current leaves the current one in place.
        if (this.mLevelSelectedListener != null
                && this.mLevelSelectedListener == pListener) {
            this.mLevelSelectedListener = null;
        }
    }

    public void registerPurchaseRequestListener(final IIAPPurchaseRequestListener pListener) {
        // Stores a single purchase listener. The Buy click is ignored while none is registered.
        this.mPurchaseRequestListener = pListener;
    }

    @Override
    public void onCheckedChanged(final IMenuItem pCbx, final boolean pValue) {
        // Receives toggles from both settings checkboxes and identifies them by item ID.
        switch (pCbx.getID()) {
            case MENU_SETTINGS_MUSIC: {
                // The branch follows the boolean returned by setPlayMusic, not pValue directly. On
                // true, the start-screen music is resumed from the beginning, but only if it
                // exists, is not released and is not already playing.
                if (this.mAssetManager.getPlayerData().setPlayMusic(pValue)) {
                    Music m = this.mAssetManager.getSceneMusic(AssetManager.SCENE_STARTSCREEN,
                            AssetManager.MUSIC_FOREST);
                    if (m != null && !m.isReleased() && !m.isPlaying()) {
                        m.resume();
                        m.seekTo(0);
                    }
                } else {
                    Music m = this.mAssetManager.getSceneMusic(AssetManager.SCENE_STARTSCREEN,
                            AssetManager.MUSIC_FOREST);
                    // On false, the music is paused, but only if it exists, is not released and is
                    // currently playing, so a repeated false does nothing.
                    if (m != null && !m.isReleased() && m.isPlaying()) {
                        m.pause();
                    }
                }

                break;
            } case MENU_SETTINGS_REMEMBER: {
                // The new preference is saved first, so the updatePlayerData call right after
                // picks the selector value according to it.
                this.mAssetManager.getPlayerData().setRememberLevel(pValue);
                this.updatePlayerData();

                break;
            }
        }
    }

    @Override
    public void onPlayerDataChanged() {
        // Any change in PlayerData, such as a finished level, reruns the full resync. This also
        // resets the selector to the stored or maximum level.
        this.updatePlayerData();
    }

    @Override
    public void addedProduct(List<Product> pProductList) {
        // Not implemented
    }

    @Override
    public void addedReceipt(List<Receipt> pReceiptList) {
        // Not implemented
    }

    @Override
    public void purchaseSuccessful(String pProductID) {
        // Any successful purchase unlocks the full game, whatever product ID is reported.
        this.setGamePurchased();
    }

}
