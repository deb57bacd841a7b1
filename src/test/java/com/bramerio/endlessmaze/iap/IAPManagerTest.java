package com.bramerio.endlessmaze.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.ouya.console.api.OuyaFacade;
import tv.ouya.console.api.Product;
import tv.ouya.console.api.Receipt;

@RunWith(RobolectricTestRunner.class)
public class IAPManagerTest {
	private static final String FULL = IAPManager.PRODUCT_FULL_GAME;

	private static class Recorder implements IIAPListener {
		final List<String> calls = new ArrayList<String>();

		@Override
		public void addedProduct(List<Product> pProducts) {
			for (Product product : pProducts) {
				calls.add("product " + product.getIdentifier());
			}
		}

		@Override
		public void addedReceipt(List<Receipt> pReceipts) {
			calls.add("receipts " + pReceipts.size());
		}

		@Override
		public void purchaseSuccessful(String pProductID) {
			calls.add("bought " + pProductID);
		}
	}

	private static IAPManager created(IIAPListener pListener) {
		IAPManager manager = new IAPManager(RuntimeEnvironment.getApplication(), pListener);
		manager.onCreate(null);
		return manager;
	}

	@Before
	@After
	public void unpaidStore() {
		OuyaFacade.setPaid(false);
	}

	@Test
	public void unpaidStoreOffersTheGameButDeclinesThePurchase() {
		Recorder listener = new Recorder();
		IAPManager manager = created(listener);
		assertEquals("[product endless_maze_full, receipts 0]", listener.calls.toString());
		assertFalse(manager.isPurchased(FULL));
		assertEquals(IAPManager.PURCHASE_FAILED, manager.doPurchase(FULL));
		assertFalse(manager.isPurchased(FULL));
		assertEquals(2, listener.calls.size());
	}

	@Test
	public void paidPurchaseTellsEveryListenerAndIsKept() {
		OuyaFacade.setPaid(true);
		Recorder first = new Recorder();
		Recorder second = new Recorder();
		IAPManager manager = created(first);
		manager.addListener(second);
		assertEquals(IAPManager.PURCHASE_SUCCESS, manager.doPurchase(FULL));
		assertTrue(first.calls.contains("bought " + FULL));
		assertEquals("[bought " + FULL + "]", second.calls.toString());
		assertTrue(manager.isPurchased(FULL));
		assertEquals(IAPManager.PURCHASE_ALREADY_OWNED, manager.doPurchase(FULL));
		assertEquals(1, second.calls.size());
		Recorder later = new Recorder();
		assertTrue(created(later).isPurchased(FULL));
		assertTrue(later.calls.contains("receipts 1"));
	}
}
