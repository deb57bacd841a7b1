// Stand-in for the OUYA ODK's OuyaFacade (a billing service): a store that answers at once and, unless a test set it paid, declines purchases.
package tv.ouya.console.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class OuyaFacade {

    private static final int ERROR_NOT_CONNECTED = 1;
    private static final int ERROR_DECLINED = 2;

    /** What the store sells. */
    private static final Product FULL_GAME = new Product("endless_maze_full");

    private static final OuyaFacade INSTANCE = new OuyaFacade();

    private boolean mConnected = false;
    private boolean mPaid = false;
    private final List<Receipt> mReceipts = new ArrayList<Receipt>();

    public static OuyaFacade getInstance() {
        return INSTANCE;
    }

    /**
     * For tests only: nothing in src/main may call this. Paid, a purchase request succeeds; unpaid
     * (the default), it is declined and the receipts are cleared.
     */
    public static void setPaid(boolean pPaid) {
        INSTANCE.mPaid = pPaid;
        if (!pPaid) {
            INSTANCE.mReceipts.clear();
        }
    }

    public void init(Context pContext) {
        mConnected = true;
    }

    /** Ends the connection: later requests fail until init is called again. */
    public void shutdown() {
        mConnected = false;
    }

    /** Answers with the products asked for that the store sells. */
    public void requestProductList(List<String> pIdentifiers, OuyaResponseListener<List<Product>> pListener) {
        if (!mConnected) {
            pListener.onFailure(ERROR_NOT_CONNECTED, "Not connected to the store");
            return;
        }
        List<Product> products = new ArrayList<Product>();
        if (pIdentifiers.contains(FULL_GAME.getIdentifier())) {
            products.add(FULL_GAME);
        }
        pListener.onSuccess(products);
    }

    public void requestReceipts(OuyaResponseListener<List<Receipt>> pListener) {
        if (!mConnected) {
            pListener.onFailure(ERROR_NOT_CONNECTED, "Not connected to the store");
            return;
        }
        pListener.onSuccess(new ArrayList<Receipt>(mReceipts));
    }

    public void requestPurchase(String pIdentifier, OuyaResponseListener<Receipt> pListener) {
        if (!mConnected) {
            pListener.onFailure(ERROR_NOT_CONNECTED, "Not connected to the store");
        } else if (!mPaid || !FULL_GAME.getIdentifier().equals(pIdentifier)) {
            pListener.onFailure(ERROR_DECLINED, "Purchase declined");
        } else {
            Receipt receipt = new Receipt(pIdentifier);
            mReceipts.add(receipt);
            pListener.onSuccess(receipt);
        }
    }
}
