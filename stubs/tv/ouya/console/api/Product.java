// Stand-in for the OUYA ODK's Product (a billing service): a product the store sells.
package tv.ouya.console.api;

public class Product {

    private final String mIdentifier;
    public Product(String pIdentifier) {
        mIdentifier = pIdentifier;
    }

    public String getIdentifier() {
        return mIdentifier;
    }
}
