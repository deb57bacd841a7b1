// Stand-in for AndEngine: the game activity; it makes the engine, the resources and the first scene, and runs the engine while resumed.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import org.andengine.audio.music.MusicManager;
import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class SimpleBaseGameActivity extends Activity {
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private Engine mEngine;

	public abstract EngineOptions onCreateEngineOptions();

	public abstract Engine onCreateEngine(EngineOptions pEngineOptions);

	protected abstract void onCreateResources();

	protected abstract Scene onCreateScene();

	public synchronized void onSurfaceCreated(final GLState pGLState) {
	}

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// Resources and the scene are made here on the UI thread, before any surface exists,
		// unlike AndEngine, which makes them on the GL thread once the surface is created.
		this.mEngine = this.onCreateEngine(this.onCreateEngineOptions());

		// This stub uses a plain View that only takes touches and draws nothing, where AndEngine
		// renders into its own RenderSurfaceView.
		final View view = new View(this);
		view.setOnTouchListener(this.mEngine);
		this.setContentView(view);

		this.onCreateResources();
		this.mEngine.setScene(this.onCreateScene());
		this.mEngine.start();
		this.onSurfaceCreated(new GLState());
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.mEngine.start();
	}

	@Override
	protected void onPause() {
		this.mEngine.stop();
		super.onPause();
	}

	public Engine getEngine() {
		return this.mEngine;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public MusicManager getMusicManager() {
		return this.mMusicManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	/** Queues the runnable for the engine's next update. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		this.mEngine.runOnUpdateThread(pRunnable);
	}

	public void runOnUpdateThread(final Runnable pRunnable, final boolean pOnlyWhenEngineRunning) {
		if (!pOnlyWhenEngineRunning || this.mEngine.isRunning()) {
			this.mEngine.runOnUpdateThread(pRunnable);
		}
	}

	public void toastOnUIThread(final CharSequence pText, final int pDuration) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(SimpleBaseGameActivity.this, pText, pDuration).show();
			}
		});
	}
}
