// Stand-in for AndEngine: the engine, one update loop on the main looper (so Robolectric's clock drives it) and touch input.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

public class Engine implements View.OnTouchListener {
	private static final long UPDATE_INTERVAL_MILLISECONDS = 16;

	private final Camera mCamera;
	private final EngineLock mEngineLock = new EngineLock();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	/**
	 * Unlike AndEngine, which updates on its own update thread, updates here run on the main
	 * looper and are posted again every 16 ms while the engine is running.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Scene mScene;
	private boolean mRunning = false;
	private long mLastUpdate;

	private final Runnable mUpdateRunnable = new Runnable() {
		@Override
		public void run() {
			final long now = SystemClock.uptimeMillis();
			Engine.this.onUpdate((now - Engine.this.mLastUpdate) / 1000f);
			Engine.this.mLastUpdate = now;
			if (Engine.this.mRunning) {
				Engine.this.mHandler.postDelayed(this, UPDATE_INTERVAL_MILLISECONDS);
			}
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		this.mCamera = pEngineOptions.getCamera();
	}

	public void start() {
		if (!this.mRunning) {
			this.mRunning = true;
			this.mLastUpdate = SystemClock.uptimeMillis();
			this.mHandler.postDelayed(this.mUpdateRunnable, UPDATE_INTERVAL_MILLISECONDS);
		}
	}

	public void stop() {
		this.mRunning = false;
		this.mHandler.removeCallbacks(this.mUpdateRunnable);
	}

	public boolean isRunning() {
		return this.mRunning;
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public EngineLock getEngineLock() {
		return this.mEngineLock;
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		synchronized (this.mUpdateThreadRunnables) {
			this.mUpdateThreadRunnables.add(pRunnable);
		}
	}

	/** Runs the queued runnables, then updates the scene and the camera. */
	public void onUpdate(final float pSecondsElapsed) {
		this.mEngineLock.lock();
		try {
			final ArrayList<Runnable> runnables;
			synchronized (this.mUpdateThreadRunnables) {
				runnables = new ArrayList<Runnable>(this.mUpdateThreadRunnables);
				this.mUpdateThreadRunnables.clear();
			}
			for (final Runnable runnable : runnables) {
				runnable.run();
			}
			if (this.mScene != null) {
				this.mScene.onUpdate(pSecondsElapsed);
			}
			this.mCamera.onUpdate(pSecondsElapsed);
		} finally {
			this.mEngineLock.unlock();
		}
	}

	/** A touch on the view, scaled from the view's size to the camera's, goes to the scene. */
	@Override
	public boolean onTouch(final View pView, final MotionEvent pEvent) {
		if (this.mScene == null || pView.getWidth() == 0 || pView.getHeight() == 0) {
			return false;
		}
		// The touch is only scaled to the camera's size, unlike AndEngine, which also offsets it
		// by the camera's position. For example, x 540 on a view 1080 wide with a camera 800 wide
		// gives 400.
		final float x = pEvent.getX() * this.mCamera.getWidth() / pView.getWidth();
		final float y = pEvent.getY() * this.mCamera.getHeight() / pView.getHeight();
		return this.mScene.onSceneTouchEvent(new TouchEvent(x, y, pEvent.getActionMasked()));
	}

	public static class EngineLock extends ReentrantLock {
	}
}
