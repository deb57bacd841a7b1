package com.bramerio.endlessmaze.iap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.ouya.console.api.OuyaFacade;
import tv.ouya.console.api.OuyaResponseListener;
import tv.ouya.console.api.Product;
import tv.ouya.console.api.Receipt;

/**
 * In App Purchase Manager: talks to the OUYA store and tells its listeners what it answers.
 */
public class IAPManager
{
	/**
	 * The only product asked for in onCreate; isPurchased matches receipt identifiers against the
	 * identifier doPurchase is given.
	 */
	public static final String PRODUCT_FULL_GAME = "endless_maze_full";

	/** doPurchase: the store sold the product */
	public static final int PURCHASE_SUCCESS = 1;
	/** doPurchase: a receipt for the product is held already */
	public static final int PURCHASE_ALREADY_OWNED = 2;
	/** doPurchase: the store declined the purchase or failed */
	public static final int PURCHASE_FAILED = 4;
	/** doPurchase: the request went to the store, a sale reaches the listeners when it answers */
	public static final int PURCHASE_REQUESTED = 8;

	private static final String ACTIVITY_TAG = "EndlessMaze";

	private Context mContext;
	private List<IIAPListener> mListeners = new ArrayList<IIAPListener>();
	/**
	 * Filled only by store answers, so isPurchased reports a product as owned only after the
	 * receipts or the purchase answer have arrived.
	 */
	private List<Receipt> mReceipts = new ArrayList<Receipt>();

	public IAPManager(Context pContext, IIAPListener pListener)
	{
		this.mContext = pContext;
		this.addListener(pListener);
	}

	public void addListener(IIAPListener pListener)
	{
		this.mListeners.add(pListener);
	}

	/**
	 * Connects to the store and asks it for the full game product and the receipts.
	 */
	public void onCreate(Bundle pSavedInstanceState)
	{
		OuyaFacade store = OuyaFacade.getInstance();
		// The facade gets the context before any request goes to it.
		store.init(this.mContext);

		store.requestProductList(Collections.singletonList(PRODUCT_FULL_GAME), new OuyaResponseListener<List<Product>>()
		{
			@Override
			public void onSuccess(List<Product> pProducts)
			{
				// Iterates a copy so a listener may add listeners from inside the callback without
				// a ConcurrentModificationException.
				for (IIAPListener listener : new ArrayList<IIAPListener>(mListeners))
				{
					listener.addedProduct(pProducts);
				}
			}

			@Override
			public void onFailure(int pErrorCode, String pErrorMessage)
			{
				// Failures are only logged: listeners hear nothing, so they must not wait on an
				// answer.
				Log.w(ACTIVITY_TAG, "Product list request failed: " + pErrorMessage);
			}
		});

		store.requestReceipts(new OuyaResponseListener<List<Receipt>>()
		{
			@Override
			public void onSuccess(List<Receipt> pReceipts)
			{
				mReceipts.addAll(pReceipts);
				// Copied for the same reason as the product callback.
				for (IIAPListener listener : new ArrayList<IIAPListener>(mListeners))
				{
					listener.addedReceipt(pReceipts);
				}
			}

			@Override
			public void onFailure(int pErrorCode, String pErrorMessage)
			{
				Log.w(ACTIVITY_TAG, "Receipts request failed: " + pErrorMessage);
			}
		});
	}

	public void onStart()
	{
		// nothing to tell the store
	}

	public void onStop()
	{
		// nothing to tell the store
	}

	public void onPause()
	{
		// nothing to tell the store
	}

	public void onResume()
	{
		// nothing to tell the store
	}

	/**
	 * Ends the connection to the store.
	 */
	public void onDestroy()
	{
		OuyaFacade.getInstance().shutdown();
	}

	public void onActivityResult(int pRequestCode, int pResultCode, Intent pData)
	{
		// the store answers through its listeners, not through activity results
	}

	public void onSaveInstanceState(Bundle pOutState)
	{
		// nothing to keep, the receipts are asked for again in onCreate
	}

	/**
	 * Asks the store to buy a product unless a receipt for it is held.
	 * 
	 * @param pProductID
	 *            Product identifier
	 * @return PURCHASE_ALREADY_OWNED, PURCHASE_SUCCESS or PURCHASE_FAILED when the store answered at once, else
	 *         PURCHASE_REQUESTED
	 */
	public int doPurchase(final String pProductID)
	{
		if (this.isPurchased(pProductID))
		{
			return PURCHASE_ALREADY_OWNED;
		}

		// An array so the anonymous listener can write it. It changes before the return only if
		// the store answers inside requestPurchase; otherwise the caller gets PURCHASE_REQUESTED
		// and learns of a sale through purchaseSuccessful.
		final int[] result = { PURCHASE_REQUESTED };
		OuyaFacade.getInstance().requestPurchase(pProductID, new OuyaResponseListener<Receipt>()
		{
			@Override
			public void onSuccess(Receipt pReceipt)
			{
				// Stored before the listeners run, so isPurchased already answers true inside
				// purchaseSuccessful.
				mReceipts.add(pReceipt);
				result[0] = PURCHASE_SUCCESS;
				for (IIAPListener listener : new ArrayList<IIAPListener>(mListeners))
				{
					listener.purchaseSuccessful(pProductID);
				}
			}

			@Override
			public void onFailure(int pErrorCode, String pErrorMessage)
			{
				result[0] = PURCHASE_FAILED;
				Log.w(ACTIVITY_TAG, "Purchase request failed: " + pErrorMessage);
			}
		});
		return result[0];
	}

	/**
	 * @param pProductID
	 *            Product identifier
	 * @return true when a receipt for the product is held
	 */
	public boolean isPurchased(String pProductID)
	{
		for (Receipt receipt : this.mReceipts)
		{
			// Called on pProductID, so a receipt with a null identifier gives false; a null
			// pProductID throws once any receipt is held, and gives false while none is.
			if (pProductID.equals(receipt.getIdentifier()))
			{
				return true;
			}
		}
		return false;
	}
}
