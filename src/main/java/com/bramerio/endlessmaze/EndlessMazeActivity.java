/*
 * Runs the game's single activity, which owns the engine, the shared preferences and the scene
 * switching between splash, start menu and maze. onCreateEngineOptions opens the preferences and
 * camera, onCreateResources builds the AssetManager from them, and onCreateScene shows the splash
 * until a timer hands off to loadStartScreen. Menu and maze scenes report back through listener
 * callbacks, which route to loadMaze, tryLoadMaze or back to the menu, while mScene tracks which
 * scene receives key input. Purchase state is checked through stored user data and the IAP
 * manager, and setPurchased unlocks the full game and records the purchase.
 */
package com.bramerio.endlessmaze;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.bramerio.endlessmaze.iap.IAPHelper;
import com.bramerio.endlessmaze.iap.IAPManager;
import com.bramerio.endlessmaze.iap.IIAPListener;
import com.bramerio.endlessmaze.iap.IIAPPurchaseRequestListener;
import com.bramerio.endlessmaze.manager.AssetManager;
import com.bramerio.endlessmaze.scenes.ILevelFinished;
import com.bramerio.endlessmaze.scenes.ILevelFinishedListener;
import com.bramerio.endlessmaze.scenes.ILevelSelectedListener;
import com.bramerio.endlessmaze.scenes.MazeScene;
import com.bramerio.endlessmaze.scenes.PagedMenuScene;
import com.bramerio.endlessmaze.scenes.SplashScene;
import com.bramerio.endlessmaze.scenes.StartScreenScene;
import com.bramerio.endlessmaze.util.OffsetChaseCamera;
import com.bramerio.endlessmaze.world.PlayerData;

import java.util.List;

import org.andengine.audio.music.Music;
import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.opengl.util.GLState;
import org.andengine.ui.activity.SimpleBaseGameActivity;

import tv.ouya.console.api.OuyaController;
import tv.ouya.console.api.Product;
import tv.ouya.console.api.Receipt;

public class EndlessMazeActivity extends SimpleBaseGameActivity
                                 implements PagedMenuScene.IOnMenuItemClickListener,
                                            ILevelFinishedListener,
                                            ILevelSelectedListener,
                                            IIAPListener,
                                            IIAPPurchaseRequestListener,
                                            SharedPreferences.OnSharedPreferenceChangeListener
{
  /**
   * Name of the private SharedPreferences file that onCreateEngineOptions opens and PlayerData is
   * built from.
   */
  public static String SHARED_PREFS_NAME = "endlessMazeData";

  // ===========================================================
  // Fields
  // ===========================================================

  private SharedPreferences mPrefs;
  private AssetManager mAssets;
  /**
   * Created in onCreate, before the AssetManager exists, and handed to the AssetManager in
   * onCreateResources.
   */
  private IAPManager mIAPManagerTmp;

  private OffsetChaseCamera mCamera;

  private SplashScene mSplash;
  private StartScreenScene mStartMenu;
  private MazeScene mMaze;
  /**
   * Scene currently set on the engine; the key handlers use its type to decide which scene gets
   * input.
   */
  private Scene mScene;

  /**
   * Set in onPause and cleared in onResume; while true, key events skip the scenes and go straight
   * to the base activity.
   */
  private boolean mPaused = false;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Built before super.onCreate so the purchase manager already exists when the engine lifecycle
    // starts.
    this.mIAPManagerTmp = new IAPManager(this, this);
    this.mIAPManagerTmp.onCreate(savedInstanceState);

    OuyaController.init(this);
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onDestroy()
  {
    // The lifecycle forwards below are guarded because mAssets is only assigned in
    // onCreateResources, which may not have run yet.
    if (this.mAssets != null){
      this.mAssets.getIAPManager().onDestroy();
    }
    super.onDestroy();
  }

  @Override
  protected void onStart()
  {
    super.onStart();
    if (this.mAssets != null){
      this.mAssets.getIAPManager().onStart();
    }
  }

  @Override
  protected void onStop()
  {
    if (this.mAssets != null){
      this.mAssets.getIAPManager().onStop();
    }
    super.onStop();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if (this.mAssets != null){
      this.mAssets.getIAPManager().onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    if (this.mAssets != null){
      this.mAssets.getIAPManager().onSaveInstanceState(outState);
    }
  }

  // ===========================================================
  // AndEngine Methods
  // ===========================================================

  @Override
  public EngineOptions onCreateEngineOptions()
  {
    this.mCamera = new OffsetChaseCamera(0, 0, AssetManager.CAMERA_WIDTH, AssetManager.CAMERA_HEIGHT);
    this.mCamera.setBounds(0, 0, AssetManager.CAMERA_WIDTH, AssetManager.CAMERA_HEIGHT);
    this.mCamera.setBoundsEnabled(true);

    // Preferences are opened here because onCreateResources, which runs after this method, builds
    // PlayerData from mPrefs.
    this.mPrefs = getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    this.mPrefs.registerOnSharedPreferenceChangeListener(this);
    this.onSharedPreferenceChanged(mPrefs, null);

    // Fixed landscape with FillResolutionPolicy stretches the CAMERA_WIDTH by CAMERA_HEIGHT view
    // to the whole screen.
    EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new FillResolutionPolicy(), this.mCamera);
    engineOptions.getAudioOptions().setNeedsMusic(true);

    return engineOptions;
  }

  @Override
  public Engine onCreateEngine(EngineOptions pEngineOptions)
  {
    return new Engine(pEngineOptions);
  }

  @Override
  public synchronized void onSurfaceCreated(GLState pGLState)
  {
    super.onSurfaceCreated(pGLState);
    pGLState.enableDither();
  }

  @Override
  public void onCreateResources()
  {
    this.mAssets = new AssetManager(this, this.mIAPManagerTmp, new PlayerData(this.mPrefs, this), this.mCamera);

    // A failed splash load only shows a toast; the game still goes on to onCreateScene.
    if (!this.mAssets.loadSceneAssets(AssetManager.SCENE_SPLASHSCREEN)) {
      toastOnUIThread(getString(R.string.error_loading_game), Toast.LENGTH_LONG);
    }
  }

  @Override
  public Scene onCreateScene()
  {
    this.mSplash = new SplashScene(this.mAssets);
    this.mSplash.loadScene();
    this.mScene = this.mSplash;

    // One-shot two-second timer; it fires on the engine's update thread, so loadStartScreen is
    // posted to the UI thread.
    this.mScene.registerUpdateHandler(new TimerHandler(2.0f, false, new ITimerCallback(){
      @Override
      public void onTimePassed(TimerHandler pTimerHandler){
        runOnUiThread(new Runnable()
        {
            @Override
            public void run(){
              loadStartScreen();
            }
        });
      }
    }));

    return this.mScene;
  }

  // ===========================================================
  // Input Methods
  // ===========================================================

  @Override
  public boolean onKeyDown(int pKeyCode, KeyEvent pEvent)
  {
    boolean result = true;
    boolean keyDown = false;
    // While paused, scenes never see keys, so a half-torn-down scene cannot react to them.
    if (this.mPaused) {
      result = super.onKeyDown(pKeyCode, pEvent);
    }
    else {
      // In the maze the scene gets the key first and the controller API second; only if both
      // decline does the activity handle it.
      if (this.mScene instanceof MazeScene) {
        keyDown = this.mMaze.onKeyDown(pKeyCode, pEvent);
        if (!keyDown) {
          keyDown = OuyaController.onKeyDown(pKeyCode, pEvent);
        }
      }

      if (!keyDown)
      {
        if (this.mScene instanceof MazeScene)
        {
          // Back in the maze drops the maze's update handlers and returns to the start menu,
          // refreshing it with the latest player data; result stays true, so the key counts as
          // consumed.
          if (pKeyCode == KeyEvent.KEYCODE_BACK && pEvent.getAction() == KeyEvent.ACTION_DOWN){
            this.mScene.clearUpdateHandlers();
            this.mScene = this.mStartMenu;
            this.mStartMenu.updatePlayerData();
            this.getEngine().setScene(this.mScene);
          }
          else {
            result = super.onKeyDown(pKeyCode, pEvent);
          }
        }
        else if (this.mScene instanceof StartScreenScene)
        {
          if (!this.mStartMenu.onKeyDown(pKeyCode, pEvent)) // let the scene handle its keys first, the back key is handled here
          {
            // Back on the start screen finishes the activity only when the menu scene did not use
            // the key itself.
            if (pKeyCode == KeyEvent.KEYCODE_BACK && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
              this.finish();
            }
            result = super.onKeyDown(pKeyCode, pEvent);
          }
        }
        else {
          result = super.onKeyDown(pKeyCode, pEvent);
        }
      }
      else { // probably not needed, as keyDown is already true here
        result = keyDown ? keyDown : super.onKeyDown(pKeyCode, pEvent);
      }

    }
    return result;
  }

  @Override
  public boolean onKeyUp(int pKeyCode, KeyEvent pEvent)
  {
    // Unlike onKeyDown, the default here is false, so unhandled key-ups fall through to the base
    // activity.
    boolean result = false;
    boolean keyDown = false;
    if (this.mPaused) {
      result = super.onKeyUp(pKeyCode, pEvent);
    }
    else {
      if (this.mScene instanceof MazeScene) {
        keyDown = this.mMaze.onKeyUp(pKeyCode, pEvent);
        if (!keyDown) {
          keyDown = OuyaController.onKeyUp(pKeyCode, pEvent);
        }
      }

      result = keyDown ? keyDown : super.onKeyUp(pKeyCode, pEvent);
    }
    return result;
  }

  @Override
  public boolean onGenericMotionEvent(MotionEvent event) {
    // Controller motion is offered to the controller API first and reaches the base activity only
    // if it was not consumed.
    return OuyaController.onGenericMotionEvent(event) || super.onGenericMotionEvent(event);
  }

  @Override
  protected void onPause(){
    if (this.mAssets != null){
      // Only the start screen's forest track is paused; maze music is not touched here.
      Music m = this.mAssets.getSceneMusic(AssetManager.SCENE_STARTSCREEN, AssetManager.MUSIC_FOREST);
      if (m != null && !m.isReleased() && m.isPlaying()) {
        m.pause();
      }
    }
    if (this.mAssets != null){
      this.mAssets.getIAPManager().onPause();
    }
    this.mPaused = true;
    super.onPause();
  }

  @Override
  protected synchronized void onResume(){
    super.onResume();

    if (this.mAssets != null){
      Music m = this.mAssets.getSceneMusic(AssetManager.SCENE_STARTSCREEN, AssetManager.MUSIC_FOREST);
      PlayerData p = this.mAssets.getPlayerData();
      // Music resumes only when the player setting allows it; seekTo(0) after resume restarts the
      // track from the beginning.
      if (m != null && !m.isReleased() && !m.isPlaying() && p.getPlayMusic()) {
        m.resume();
        m.seekTo(0);
      }
    }

    if (this.mAssets != null){
      this.mAssets.getIAPManager().onResume();
    }
    this.mPaused = false;
  }

  // ===========================================================
  // Scene Methods
  // ===========================================================
  public void loadStartScreen() {
    // Builds the menu once and reuses it on later calls; if the start-screen assets fail to load,
    // the game shows a toast and closes.
    if (this.mAssets.loadSceneAssets(AssetManager.SCENE_STARTSCREEN)) {
      if (this.mStartMenu == null){
        Music m = this.mAssets.getSceneMusic(AssetManager.SCENE_STARTSCREEN, AssetManager.MUSIC_FOREST);
        // The track is started and then paused when music is disabled, so the Music object has
        // been played before any later resume call.
        if (m != null && !m.isReleased() && !m.isPlaying()) {
          m.play();
        }

        if (m != null && !this.mAssets.getPlayerData().getPlayMusic()) {
          m.pause();
        }

        // isPurchased(false) runs before the constructor, while mStartMenu is still null, so it
        // must not request a scene update.
        this.mStartMenu = new StartScreenScene(this.mAssets, this.isPurchased(false));
        this.mStartMenu.loadScene();
        this.mStartMenu.registerOnMenuItemClickListener(this);
        this.mStartMenu.registerLevelSelectedListener(this);
        this.mStartMenu.registerPurchaseRequestListener(this);

        // Loads maze assets now, so the first level start finds them already loaded.
        this.mAssets.loadSceneAssets(AssetManager.SCENE_MAZE); // preload maze resources
      }

      this.mScene = this.mStartMenu;
      this.getEngine().setScene(this.mScene);
    }
    else {
      toastOnUIThread(getString(R.string.error_loading_game), Toast.LENGTH_LONG);
      this.finish();
    }
  }

  public void showSplashScreen() {
    this.mSplash.setTitle();
    this.mScene = this.mSplash;
    this.getEngine().setScene(this.mScene);
  }

  public void loadMaze(final int pLevel, final int pDifficulty) {
    this.showSplashScreen();

    // Clears any timer still on the splash so repeated level requests do not stack several pending
    // loads.
    this.mSplash.clearUpdateHandlers();
    // The one-second delay lets the splash be shown before tryLoadMaze builds the level on the UI
    // thread; the splash is also passed to loadNewLevel.
    this.mSplash.registerUpdateHandler(new TimerHandler(1.0f, false, new ITimerCallback(){
      @Override
      public void onTimePassed(TimerHandler pTimerHandler){
        runOnUiThread(new Runnable()
        {
            @Override
            public void run(){
              tryLoadMaze(pLevel, pDifficulty);
            }
        });
      }
    }));
  }

  public void tryLoadMaze(int pLevel, int pDifficulty) {
    // Without the full game only levels up to 20 load: level 20 plays, level 21 shows the buy
    // message and returns to the menu.
    if (!this.mAssets.isFullGame() && pLevel > 20) {
      toastOnUIThread(getString(R.string.iap_msg_buy), Toast.LENGTH_LONG);
      this.loadStartScreen();
    }
    else {
      if (this.mAssets.loadSceneAssets(AssetManager.SCENE_MAZE)) {
        // The maze scene is created on first use and reused for every later level.
        if (this.mMaze == null){
          this.mMaze = new MazeScene(this.mAssets, this);
          this.mMaze.registerLevelFinishedListener(this);
        }

        if (this.mMaze.loadNewLevel(pLevel, pDifficulty, this.mSplash)) {
          this.mScene = this.mMaze;
          this.getEngine().setScene(this.mScene);
        }
        else {
          // Each failure path shows a toast and returns to the start menu rather than leaving the
          // splash up.
          toastOnUIThread(getString(R.string.error_loading_level), Toast.LENGTH_LONG);
          this.loadStartScreen();
        }
      }
      else {
        toastOnUIThread(getString(R.string.error_loading_textures), Toast.LENGTH_LONG);
        this.loadStartScreen();
      }
    }
  }

  @Override
  public boolean onMenuItemClicked(IMenuItem pMenuItem)
  {
    boolean result = false;
    switch (pMenuItem.getID()) {
      // Only QUIT is handled; every other item returns false.
      case StartScreenScene.QUIT:
        this.finish();
        result = true;
        break;
      default:
        break;
    }
    return result;
  }

  @Override
  public void onLevelSelected(Scene pScene, int pLevel, int pDifficulty)
  {
    this.loadMaze(pLevel, pDifficulty);
  }

  @Override
  public void onLevelFinished(Scene pScene, MazeScene.MazeDataObj mazeData)
  {
    // Going back refreshes the menu's player data only after a won level; any action other than
    // back or next finishes the activity.
    if (mazeData.FinishedAction == ILevelFinished.ACTION_GO_BACK) {
      this.mScene = this.mStartMenu;
      if (mazeData.FinishedCode == ILevelFinished.LEVEL_WON) {
        this.mStartMenu.updatePlayerData();
      }
      this.getEngine().setScene(this.mStartMenu);
    }
    else if (mazeData.FinishedAction == ILevelFinished.ACTION_GO_NEXT) {
      // Requests the next level at the same difficulty; finishing level 20 asks for 21, which
      // tryLoadMaze blocks unless the full game is owned.
      this.loadMaze(mazeData.Level+1, mazeData.Difficulty);
    }
    else {
      this.finish();
    }
  }

  // ===========================================================
  // Other Methods
  // ===========================================================

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
  {
    // ignored
  }

  @Override
  public void addedReceipt(List<Receipt> pReceiptList)
  {
    // ignored
  }

  @Override
  public void addedProduct(List<Product> pProductList)
  {
    // ignored
  }

  @Override
  public void purchaseSuccessful(String pProductID)
  {
    // The menu is refreshed only if it already exists, since setPurchased would otherwise
    // dereference a null mStartMenu.
    this.setPurchased(this.mStartMenu != null);
  }

  @Override
  public void purchaseRequested()
  {
    // A return code of 2 marks the game purchased, 4 shows an error toast, and any other code does
    // nothing here.
    int code = this.mAssets.getIAPManager().doPurchase("endless_maze_full");
    switch (code) {
      case 2:
        this.setPurchased(true);
        break;
      case 4:
        toastOnUIThread("An error occured during purchase request!", Toast.LENGTH_LONG);
        break;
      default:
        break;
    }
  }

  @Override
  public void purchaseRequested(String pProductID)
  {
    // ignored
  }

  public boolean isPurchased(boolean doSceneUpdate)
  {
    PlayerData.UserDataObj obj = this.mAssets.getPlayerData().getUserData();
    boolean result = false;

    // Stored user data counts as a purchase only if its Add field equals this device's serial and
    // its token decrypts with that serial to the product ID.
    if (obj != null && obj.Add != null && obj.Add.equals(Build.SERIAL) && IAPHelper.decryptString(obj.Token, Build.SERIAL).equals("endless_maze_full")) {
      this.setPurchased(doSceneUpdate);
      result = true;
    }
    else {
      // Without matching stored data, the IAP manager is asked; a positive answer is then written
      // back through setPurchased.
      result = this.mAssets.getIAPManager().isPurchased("endless_maze_full");

      if (result) {
        this.setPurchased(doSceneUpdate);
      }
    }
    return result;
  }

  private void setPurchased(boolean doSceneUpdate)
  {
    // Unlocks levels above 20 and stores the product ID encrypted with the device serial, which
    // isPurchased later checks on startup.
    this.mAssets.setFullGame();
    this.mAssets.getPlayerData().setUserData(IAPHelper.encryptString("endless_maze_full", Build.SERIAL), Build.SERIAL);

    if (doSceneUpdate)
      this.mStartMenu.setGamePurchased();
  }
}
