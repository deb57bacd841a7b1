package com.bramerio.endlessmaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bramerio.endlessmaze.iap.IIAPPurchaseRequestListener;
import com.bramerio.endlessmaze.manager.AssetManager;
import com.bramerio.endlessmaze.scenes.FinishedScene;
import com.bramerio.endlessmaze.scenes.IFinishedSceneListener;
import com.bramerio.endlessmaze.scenes.MazeScene;
import com.bramerio.endlessmaze.scenes.StartScreenScene;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DemoCapTest {
	private final List<String> calls = new ArrayList<String>();

	private GameDriver startMenu() {
		GameDriver driver = new GameDriver();
		driver.idle(3.5);
		assertTrue(driver.scene() instanceof StartScreenScene);
		return driver;
	}

	@Test
	public void demoDoesNotLoadLevelsPastTwenty() {
		GameDriver driver = startMenu();
		driver.activity.onLevelSelected(null, 21, 0);
		driver.idle(1.5);
		assertEquals(driver.activity.getString(R.string.iap_msg_buy), driver.toast());
		assertTrue(driver.scene() instanceof StartScreenScene);
		driver.activity.onLevelSelected(null, 20, 0);
		driver.idle(1.5);
		assertTrue(driver.scene() instanceof MazeScene);
	}

	@Test
	public void nextAfterLevelTwentyAsksForThePurchaseInTheDemo() {
		AssetManager assets = startMenu().assets();
		FinishedScene popup = new FinishedScene(assets, new IFinishedSceneListener() {
			@Override
			public void onFinishedAction(int pActionID) {
				calls.add("action " + pActionID);
			}
		}, new IIAPPurchaseRequestListener() {
			@Override
			public void purchaseRequested() {
				calls.add("purchase");
			}

			@Override
			public void purchaseRequested(String pToken) {
				calls.add("purchase " + pToken);
			}
		});
		MazeScene.MazeDataObj data = new MazeScene(assets, null).new MazeDataObj();
		data.IsWon = true;
		data.Level = 20;
		popup.setFinishedData(data);
		popup.onMenuItemClicked(popup.getActiveItem());
		assertEquals("[purchase]", calls.toString());
		calls.clear();
		data.Level = 19;
		popup.setFinishedData(data);
		popup.onMenuItemClicked(popup.getActiveItem());
		assertEquals("[action " + FinishedScene.ACTION_NEXT + "]", calls.toString());
	}
}
