package com.bramerio.endlessmaze;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.bramerio.endlessmaze.manager.AssetManager;
import com.bramerio.endlessmaze.scenes.PagedMenuScene;
import com.bramerio.endlessmaze.world.MazeGenerator;
import com.bramerio.endlessmaze.world.MemorySaveMaze;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.text.Text;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Drives the game as a player does: launch, keys, touches, time passing; reads what the screen shows. */
public class GameDriver {
	public final ActivityController<EndlessMazeActivity> controller;
	public final EndlessMazeActivity activity;

	public GameDriver() {
		this.controller = Robolectric.buildActivity(EndlessMazeActivity.class).setup();
		this.activity = this.controller.get();
	}

	/** Lets engine time pass. */
	public void idle(final double pSeconds) {
		// Rounded to whole milliseconds: 1.5 s runs the main looper for 1500 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(pSeconds * 1000)));
	}

	/** Presses and releases a key, then lets the menus settle. */
	public void press(final int pKeyCode) {
		this.hold(pKeyCode, 0);
		// 1.5 s covers the menu page changes that tests check right after a press.
		this.idle(1.5);
	}

	/** Holds a key down for some seconds of engine time; a tenth of a second passes after it is let go. */
	public void hold(final int pKeyCode, final double pSeconds) {
		// With pSeconds 0 this is a tap: down and up with no engine time between.
		this.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, pKeyCode));
		this.idle(pSeconds);
		this.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, pKeyCode));
		this.idle(0.1);
	}

	/** Touches the content view at a point of the 1920x1080 camera. */
	public void touch(final int pAction, final float pCameraX, final float pCameraY) {
		final View view = this.activity.findViewById(android.R.id.content);
		final View content = ((android.view.ViewGroup) view).getChildAt(0);
		final long now = SystemClock.uptimeMillis();
		// Scales camera units to view pixels: on a 960x540 view, camera point (960, 540) lands at
		// (480, 270).
		final MotionEvent event = MotionEvent.obtain(now, now, pAction, pCameraX * content.getWidth() / 1920f,
				pCameraY * content.getHeight() / 1080f, 0);
		content.dispatchTouchEvent(event);
		// The event came from the pool through obtain and must not be used after recycle.
		event.recycle();
	}

	public Scene scene() {
		return this.activity.getEngine().getScene();
	}

	/** The texts on screen: on the current scene and its child scenes. */
	public List<String> texts() {
		final List<String> texts = new ArrayList<String>();
		for (Scene scene = this.scene(); scene != null; scene = scene.getChildScene()) {
			collectTexts(scene, texts);
		}
		return texts;
	}

	/** The texts of the selected menu item of the topmost menu on screen, or null. */
	public List<String> selected() {
		PagedMenuScene menu = null;
		// No break: the last PagedMenuScene in the chain is the topmost one on screen.
		for (Scene scene = this.scene(); scene != null; scene = scene.getChildScene()) {
			if (scene instanceof PagedMenuScene) {
				menu = (PagedMenuScene) scene;
			}
		}
		final IMenuItem item = menu == null ? null : menu.getActiveItem();
		if (item == null) {
			return null;
		}
		final List<String> texts = new ArrayList<String>();
		collectTexts(item, texts);
		return texts;
	}

	/** The game's asset manager, which the activity keeps to itself. */
	public AssetManager assets() {
		try {
			// Reads the private field by name, so renaming mAssets turns every call into an
			// AssertionError.
			final Field field = EndlessMazeActivity.class.getDeclaredField("mAssets");
			field.setAccessible(true);
			return (AssetManager) field.get(this.activity);
		} catch (final ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The entities of a class in the tree of pRoot, its child scenes included. */
	public static <T> List<T> find(final IEntity pRoot, final Class<T> pClass) {
		final List<T> found = new ArrayList<T>();
		if (pClass.isInstance(pRoot)) {
			found.add(pClass.cast(pRoot));
		}
		// Depth first: an entity comes before its children, and a scene's child scene after them.
		for (int i = 0; i < pRoot.getChildCount(); i++) {
			found.addAll(find(pRoot.getChildByIndex(i), pClass));
		}
		if (pRoot instanceof Scene && ((Scene) pRoot).getChildScene() != null) {
			found.addAll(find(((Scene) pRoot).getChildScene(), pClass));
		}
		return found;
	}

	/**
	 * Makes the next maze the game generates known: seeds the generator, generates the maze of that size
	 * here and seeds the generator again the same way.
	 */
	public static MemorySaveMaze seedMaze(final long pSeed, final int pWidth, final int pHeight) {
		// The game must then generate a maze of the same size and draw nothing else from RAND
		// first; the second seeding hands it the sequence this call used.
		MazeGenerator.RAND = new Random(pSeed);
		final MemorySaveMaze maze = (MemorySaveMaze) MazeGenerator.generateIMaze(pWidth, pHeight);
		MazeGenerator.RAND = new Random(pSeed);
		return maze;
	}

	/** The D-pad keys that lead from the maze's start cell to its end cell, one key a cell. */
	public static List<Integer> path(final MemorySaveMaze pMaze) {
		final int[][] steps = { { 0, -1, KeyEvent.KEYCODE_DPAD_UP }, { -1, 0, KeyEvent.KEYCODE_DPAD_LEFT },
				{ 0, 1, KeyEvent.KEYCODE_DPAD_DOWN }, { 1, 0, KeyEvent.KEYCODE_DPAD_RIGHT } };
		final int width = pMaze.getWidth();
		// -1 marks an unreached cell, -2 the start, any other value the index into steps of the
		// move that reached the cell.
		final int[] cameFrom = new int[width * pMaze.getHeight()];
		Arrays.fill(cameFrom, -1);
		final ArrayDeque<int[]> queue = new ArrayDeque<int[]>();
		queue.add(new int[] { pMaze.startCell[0], pMaze.startCell[1] });
		cameFrom[pMaze.startCell[1] * width + pMaze.startCell[0]] = -2;
		while (!queue.isEmpty()) {
			final int[] cell = queue.poll();
			// Same order as steps: north, west, south, east. Only walls bound the search, so the
			// outer walls must be closed or x and y leave the grid.
			final boolean[] open = { !pMaze.hasNorthWall(cell), !pMaze.hasWestWall(cell), !pMaze.hasSouthWall(cell), !pMaze.hasEastWall(cell) };
			for (int d = 0; d < 4; d++) {
				final int x = cell[0] + steps[d][0], y = cell[1] + steps[d][1];
				// Breadth first, each cell is reached once, so walking back gives a shortest path.
				if (open[d] && cameFrom[y * width + x] == -1) {
					cameFrom[y * width + x] = d;
					queue.add(new int[] { x, y });
				}
			}
		}
		final List<Integer> keys = new ArrayList<Integer>();
		// Walks back from the end until the start's -2; an unreachable end (-1) or an end equal to
		// the start gives no keys.
		for (int x = pMaze.endCell[0], y = pMaze.endCell[1], d; (d = cameFrom[y * width + x]) >= 0; x -= steps[d][0], y -= steps[d][1]) {
			keys.add(steps[d][2]);
		}
		// Keys were gathered end to start.
		Collections.reverse(keys);
		return keys;
	}

	/** Walks the keys, holding each for the second a cell takes. */
	public void walk(final List<Integer> pKeys) {
		for (final int key : pKeys) {
			this.hold(key, 1.0);
		}
	}

	public String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** What the screen shows, as text. */
	public String describe() {
		final StringBuilder out = new StringBuilder();
		for (Scene scene = this.scene(); scene != null; scene = scene.getChildScene()) {
			out.append(out.length() == 0 ? "scene: " : " > ").append(scene.getClass().getSimpleName());
		}
		out.append("\ntexts: ").append(this.texts());
		out.append("\nselected: ").append(this.selected());
		if (this.toast() != null) {
			out.append("\ntoast: ").append(this.toast());
		}
		if (this.activity.isFinishing()) {
			out.append("\nthe activity has finished");
		}
		return out.toString();
	}

	/** Collects the texts of visible entities whose scene position lies on the 1920x1080 screen. */
	private static void collectTexts(final IEntity pEntity, final List<String> pTexts) {
		// An invisible entity hides its whole subtree.
		if (!pEntity.isVisible()) {
			return;
		}
		if (pEntity instanceof Text) {
			// Only the text's local origin is checked: a text whose origin is off screen is left
			// out even if part of it shows.
			final float[] position = pEntity.convertLocalToSceneCoordinates(0, 0);
			if (position[0] >= 0 && position[0] < 1920 && position[1] >= 0 && position[1] < 1080) {
				pTexts.add(((Text) pEntity).getText().toString());
			}
		}
		for (int i = 0; i < pEntity.getChildCount(); i++) {
			collectTexts(pEntity.getChildByIndex(i), pTexts);
		}
	}
}
