/*
 * A loading screen that follows the asset manager's camera. loadScene builds the background, a
 * hidden bouncing title and an info line near the bottom. After that, progressChanged rewrites the
 * info line as maze generation reports its progress. loadScene must run before setTitle or
 * progressChanged, because both use the texts it creates without a null check; only setInfoText
 * checks for null. The title stays hidden and frozen until setTitle shows it and lets its loop
 * modifier run.
 */
package com.bramerio.endlessmaze.scenes;

import com.bramerio.endlessmaze.R;
import com.bramerio.endlessmaze.manager.AssetManager;
import com.bramerio.endlessmaze.util.IProgressListener;
import com.bramerio.endlessmaze.world.MazeGenerator;

import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.modifier.ease.EaseBounceIn;
import org.andengine.util.modifier.ease.EaseBounceOut;

/**
 * SplashScene -- Scene showed while loading...
 */
public class SplashScene extends CameraScene implements IProgressListener<Integer> {
	private AssetManager mAssetManager;

	private Text mTitle2Text; // Second title text
	private Text mInfoText; // Info text
	
	/**
	 * Both strings are set in loadScene. progressChanged uses them as the prefix or the whole text
	 * of the info line.
	 */
	private String createMazeInfo;
	private String searchSolutionInfo;

	public SplashScene(AssetManager pAssetManager) {
		super(pAssetManager.getBoundCamera());
		this.mAssetManager = pAssetManager;
	}

	/**
	 * Load scene from resources
	 * @return Success loading?
	 */
	public boolean loadScene() {
		boolean noError = true;
		// Any exception while building the scene is caught, printed and reported as false instead
		// of thrown. Fields assigned before the failure keep their values.
		try {
			this.setBackground(new SpriteBackground(new Sprite(0, 0, mAssetManager.getSceneTexture(AssetManager.SCENE_SPLASHSCREEN, AssetManager.TEXTURE_TITLE_BG), mAssetManager.getVertexBufferObjectManager())));
			// Load fonts
			Font font1 = mAssetManager.getSceneFont(AssetManager.SCENE_SPLASHSCREEN, AssetManager.FONT_SPLASH_TITLE2); // Title font
			Font font2 = mAssetManager.getSceneFont(AssetManager.SCENE_SPLASHSCREEN, AssetManager.FONT_SPLASH_INFO); // Info text font
			// Texts
			String title = mAssetManager.getBase().getString(R.string.text_menu_title);
			String loadGame = mAssetManager.getBase().getString(R.string.text_splash_load_game);
			createMazeInfo = mAssetManager.getBase().getString(R.string.text_splash_create_maze);
			searchSolutionInfo = mAssetManager.getBase().getString(R.string.text_splash_search_solution);
			
			
			// Create text's
			mTitle2Text = new Text(0, 0, font1, title, 50, new TextOptions(HorizontalAlign.CENTER), mAssetManager.getVertexBufferObjectManager());
			// The title is centred horizontally and raised 100 units above the vertical centre.
			// For example, a 400-wide text on a 720-wide camera gets x = 160.
			mTitle2Text.setPosition((AssetManager.CAMERA_WIDTH - mTitle2Text.getWidth()) * 0.5f, (AssetManager.CAMERA_HEIGHT - mTitle2Text.getHeight()) * 0.5f - 100);
			this.attachChild(mTitle2Text);
			// Excluding the title from updates also stops its bounce modifier from advancing until
			// setTitle.
			mTitle2Text.setVisible(false);
			mTitle2Text.setIgnoreUpdate(true);
			
			// The capacity is 150 characters, and every progress text set later has to fit within
			// it.
			mInfoText = new Text(0, 0, font2, loadGame, 150, new TextOptions(HorizontalAlign.CENTER), mAssetManager.getVertexBufferObjectManager());
			// The bottom edge of the text is pinned at y 1026 whatever the font height is.
			mInfoText.setPosition((AssetManager.CAMERA_WIDTH - mInfoText.getWidth()) * 0.5f, 1026f - mInfoText.getHeight());
			this.attachChild(mInfoText);
			// Register effect modifier
			float y = mTitle2Text.getY();
			// One cycle lasts 6.5 s and repeats forever: 2.5 s dropping 100 units with a bounce-in
			// ease, 2 s rising back with bounce-out, then a 2 s pause. It is based on the y
			// captured above.
			mTitle2Text.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
					new MoveYModifier(2.5f, y, y + 100, EaseBounceIn.getInstance()),
					new MoveYModifier(2f, y + 100, y, EaseBounceOut.getInstance()),
					new DelayModifier(2f))));
		} catch (Exception ex) {
			noError = false;
			ex.printStackTrace();
		}
		return noError;
	}
	
	public void setTitle() {
		// Title text
		mTitle2Text.setVisible(true);
		// Resuming updates is what lets the looping bounce start.
		mTitle2Text.setIgnoreUpdate(false);
	}

	public void setInfoText(String pText) {
		// The text is null before loadScene creates it, or if loadScene failed earlier.
		if(mInfoText != null) {
			mInfoText.setText(pText);
		}
	}
	
	@Override
	public void progressChanged(Integer pValue, int pProgressType) {
		switch(pProgressType) {
			case MazeGenerator.PROGRESS_GEN: // Maze creation
				// A value of 42 shows createMazeInfo followed by two spaces and "42%".
				mInfoText.setText(createMazeInfo + "  " + pValue + "%");
				// The text is re-centred because its width changes with each new text; y is kept.
				mInfoText.setPosition((AssetManager.CAMERA_WIDTH - mInfoText.getWidth()) * 0.5f, mInfoText.getY());
				break;
			// The value is ignored for solution search, and any other progress type leaves the
			// text unchanged.
			case MazeGenerator.PROGRESS_SOL: // Solution search
				mInfoText.setText(searchSolutionInfo);
				mInfoText.setPosition((AssetManager.CAMERA_WIDTH - mInfoText.getWidth()) * 0.5f, mInfoText.getY());
				break;
		}		
	}
}
