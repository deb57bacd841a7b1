// Stand-in for the OUYA ODK's Receipt (a billing service): the record of one purchase.
package tv.ouya.console.api;

public class Receipt {

    private final String mIdentifier;

    public Receipt(String pIdentifier) {
        mIdentifier = pIdentifier;
    }

    public String getIdentifier() {
        return mIdentifier;
    }
}
