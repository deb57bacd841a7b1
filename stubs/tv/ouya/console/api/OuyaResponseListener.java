// Stand-in for the OUYA ODK's OuyaResponseListener (a billing service): the answer to a store request.
package tv.ouya.console.api;

public interface OuyaResponseListener<T> {

    void onSuccess(T pResult);

    void onFailure(int pErrorCode, String pErrorMessage);
}
