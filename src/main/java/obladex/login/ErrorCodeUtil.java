package obladex.login;

import g.wrapper_account.PassportLoginResponse;

public class ErrorCodeUtil {
    /** "error,detail" of a passport answer, or "" without one. */
    public static String combineOriginErrorCodes(PassportLoginResponse response) {
        return response == null ? "" : response.error + "," + response.mDetailErrorCode;
    }
}
