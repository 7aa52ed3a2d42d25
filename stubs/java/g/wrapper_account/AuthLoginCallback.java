// Stands in for the obfuscated passport wrapper of the vendor sign-in SDK.
package g.wrapper_account;

public abstract class AuthLoginCallback {
    public abstract void onLoginSuccess(PassportLoginResponse response);

    public abstract void onLoginError(PassportLoginResponse response);
}
