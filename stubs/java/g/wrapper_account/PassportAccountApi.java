// Stands in for the obfuscated passport wrapper of the vendor sign-in SDK.
package g.wrapper_account;

/** Binding the device's guest account is refused: the sign-in stand-in keeps no passport session. */
public class PassportAccountApi {
    public void bindVisitorAccount(BindVisitorCallback callback) {
        BindVisitorResponse response = new BindVisitorResponse();
        response.error = -1;
        response.errorMsg = "no passport session";
        callback.onError(response, response.error);
    }
}
