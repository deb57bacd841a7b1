package com.bramerio.endlessmaze.iap;

public interface IIAPPurchaseRequestListener
{
	/**
	 * Purchase requested with success. The default purchase token will be
	 * used.
	 */
	public void purchaseRequested();

	/**
	 * Purchase requested with success.
	 * 
	 * @param pToken
	 *            Token to use for purchase
	 */
	public void purchaseRequested(String pToken);
}
