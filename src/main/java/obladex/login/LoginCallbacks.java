package obladex.login;

import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

public class LoginCallbacks {
    public interface LoginCallback {
        void onSuccess(UserInfoResponse response);

        /** extra carries the origin error codes, or the passport user id when a guest must be bound. */
        void onFailed(int code, String message, String extra);
    }

    /** A third-party authorization only: the passport data comes back without a backend login. */
    public interface ThirdAuthLoginCallback extends LoginCallback {
    }
}
