// Stand-in for the OUYA ODK's Product (a billing service): a product the store sells.
package tv.ouya.console.api;

public class Product {

    private final String mIdentifier;
    private final String mName;
    private final int mPriceInCents;

    public Product(String pIdentifier, String pName, int pPriceInCents) {
        mIdentifier = pIdentifier;
        mName = pName;
        mPriceInCents = pPriceInCents;
    }

    public String getIdentifier() {
        return mIdentifier;
    }
}
