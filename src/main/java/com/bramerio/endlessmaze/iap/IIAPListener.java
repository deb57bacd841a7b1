package com.bramerio.endlessmaze.iap;

import java.util.List;

import tv.ouya.console.api.Product;
import tv.ouya.console.api.Receipt;

public interface IIAPListener
{
	/**
	 * Added product listener. Triggered when a product is added.
	 * 
	 * @param pProducts
	 *            List of products.
	 */
	public void addedProduct(List<Product> pProducts);

	/**
	 * Added purchase receipt listener, this can be triggered with some receipts
	 * included in the purchase list.
	 * 
	 * @param pReceipts
	 *            List of receipts.
	 */
	public void addedReceipt(List<Receipt> pReceipts);

	/**
	 * Fired when the purchase was successful
	 * 
	 * @param pSuccess
	 *            Purchase token
	 */
	public void purchaseSuccessful(String pSuccess);
}
