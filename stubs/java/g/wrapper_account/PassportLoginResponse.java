// Stands in for the obfuscated passport wrapper of the vendor sign-in SDK.
package g.wrapper_account;

public class PassportLoginResponse {
    public UserInfoBase userInfo;
    public int error;
    public String errorMsg;
    public int mDetailErrorCode;
    public String mDetailErrorMsg;
    public String errorTip;
    public String dataTip;
    public String confirmTip;
    public String logId;
    public boolean result;
}
