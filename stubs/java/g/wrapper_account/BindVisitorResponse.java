// Stands in for the obfuscated passport wrapper of the vendor sign-in SDK.
package g.wrapper_account;

public class BindVisitorResponse {
    public int error;
    public String errorMsg;
}
