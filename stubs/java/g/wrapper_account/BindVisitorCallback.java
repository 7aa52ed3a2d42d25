// Stands in for the obfuscated passport wrapper of the vendor sign-in SDK.
package g.wrapper_account;

public interface BindVisitorCallback {
    void onSuccess(BindVisitorResponse response);

    void onError(BindVisitorResponse response, int code);
}
