/*
 * Runs one maze level as an AndEngine scene: it generates a maze, lays its cells out through a
 * sprite pool, places start and end markers and the player, and builds a HUD with clock, distance
 * and level labels plus four fog particle systems shown only on hard difficulty. The first load
 * builds all of these objects and later loads reuse them, resetting state in place. Each frame,
 * controller input becomes a single-axis move for the player, and reaching the end cell pauses
 * play, records the result and shows a finished scene. Pause-menu and finished-scene callbacks
 * then hand a MazeDataObj to the registered level-finished listener, save the maze, or close the
 * activity. On levels above 50 only a window of cells near the player is kept, scrolled as the
 * player crosses cells.
 */
package com.bramerio.endlessmaze.scenes;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.bramerio.endlessmaze.R;
import com.bramerio.endlessmaze.iap.IIAPPurchaseRequestListener;
import com.bramerio.endlessmaze.manager.AssetManager;
import com.bramerio.endlessmaze.manager.MazeCellPool;
import com.bramerio.endlessmaze.player.ICellVisitedListener;
import com.bramerio.endlessmaze.player.IPlayerWalkedListener;
import com.bramerio.endlessmaze.player.MazePlayer;
import com.bramerio.endlessmaze.util.IProgressListener;
import com.bramerio.endlessmaze.util.InfoSprite;
import com.bramerio.endlessmaze.world.CellSprite;
import com.bramerio.endlessmaze.world.IMazeCell;
import com.bramerio.endlessmaze.world.LevelConstants;
import com.bramerio.endlessmaze.world.MazeGenerator;
import com.bramerio.endlessmaze.world.MemorySaveMaze;
import com.bramerio.endlessmaze.world.PlayerData;
import com.bramerio.endlessmaze.world.SavedMaze;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.IEntityParameterCallable;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.IParticleEmitter;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.AlphaParticleInitializer;
import org.andengine.entity.particle.initializer.RotationParticleInitializer;
import org.andengine.entity.particle.initializer.ScaleParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.color.Color;
import org.andengine.util.color.ColorUtils;

import tv.ouya.console.api.OuyaController;

public class MazeScene extends Scene implements ILevelFinished, IGarbageCollectable, ICellVisitedListener, IPlayerWalkedListener, IPauseSceneListener, IFinishedSceneListener {
	/**
	 * Format for the walked label: the whole number of walking steps counted in mWalkedDist.
	 */
	private static final String WALKEDSTRING = "%d";
	/**
	 * Format for the clock label as hours, two-digit minutes and two-digit seconds, e.g. 1:02:05.
	 */
	private static final String TIMESTRING = "%d:%02d:%02d";
	private AssetManager mAssetManager;

	/**
	 * Row of the player's sprite sheet used by the current walking animation; -1 means no walk has
	 * started since the level loaded, so the idle frame falls back to tile 0.
	 */
	private int animRow = -1;
	private MazePlayer player;
	private HUD mHUDControls;
	private Entity mPlayerLayer;
	private Entity mCellLayer;
	private MazeCellPool mCellPool;
	private IIAPPurchaseRequestListener mPurchaseRequestListener = null;
	private InfoSprite mInfoLeft, mInfoRight, mInfoCenter;
	private Sprite mCellStart, mCellEnd;
	private PauseScene mPauseScene;
	private FinishedScene mFinishedScene;
	private Entity mCellObjectLayer, mHUDFogLayer, mHUDObjectLayer;
	/**
	 * Clock state: mTimeElapsed is accumulated play time in nanoseconds, mTimeStamp the
	 * System.nanoTime reading of the last clock tick, and mHours the whole hours already shown,
	 * which only grows within a level.
	 */
	private long mHours = 0L, mTimeElapsed, mTimeStamp;
	/**
	 * isPaused stops input, goal checks and clock accumulation; isFinished is set once the
	 * finished scene is shown and blocks the pause menu from then on.
	 */
	private boolean isPaused = false, isFinished = false;
	private ILevelFinishedListener mLevelFinishedListener;
	/**
	 * mWalkedDist counts whole walking steps of AssetManager.PLAYER_WALKED_TRESHOLD each;
	 * mMazePerfectDist is derived from the solution cell count and compared directly with
	 * mWalkedDist.
	 */
	private long mWalkedDist, mMazePerfectDist = 0;
	/**
	 * Walked distance not yet converted to whole steps; kept below the threshold after each
	 * conversion in onPlayerWalked.
	 */
	private float mWalkedDistCM;
	private int mLevel, mDifficulty;
	private MemorySaveMaze mMemMaze;
	/**
	 * isLoaded tells whether the scene objects have been built once; doRangeCheck switches to
	 * keeping only the cells around the player and is on for levels above 50.
	 */
	private boolean isLoaded = false, doRangeCheck = false;

	/* Particle stuff */
	private RectangleParticleEmitter FOG_EMITTER_N, FOG_EMITTER_S, FOG_EMITTER_W, FOG_EMITTER_E;
	/**
	 * One emitter and one particle system per screen edge; the emitters are rectangles in HUD
	 * space given by centre and size.
	 */
	private SpriteParticleSystem FOG_SYSTEM_N, FOG_SYSTEM_S, FOG_SYSTEM_W, FOG_SYSTEM_E;

	/**
	 * Last direction sent to playerMovement; starting at centre means the first idle frame changes
	 * nothing.
	 */
	private int lastKeyCode = KeyEvent.KEYCODE_DPAD_CENTER;
	/**
	 * Result of the level won in this scene; built at the goal and handed to the listener from
	 * onFinishedAction.
	 */
	private MazeDataObj mMDO;
	
	/**
	 * Plain holder for a level's outcome, passed to PlayerData and to the level-finished listener;
	 * TimeSpent is in milliseconds.
	 */
	public class MazeDataObj {
		public int Difficulty = 0;
		public int Level = 0;
		public boolean IsWon = false, IsPerfect = false;
		public long WalkedDistance = 0;
		public long PerfectDistance = 0;
		public long TimeSpent = 0;
		public SavedMaze Maze = null;
		public int FinishedCode = 0; // 0: level won, 1: level left, 2: maze saved
		/**
		 * Set by this scene to ACTION_GO_NEXT or ACTION_GO_BACK to tell the listener where to go.
		 */
		public int FinishedAction = 0;
	}
	
	/**
	 * Only stores collaborators; nothing is built until the first load through loadNewLevel or
	 * tryLoadNewLevel.
	 */
	public MazeScene(AssetManager pAssetManager, IIAPPurchaseRequestListener pPurchaseRequestListener) {
		mAssetManager = pAssetManager;
		mLevelFinishedListener = null;
		mPurchaseRequestListener = pPurchaseRequestListener;
	}

	/**
	 * Builds the whole scene for the first level: layers, pool, start and end sprites, the
	 * generated maze, player, camera chase, HUD with fog and labels, the clock timer and the pause
	 * and finished scenes. Returns false after a toast if the generator runs out of memory, if the
	 * maze is not finished, or if any exception is thrown; isLoaded becomes true only on full
	 * success.
	 */
	private boolean tryLoadScene(int pLevel, int pDifficulty, IProgressListener<Integer> pListener) {
		boolean noError = true;
		mLevel = pLevel;
		mDifficulty = pDifficulty;

		try {
			// Large levels keep only the cells near the player: level 50 lays out every cell,
			// level 51 only a window.
			doRangeCheck = (mLevel > 50);
			mWalkedDist = 0;
			// Layers are attached in this order so cells draw first, then the start and end
			// markers, then the player on top.
			mCellLayer = new Entity(0, 0);
			this.attachChild(mCellLayer);

			mCellObjectLayer = new Entity(0,0);
			this.attachChild(mCellObjectLayer);

			mPlayerLayer = new Entity(0, 0);
			this.attachChild(mPlayerLayer);

			// Set scene background
			this.setBackground(new Background(ColorUtils.convertARGBPackedIntToColor(LevelConstants.getColor(pLevel))));

			// Create Pools
			mCellPool = new MazeCellPool(mCellLayer, AssetManager.SCENE_MAZE, mAssetManager);
			mCellPool.setRangeCheckEnabled(doRangeCheck);

			// Create Start & End Cells
			mCellStart = new Sprite(0, 0, this.mAssetManager.getSceneTexture(AssetManager.SCENE_MAZE, AssetManager.TEXTURE_CELL_START), this.mAssetManager.getVertexBufferObjectManager());
			mCellEnd = new Sprite(0, 0, this.mAssetManager.getSceneTexture(AssetManager.SCENE_MAZE, AssetManager.TEXTURE_CELL_END), this.mAssetManager.getVertexBufferObjectManager());

			mCellObjectLayer.attachChild(mCellStart);
			mCellObjectLayer.attachChild(mCellEnd);

			// Generate maze
			try {
				// The generator result is used as a MemorySaveMaze; any other runtime type throws
				// ClassCastException, which the outer catch turns into a failed load.
				mMemMaze = (MemorySaveMaze)MazeGenerator.generateIMaze(LevelConstants.getLevelX(pLevel), LevelConstants.getLevelY(pLevel), pListener);
			} catch (OutOfMemoryError oom) {
				mAssetManager.getBase().toastOnUIThread(mAssetManager.getBase().getString(R.string.error_maze_oom), Toast.LENGTH_LONG);
				return false;
			}

			// An unfinished maze counts as a failed load and nothing below is built.
			if (mMemMaze.isFinished()) {
				int cols = mMemMaze.getWidth();
				int rows = mMemMaze.getHeight();

				for (int y = 0; y < rows; ++y) {
					for (int x = 0; x < cols; ++x) {
						// With range checking on, addIMazeCell skips cells outside the starting
						// window, so this loop only fills the pool near the start.
						addIMazeCell(x, y);
					}
				}

				IMazeCell start = mMemMaze.getStart();
				IMazeCell end = mMemMaze.getEnd();

				mCellEnd.setPosition(AssetManager.convertCellXToWorldX(end.cellX), AssetManager.convertCellYToWorldY(end.cellY));
				mCellStart.setPosition(AssetManager.convertCellXToWorldX(start.cellX), AssetManager.convertCellYToWorldY(start.cellY));

				player = new MazePlayer(mAssetManager, mMemMaze, this.mAssetManager.getSceneITiledTextureRegion(AssetManager.SCENE_MAZE, AssetManager.TEXTURE_PLAYER), this.mAssetManager.getVertexBufferObjectManager());

				player.setCurrentTileIndex(0);
				player.registerCellVisitedListener(this);
				player.registerPlayerWalkedListener(this);
				// Shortest route length: a solution of 10 cells has 9 moves between cells, giving
				// 9 * METER_PER_CELL.
				mMazePerfectDist = (mMemMaze.getSolutionCellCount() - 1) * AssetManager.METER_PER_CELL;

				this.mPlayerLayer.attachChild(player);

				/* Camera settings */
				mAssetManager.getBoundCamera().setBoundsEnabled(false);
				// The camera follows the player with bounds off, so it can move past the maze
				// edges.
				mAssetManager.getBoundCamera().setChaseEntity(player);
				mAssetManager.getBoundCamera().setOffsets(0f, 0f);

				/* HUD Controls */
				mHUDControls = new HUD();
				mHUDControls.setCamera(mAssetManager.getBoundCamera());
				ITiledTextureRegion hudInfoLabelTexture = this.mAssetManager.getSceneITiledTextureRegion(AssetManager.SCENE_MAZE, AssetManager.TEXTURE_INFO_LABEL);
				Font font = this.mAssetManager.getSceneFont(AssetManager.SCENE_MAZE, AssetManager.FONT_SCENE_INFO);
				String strLvl = this.mAssetManager.getBase().getString(R.string.text_scene_info_level);
				String strTime = this.mAssetManager.getBase().getString(R.string.text_scene_info_time);
				String strWalked = this.mAssetManager.getBase().getString(R.string.text_scene_info_walked);

				// Create the SpriteParticleSystem
				FOG_EMITTER_N = new RectangleParticleEmitter(960, 0, 1920, 256);
				FOG_EMITTER_S = new RectangleParticleEmitter(960, 952, 1920, 256);
				FOG_EMITTER_W = new RectangleParticleEmitter(352, 540, 704, 1080);
				FOG_EMITTER_E = new RectangleParticleEmitter(1440, 540, 704, 1080);

				FOG_SYSTEM_N = this.getFogParticle(FOG_EMITTER_N, 150);
				FOG_SYSTEM_S = this.getFogParticle(FOG_EMITTER_S, 150);
				FOG_SYSTEM_W = this.getFogParticle(FOG_EMITTER_W, 150);
				FOG_SYSTEM_E = this.getFogParticle(FOG_EMITTER_E, 150);

				// Spawning starts off; setFog below turns it on only for hard difficulty.
				FOG_SYSTEM_N.setParticlesSpawnEnabled(false);
				FOG_SYSTEM_S.setParticlesSpawnEnabled(false);
				FOG_SYSTEM_W.setParticlesSpawnEnabled(false);
				FOG_SYSTEM_E.setParticlesSpawnEnabled(false);

				mHUDFogLayer = new Entity(0, 0);
				mHUDObjectLayer = new Entity(0,0);

				mHUDFogLayer.attachChild(FOG_SYSTEM_N);
				mHUDFogLayer.attachChild(FOG_SYSTEM_S);
				mHUDFogLayer.attachChild(FOG_SYSTEM_W);
				mHUDFogLayer.attachChild(FOG_SYSTEM_E);

				// Clock label sits at the safe-zone corner, the walked label is centred across the
				// camera width, and the level label ends at x 1824; each gets a format string with
				// a %s slot and an initial text.
				mInfoLeft = new InfoSprite(strTime + "  %s", "0:00:00", 50, 0, AssetManager.SAFEZONE_X, AssetManager.SAFEZONE_Y, hudInfoLabelTexture, font, this.mAssetManager.getVertexBufferObjectManager());
				mInfoLeft.setTextColor(Color.BLACK);

				mInfoCenter = new InfoSprite(strWalked + " %s m", "0", 50, 0, (AssetManager.CAMERA_WIDTH - hudInfoLabelTexture.getWidth()) * 0.5f, AssetManager.SAFEZONE_Y, hudInfoLabelTexture, font, mAssetManager.getVertexBufferObjectManager());
				mInfoCenter.setTextColor(new Color(0f, 1f, 0f));

				// Level shown zero-padded to three digits, so level 7 reads 007.
				mInfoRight = new InfoSprite(strLvl + "  %s", String.format("%03d", mLevel), 50, 0, 1824f - hudInfoLabelTexture.getWidth() , AssetManager.SAFEZONE_Y, hudInfoLabelTexture, font, mAssetManager.getVertexBufferObjectManager());
				mInfoRight.setTextColor(Color.BLACK);

				mHUDObjectLayer.attachChild(mInfoLeft);
				mHUDObjectLayer.attachChild(mInfoCenter);
				mHUDObjectLayer.attachChild(mInfoRight);

				mHUDControls.attachChild(mHUDFogLayer);
				mHUDControls.attachChild(mHUDObjectLayer);

				// The HUD becomes this scene's child scene; the pause and finished scenes are
				// later attached as children of the HUD.
				this.setChildScene(mHUDControls);

				this.setFog(pDifficulty == PlayerData.HARD);
				this.setCullingEnabled(true);

				// Clock starts now; the timer below refreshes the clock label every half second.
				mTimeStamp = System.nanoTime();
				mTimeElapsed = 0;
				this.registerUpdateHandler(new TimerHandler(0.5f, true, new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						setInfoClock();
					}
				}));

				mPauseScene = new PauseScene(mAssetManager, this);
				mFinishedScene = new FinishedScene(mAssetManager, this, mPurchaseRequestListener);
				mMDO = null;
				isLoaded = true;
			} else {
				noError = false;
			}
		} catch (Exception ex) {
			noError = false;
			ex.printStackTrace();
		}

		return noError;
	}

	// Loads a new level
	public boolean tryLoadNewLevel(int pLevel, int pDifficulty, IProgressListener<Integer> pListener) {
		boolean noError = true;
		if (!isLoaded) {
			noError = tryLoadScene(pLevel, pDifficulty, pListener);
		} else {
			mLevel = pLevel;
			mDifficulty = pDifficulty;

			doRangeCheck = (mLevel > 50);
			mWalkedDist = 0;
			mWalkedDistCM = 0;
			animRow = -1;
			// Undoes the setIgnoreUpdate(true) applied when the previous level ended through the
			// finished scene or the pause menu.
			this.setIgnoreUpdate(false);

			// Reset camera
			Camera cam = mAssetManager.getBoundCamera();
			// Camera is reset and recentred before the player is chased again below.
			cam.reset();
			cam.setCenter(960, 540);

			this.getBackground().setColor(ColorUtils.convertARGBPackedIntToColor(LevelConstants.getColor(pLevel)));

			try {
				// Every cell still in use goes back to the pool so the new maze starts from an
				// empty layer; already recycled cells are skipped.
				Iterator<CellSprite> oldCells = mCellPool.getCells().iterator();
				while (oldCells.hasNext()) {
					CellSprite oldCell = oldCells.next();
					if (!oldCell.IsRecycled) {
						mCellPool.recyclePoolItem(oldCell);
					}
				}
				mCellPool.setRangeCheckEnabled(doRangeCheck);

				// Player is stopped and shows tile 0 before the maze is regenerated; resetPosition
				// below places it on the new maze.
				player.stopAnimation();
				player.setCurrentTileIndex(0);
				player.setSpeed(0f, 0f);

				// Generate maze
				try {
					mMemMaze = (MemorySaveMaze)MazeGenerator.generateIMaze(LevelConstants.getLevelX(pLevel), LevelConstants.getLevelY(pLevel), pListener);
				} catch (OutOfMemoryError oom) {
					mAssetManager.getBase().toastOnUIThread(mAssetManager.getBase().getString(R.string.error_maze_oom), Toast.LENGTH_LONG);
					return false;
				}

				if (mMemMaze.isFinished()) {
					int cols = mMemMaze.getWidth();
					int rows = mMemMaze.getHeight();

					for (int y = 0; y < rows; ++y) {
						for (int x = 0; x < cols; ++x) {
							addIMazeCell(x, y);
						}
					}

					IMazeCell start = mMemMaze.getStart();
					IMazeCell end = mMemMaze.getEnd();

					mCellEnd.setPosition(AssetManager.convertCellXToWorldX(end.cellX), AssetManager.convertCellYToWorldY(end.cellY));
					mCellStart.setPosition(AssetManager.convertCellXToWorldX(start.cellX), AssetManager.convertCellYToWorldY(start.cellY));

					player.resetPosition(mMemMaze);

					this.setFog(pDifficulty == PlayerData.HARD);

					mInfoLeft.setText("0:00:00");
					mInfoCenter.setText("0", true);
					mInfoCenter.setTextColor(new Color(0f, 0.9f, 0f));
					mInfoRight.setText(String.format("%03d", mLevel));

					mMazePerfectDist = (mMemMaze.getSolutionCellCount() - 1) * AssetManager.METER_PER_CELL;

					/* Camera settings */
					mAssetManager.getBoundCamera().setBoundsEnabled(false);
					mAssetManager.getBoundCamera().setChaseEntity(player);
					mAssetManager.getBoundCamera().setOffsets(0f, 0f);

					mHUDControls.setVisible(true);
					// Removes any pause or finished scene left on the HUD from the previous level.
					mHUDControls.clearChildScene();

					mTimeStamp = System.nanoTime();
					mTimeElapsed = 0;
					// Clock and flags are reset so a new level starts at 0:00:00, unpaused and
					// unfinished.
					mHours = 0;
					isPaused = false;
					isFinished = false;
					mMDO = null;

					// A new clock timer is registered for this level; earlier ones were removed by
					// clearUpdateHandlers when the previous level ended through onFinishedAction
					// or the pause menu.
					this.registerUpdateHandler(new TimerHandler(0.5f, true, new ITimerCallback() {
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							setInfoClock();
						}
					}));
				} else {
					noError = false;
				}
			} catch (Exception ex) {
				noError = false;
				ex.printStackTrace();
			}
		}
		return noError;
	}

	/**
	 * Same as tryLoadNewLevel, then requests a garbage collection whatever the result.
	 */
	public boolean loadNewLevel(int pLevel, int pDifficulty, IProgressListener<Integer> pListener) {
		boolean noError = tryLoadNewLevel(pLevel, pDifficulty, pListener);
		System.gc();
		return noError;
	}

	/**
	 * Fog is switched on all four edges together, both spawning and visibility; the load methods
	 * pass true only for hard difficulty.
	 */
	public void setFog(boolean showFog) {
		FOG_SYSTEM_N.setParticlesSpawnEnabled(showFog);
		FOG_SYSTEM_N.setVisible(showFog);

		FOG_SYSTEM_S.setParticlesSpawnEnabled(showFog);
		FOG_SYSTEM_S.setVisible(showFog);

		FOG_SYSTEM_W.setParticlesSpawnEnabled(showFog);
		FOG_SYSTEM_W.setVisible(showFog);

		FOG_SYSTEM_E.setParticlesSpawnEnabled(showFog);
		FOG_SYSTEM_E.setVisible(showFog);
	}

	/**
	 * Builds one fog system emitting between 1 and 5 particles per second with at most maxPart
	 * alive, using the fog texture; each particle lives 10 seconds and grows, fades in, shrinks
	 * and fades out over that lifetime.
	 */
	private SpriteParticleSystem getFogParticle(IParticleEmitter particleEmitter, int maxPart){
		SpriteParticleSystem particleSystem = new SpriteParticleSystem(particleEmitter, 1, 5, maxPart, mAssetManager.getSceneTexture(AssetManager.SCENE_MAZE, AssetManager.TEXTURE_FOG_PART), this.mAssetManager.getVertexBufferObjectManager());

		// Initial alpha of particles
		particleSystem.addParticleInitializer(new AlphaParticleInitializer<Sprite>(0f));
		// Fog particles expire in 10 seconds after being 'spawned'
		particleSystem.addParticleInitializer(new ExpireParticleInitializer<Sprite>(10f));
		// Right off the bat, scale all fog particles to 0.3f
		particleSystem.addParticleInitializer(new ScaleParticleInitializer<Sprite>(0.30f));
		// Random start angle between 0 and 360 degrees so overlapping puffs differ.
		particleSystem.addParticleInitializer(new RotationParticleInitializer<Sprite>(0.0f, 360.0f));
		// Scale up the fog particles during the first 2 seconds, scale down during the last 3 seconds.
		particleSystem.addParticleModifier(new ScaleParticleModifier<Sprite>(0, 2, 0.30f, 2f));
		particleSystem.addParticleModifier(new ScaleParticleModifier<Sprite>(7, 10, 2f, .40f));
		// Fade up the alpha of each fog particle from 0.5f during the first 3 seconds.
		particleSystem.addParticleModifier(new AlphaParticleModifier<Sprite>(0f, 3f, 0.5f, 1f));
		// Fade out each fog particle during the last 3 seconds before it expires.
		particleSystem.addParticleModifier(new AlphaParticleModifier<Sprite>(7f, 10f, 1f, 0));

		return particleSystem;
	}

	/**
	 * Called every half second by the timer. While running, adds the time since the last tick to
	 * mTimeElapsed and moves the stamp; while paused only the stamp moves, so paused time is never
	 * counted. Example: 3725 s elapsed gives 1 hour, 62 - 60 = 2 minutes and 3725 - 62 * 60 = 5
	 * seconds, shown as 1:02:05.
	 */
	private void setInfoClock() {
		if (!this.isPaused) {
			boolean hoursIncreased = false;

			mTimeElapsed += (System.nanoTime() - mTimeStamp);
			mTimeStamp = System.nanoTime();

			if (mHours < TimeUnit.NANOSECONDS.toHours(mTimeElapsed)) {
				hoursIncreased = true;
			}

			if (hoursIncreased) mHours = TimeUnit.NANOSECONDS.toHours(mTimeElapsed);
			
			if (mInfoLeft != null) {
				mInfoLeft.setText(String.format(TIMESTRING, 
						mHours, 
						TimeUnit.NANOSECONDS.toMinutes(mTimeElapsed) - TimeUnit.HOURS.toMinutes(mHours),
						TimeUnit.NANOSECONDS.toSeconds(mTimeElapsed) - TimeUnit.MINUTES.toSeconds(TimeUnit.NANOSECONDS.toMinutes(mTimeElapsed)),
						hoursIncreased));
			}
		} else {
			mTimeStamp = System.nanoTime();
		}
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (player != null && !this.isPaused) {
			try {
				// If getControllerByPlayer returns null, the calls below throw
				// NullPointerException, which the empty catch swallows, so no movement is applied
				// that frame.
				OuyaController controller = OuyaController.getControllerByPlayer(0);
				float valueX = controller.getAxisValue(OuyaController.AXIS_LS_X);
				float valueY = controller.getAxisValue(OuyaController.AXIS_LS_Y);

				// Stick input inside a circle of radius 0.25 counts as zero; squares are compared
				// to avoid a square root. Example: (0.2, 0.1) gives 0.05 < 0.0625, so it is
				// ignored.
				float deadzone = 0.25f;
				if (valueX*valueX+valueY*valueY < deadzone*deadzone) {
					valueX = 0;
					valueY = 0;
				}
				if (valueX == 0.0f && valueY == 0.0f)
				{
					// With the stick idle the D-pad is read instead; opposite buttons held
					// together cancel to 0.
					valueX = (controller.getButton(OuyaController.BUTTON_DPAD_RIGHT) ? 1 : 0) + (controller.getButton(OuyaController.BUTTON_DPAD_LEFT) ? -1.0f : 0);
					valueY = (controller.getButton(OuyaController.BUTTON_DPAD_DOWN) ? 1 : 0) + (controller.getButton(OuyaController.BUTTON_DPAD_UP) ? -1.0f : 0);
				}

				int keyCode;
				// Only the dominant axis is kept and snapped to ±1, so the player never moves
				// diagonally; (0.6, -0.8) becomes up, (0, -1). Equal magnitudes fall to the
				// vertical branch.
				if (valueX == 0.0f && valueY == 0.0f)
				{
					keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
				}
				else if (Math.abs(valueX) > Math.abs(valueY))
				{
					valueY = 0;
					if (valueX < 0)
					{
						valueX = -1;
						keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
					}
					else
					{
						valueX = 1;
						keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
					}
				}
				else
				{
					valueX = 0;
					if (valueY < 0)
					{
						valueY = -1;
						keyCode = KeyEvent.KEYCODE_DPAD_UP;
					}
					else
					{
						valueY = 1;
						keyCode = KeyEvent.KEYCODE_DPAD_DOWN;
					}
				}

				this.playerMovement(valueX, valueY, keyCode);
			} catch (NullPointerException npe) { }


			// The goal needs both the maze's current cell to be the end cell and the player sprite
			// to overlap the end marker.
			if (this.playerIsInGoal() && player.collidesWith(mCellEnd)) {
				// Show Finished Popup
				isPaused = true;
				player.setSpeed(0f, 0f);
				// The result and finished scene are only produced when a listener is registered;
				// without one the level just stays paused.
				if (mLevelFinishedListener != null) {
					mMDO = new MazeDataObj();
					mMDO.Difficulty = this.mDifficulty;
					mMDO.Level = this.mLevel;
					mMDO.IsWon = true;
					// Perfect when the walked steps do not exceed the perfect distance: 45 against
					// 45 is perfect, 46 is not.
					mMDO.IsPerfect = this.mMazePerfectDist >= this.mWalkedDist;
					mMDO.WalkedDistance = this.mWalkedDist;
					mMDO.PerfectDistance = this.mMazePerfectDist;
					mMDO.TimeSpent = TimeUnit.NANOSECONDS.toMillis(mTimeElapsed);
					mMDO.Maze = null;
					mMDO.FinishedCode = LEVEL_WON;
					mMDO.FinishedAction = ACTION_GO_NEXT;

					mAssetManager.getPlayerData().setLevelData(mMDO);

					if (mFinishedScene != null) {
						isFinished = true;
						mFinishedScene.setFinishedData(mMDO);
						// Shown on the HUD with updates and touch going only to the finished scene
						// while the HUD itself still draws.
						mHUDControls.setChildScene(mFinishedScene, false, true, true);
					}
				}
			}
		}

	}

	/**
	 * Asks the maze itself whether its current cell is the end cell.
	 */
	public boolean playerIsInGoal() {
		return mMemMaze.isActualCellEndCell();
	}

	/**
	 * Places one cell in the pool with its walls, flagged as a solution cell only on easy
	 * difficulty. With range checking on, only cells within CELLS_PER_HALF_CAMWIDTH columns of the
	 * start column, clamped to the maze width, and in rows 0 to CELLS_PER_HALF_CAMHEIGHT are
	 * placed.
	 */
	public void addIMazeCell(int x, int y) {
		// Example with a half width of 8: start column 3 gives minX 0; start column 20 in a
		// 25-wide maze gives minX 12 and maxX 24.
		int minX = (mMemMaze.getStart().cellX - AssetManager.CELLS_PER_HALF_CAMWIDTH) > 0 ? mMemMaze.getStart().cellX - AssetManager.CELLS_PER_HALF_CAMWIDTH : 0;
		int maxX = (mMemMaze.getStart().cellX + AssetManager.CELLS_PER_HALF_CAMWIDTH) < mMemMaze.getWidth() -1 ? mMemMaze.getStart().cellX + AssetManager.CELLS_PER_HALF_CAMWIDTH : mMemMaze.getWidth() - 1;

		if (!doRangeCheck || (doRangeCheck && (x >= minX && x <= maxX && y <= AssetManager.CELLS_PER_HALF_CAMHEIGHT))) {
			mCellPool.setCellAtTile(x, y, mMemMaze.getCellWalls(x, y), (mDifficulty == PlayerData.EASY) ? mMemMaze.isSolution(x, y) : false);
		}
	}

	/**
	 * Places a full row from minX to maxX inclusive; callers clamp the bounds to the maze.
	 */
	private void addMazeRow(int minX, int maxX, int rowY) {
		for (int x = minX; x <= maxX; ++x) {
			mCellPool.setCellAtTile(x, rowY, mMemMaze.getCellWalls(x, rowY), (mDifficulty == PlayerData.EASY) ? mMemMaze.isSolution(x, rowY) : false);
		}
	}

	/**
	 * Places a full column from minY to maxY inclusive; callers clamp the bounds to the maze.
	 */
	private void addMazeCol(int minY, int maxY, int colX) {
		for (int y = minY; y <= maxY; ++y) {
			mCellPool.setCellAtTile(colX, y, mMemMaze.getCellWalls(colX, y), (mDifficulty == PlayerData.EASY) ? mMemMaze.isSolution(colX, y) : false);
		}
	}

	/**
	 * Scrolls the kept window by one cell when the player moves between cells: cells beyond the
	 * trailing edge are recycled and the new leading row or column is placed. Only the first
	 * matching direction in the order north, west, south, east is handled, and nothing happens if
	 * both cells are the same. Synchronized on the scene so two posted updates cannot interleave.
	 */
	private synchronized void maintainVisibleCells(IMazeCell pLastVisitedCell, IMazeCell pVisitedCell) {
		final int lastX = pLastVisitedCell.cellX;
		final int lastY = pLastVisitedCell.cellY;
		final int actX = pVisitedCell.cellX;
		final int actY = pVisitedCell.cellY;

		// North means a smaller Y and west a smaller X.
		final boolean northCheck = (lastY > actY);
		final boolean westCheck = (lastX > actX);
		final boolean southCheck = (lastY < actY);
		final boolean eastCheck = (lastX < actX);

		/* Recycle invisible CellSprites */
		mCellLayer.callOnChildren(new IEntityParameterCallable() {
			@Override
			public void call(IEntity pEntity) {
				if (pEntity instanceof CellSprite) {
					if(!((CellSprite) pEntity).IsRecycled) {
						if (northCheck) {
							if (((CellSprite) pEntity).CellY > (actY + AssetManager.CELLS_PER_HALF_CAMHEIGHT)) {
								mCellPool.onRecycleSprite((CellSprite) pEntity);
							}

						} else if (westCheck) {
							if (((CellSprite) pEntity).CellX > (actX + AssetManager.CELLS_PER_HALF_CAMWIDTH)) {
								mCellPool.onRecycleSprite((CellSprite) pEntity);
							}

						} else if (southCheck) {
							if (((CellSprite) pEntity).CellY < (actY - AssetManager.CELLS_PER_HALF_CAMHEIGHT)) {
								mCellPool.onRecycleSprite((CellSprite) pEntity);
							}

						} else if (eastCheck) {
							if (((CellSprite) pEntity).CellX < (actX - AssetManager.CELLS_PER_HALF_CAMWIDTH)) {
								mCellPool.onRecycleSprite((CellSprite) pEntity);
							}
						}
					}
				}
			}
		});

		// add new maze parts
		if (northCheck) {
			// Example with half height h and half width w: moving north to row 20 recycles rows
			// greater than 20 + h and places row 20 - h if it is not negative, spanning columns
			// actX - w to actX + w clamped to the maze.
			if ((actY - AssetManager.CELLS_PER_HALF_CAMHEIGHT) >= 0) {
				this.addMazeRow(((actX - AssetManager.CELLS_PER_HALF_CAMWIDTH) > 0) ? actX - AssetManager.CELLS_PER_HALF_CAMWIDTH : 0, (actX + AssetManager.CELLS_PER_HALF_CAMWIDTH > LevelConstants.getLevelX(mLevel) - 1) ? LevelConstants.getLevelX(mLevel) - 1 : actX + AssetManager.CELLS_PER_HALF_CAMWIDTH, actY - AssetManager.CELLS_PER_HALF_CAMHEIGHT);
			}
		} else if (westCheck) {
			if ((actX - AssetManager.CELLS_PER_HALF_CAMWIDTH) >= 0) {
				this.addMazeCol(((actY - AssetManager.CELLS_PER_HALF_CAMHEIGHT) > 0) ? actY - AssetManager.CELLS_PER_HALF_CAMHEIGHT : 0, (actY + AssetManager.CELLS_PER_HALF_CAMHEIGHT > LevelConstants.getLevelY(mLevel) - 1) ? LevelConstants.getLevelY(mLevel) - 1 : actY + AssetManager.CELLS_PER_HALF_CAMHEIGHT, actX - AssetManager.CELLS_PER_HALF_CAMWIDTH);
			}
		} else if (southCheck) {
			// Southward, the new row actY + h is placed only while it lies inside the maze height;
			// eastward works the same on columns.
			if ((actY + AssetManager.CELLS_PER_HALF_CAMHEIGHT) < LevelConstants.getLevelY(mLevel)) {
				this.addMazeRow(((actX - AssetManager.CELLS_PER_HALF_CAMWIDTH) > 0) ? actX - AssetManager.CELLS_PER_HALF_CAMWIDTH : 0, (actX + AssetManager.CELLS_PER_HALF_CAMWIDTH > LevelConstants.getLevelX(mLevel) - 1) ? LevelConstants.getLevelX(mLevel) - 1 : actX + AssetManager.CELLS_PER_HALF_CAMWIDTH, actY + AssetManager.CELLS_PER_HALF_CAMHEIGHT);
			}
		} else if (eastCheck) {
			if ((actX + AssetManager.CELLS_PER_HALF_CAMWIDTH) < LevelConstants.getLevelX(mLevel)) {
				this.addMazeCol(((actY - AssetManager.CELLS_PER_HALF_CAMHEIGHT) > 0) ? actY - AssetManager.CELLS_PER_HALF_CAMHEIGHT : 0, (actY + AssetManager.CELLS_PER_HALF_CAMHEIGHT > LevelConstants.getLevelY(mLevel) - 1) ? LevelConstants.getLevelY(mLevel) - 1 : actY + AssetManager.CELLS_PER_HALF_CAMHEIGHT, actX + AssetManager.CELLS_PER_HALF_CAMWIDTH);
			}
		}
	}

	/**
	 * Ignored once the level is finished. Showing attaches the pause scene to the HUD with update
	 * and touch going only to it; hiding clears the pause flag and calls back() on the pause
	 * scene.
	 */
	public void showPause(boolean pShow) {
		if (!this.isFinished) {
			if (pShow) {
				isPaused = true;
				mHUDControls.setChildScene(mPauseScene, false, true, true);
			} else {
				isPaused = false;
				mPauseScene.back();
			}
		}
	}

	/**
	 * Routes keys to the pause scene while paused, or to the finished scene once finished; if
	 * neither handles one, MENU or BACK on press toggles the pause menu. After finishing, the
	 * toggle reaches showPause, which does nothing, yet the key is still reported as handled.
	 */
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		boolean handled = false;

		if (mPauseScene != null && isPaused && !this.isFinished) {
			handled = mPauseScene.onKeyDown(pKeyCode, pEvent);
		}

		if (mFinishedScene != null && this.isFinished) {
			handled = mFinishedScene.onKeyDown(pKeyCode, pEvent);
		}

		if (!handled && (pKeyCode == KeyEvent.KEYCODE_MENU || pKeyCode == KeyEvent.KEYCODE_BACK)) {
			if (pEvent.getAction() == KeyEvent.ACTION_DOWN) {
				if (mPauseScene != null && !isPaused) {
					this.showPause(true);
					handled = true;
				} else if (mPauseScene != null && isPaused) {
					this.showPause(false);
					handled = true;
				}
			}
		}

		return handled;
	}

	public boolean onKeyUp(int pKeyCode, KeyEvent pEvent) {
		// Key releases are never consumed.
		return false;
	}

	public boolean onGenericMotionEvent(MotionEvent event)
	{
		// Feeds motion events to the OUYA controller API so the stick values read in
		// onManagedUpdate stay current.
		return OuyaController.onGenericMotionEvent(event);
	}

	/* ILevelFinished */
	@Override
	public void registerLevelFinishedListener(
			ILevelFinishedListener pListener) {
		// Only one listener is kept; a new registration replaces the previous one.
		mLevelFinishedListener = pListener;
	}

	@Override
	public void unregisterLevelFinishedListener(
			ILevelFinishedListener pListener) {
		// Clears the listener whatever argument is passed.
		mLevelFinishedListener = null;
	};

	/* IGarbageCollectable */
	@Override
	public ArrayList<Entity> getGCEntities() {
		return null;
	}

	@Override
	public void dispose() {
		// Clears the child scene, touch areas, modifiers and update handlers, including the clock
		// timer, and drops the listener and player before the base scene is disposed.
		this.clearChildScene();
		this.clearTouchAreas();
		this.clearEntityModifiers();
		this.clearUpdateHandlers();
		mLevelFinishedListener = null;
		player = null;

		super.dispose();
	}

	/* ICellVisitedListener -> onCellVisited(IMazeCell pLastVisitedCell, IMazeCell pVisitedCell) */
	@Override
	public void onCellVisited(final IMazeCell pLastVisitedCell, final IMazeCell pVisitedCell) {
		// Only when range checking is on; the scrolling runs later on the update thread with both
		// cells captured, not inside this callback.
		if (doRangeCheck) {
			mAssetManager.getBase().runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					maintainVisibleCells(pLastVisitedCell, pVisitedCell);
				}
			}, true);
		}
	}

	/* IPauseSceneListener -> onPauseMenuAction(int pAction) */
	@Override
	public void onPauseMenuAction(int pAction) {
		// 0 = resume, 1 = leave level, 2 = quit, 3 = save and quit
		switch (pAction) {
		case PauseScene.RESUME:
			this.showPause(false);
			break;
		// Leaves the level as lost: the pause scene is closed first, then the scene is marked
		// paused again and stops updating so the player freezes and no goal check runs. With a
		// listener, the result is recorded, handlers are cleared and the listener gets the lost
		// result on the update thread.
		case PauseScene.BACKTOMENU:
			if (isPaused) this.showPause(false);
			isPaused = true;
			this.setIgnoreUpdate(true);
			player.setSpeed(0f, 0f);
			if (mLevelFinishedListener != null) {
				MazeDataObj mdo = new MazeDataObj();
				mdo.Difficulty = this.mDifficulty;
				mdo.Level = this.mLevel;
				mdo.IsWon = false;
				mdo.IsPerfect = false;
				mdo.WalkedDistance = this.mWalkedDist;
				mdo.PerfectDistance = this.mMazePerfectDist;
				mdo.TimeSpent = TimeUnit.NANOSECONDS.toMillis(mTimeElapsed);
				mdo.Maze = null;
				mdo.FinishedCode = LEVEL_LOST;
				mdo.FinishedAction = ACTION_GO_BACK;

				mAssetManager.getPlayerData().setLevelData(mdo);

				this.clearUpdateHandlers();
				
				mAssetManager.getBase().runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						mLevelFinishedListener.onLevelFinished(MazeScene.this, mdo);
					}
				});
			}
			break;
		// Records the unfinished level only when a listener is registered, then closes the
		// activity without saving the maze.
		case PauseScene.BACKTOOS:
			// Save level data without saving the maze
			if (mLevelFinishedListener != null) {
				mAssetManager.getPlayerData().setLevelData(this.mDifficulty, this.mLevel, false, false, TimeUnit.NANOSECONDS.toMillis(mTimeElapsed), this.mWalkedDist);
			}

			// Close the Activity
			mAssetManager.getBase().finish();
			break;
		// Freezes the scene like BACKTOMENU, then takes the maze state dumped by the player and
		// stamps it with the time and distance; it is saved only with a listener registered, and
		// the activity closes either way.
		case PauseScene.SAVEBACKTOOS:
			// Pause, save and quit
			if (isPaused) this.showPause(false);
			isPaused = true;
			this.setIgnoreUpdate(true);
			player.setSpeed(0f, 0f);
			MazeDataObj mdo = new MazeDataObj();
			mdo.Difficulty = this.mDifficulty;
			mdo.Level = this.mLevel;
			mdo.IsWon = false;
			mdo.IsPerfect = false;
			mdo.WalkedDistance = this.mWalkedDist;
			mdo.PerfectDistance = this.mMazePerfectDist;
			mdo.TimeSpent = TimeUnit.NANOSECONDS.toMillis(mTimeElapsed);
			mdo.Maze = player.dumpMaze();
			mdo.Maze.TimeElapsed = mdo.TimeSpent;
			mdo.Maze.WalkedDistance = mdo.WalkedDistance;
			mdo.FinishedCode = LEVEL_SAVE;
			mdo.FinishedAction = ACTION_GO_BACK;

			if (mLevelFinishedListener != null) {
				// Save maze data
				mAssetManager.getPlayerData().saveMaze(mdo);
			}

			// Close the Activity
			mAssetManager.getBase().finish();
			break;
		}

	}

	/*
	 * Custom Functions
	 */

	private void playerMovement(float pValueX, float pValueY, int pKeyCode) {
		// Acts only when the direction differs from the last frame, so holding a direction does
		// not reset speed or animation every frame.
		if (player != null && pKeyCode != lastKeyCode) {
			lastKeyCode = pKeyCode;

			player.setSpeed(pValueX, pValueY);
			if (pValueX == 0f && pValueY == 0f) {
				player.stopAnimation();
				// Stopping shows the first frame of the last walking row, tile animRow * 4, or
				// tile 0 if no walk has happened yet.
				player.setCurrentTileIndex((animRow != -1) ? animRow * 4 : 0);
			} else {
				// Animation row of the player sprite for the walking direction
				int row = 0;
				if (pValueX == 0f && pValueY == 1f) {
					row = 0;
				} else if (pValueX == 0f && pValueY == -1f) {
					row = 1;
				} else if (pValueX == -1f && pValueY == 0f) {
					row = 2;
				} else if (pValueX == 1f && pValueY == 0f) {
					row = 3;
				} 
				
				if (row != animRow) {
					animRow = row;
					player.animate(new long[]{100, 100, 100, 100}, animRow * 4, animRow * 4 + 3, true);
				} else if (!player.isAnimationRunning()) {
					player.animate(new long[]{100, 100, 100, 100}, row * 4, row * 4 + 3, true);
				}
			}
		}
	}

	@Override
	public void onPlayerWalked(float distance) {
		mWalkedDistCM += distance;
		if ((mWalkedDistCM) >= AssetManager.PLAYER_WALKED_TRESHOLD) { // one "step" walked == 25.6cm
			mWalkedDist += (long) (mWalkedDistCM / AssetManager.PLAYER_WALKED_TRESHOLD);
			mWalkedDistCM %= AssetManager.PLAYER_WALKED_TRESHOLD;
			mInfoCenter.setText(String.format(WALKEDSTRING, mWalkedDist), true);

			if (mWalkedDist > mMazePerfectDist) {
				mInfoCenter.setTextColor(Color.RED);
			} else {
				mInfoCenter.setTextColor(new Color(0f, 0.9f, 0f));
			}
		}
	}

	@Override
	public void onFinishedAction(int pAction) {
		switch (pAction) {
		case FinishedScene.ACTION_NEXT:
			mFinishedScene.back();
			this.setIgnoreUpdate(true);
			this.clearUpdateHandlers();
			mAssetManager.getBase().runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					mLevelFinishedListener.onLevelFinished(MazeScene.this, mMDO);
				}
			});
			break;
		case FinishedScene.ACTION_BACK:
			mFinishedScene.back();
			// Replaces the ACTION_GO_NEXT set at the goal so the listener goes back instead.
			mMDO.FinishedAction = ACTION_GO_BACK;
			this.setIgnoreUpdate(true);
			this.clearUpdateHandlers();
			mAssetManager.getBase().runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					mLevelFinishedListener.onLevelFinished(MazeScene.this, mMDO);
				}
			});
			break;
		}

	}
}
