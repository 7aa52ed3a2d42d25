/*
 * Builds login and binding analytics events as flat JSON objects and passes them to the main
 * internal service's log sender. Each public method fixes an event name and a run of alternating
 * key and value arguments. All of them go through send, which pairs the arguments up, stops
 * filling on a JSON error and drops the event when the service lookup returns null. The
 * combineExtraMsg helpers join a code and a message into one extra-message string, and the int
 * overloads turn the code into a string first.
 */
package obladex.login;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login events, sent through the SDK's event log.
 */
public class LoginReporter {
    /** Sends event with the given key, value pairs. */
    static void send(String event, Object... keyValues) {
        // Keys sit at even indices, each followed by its value, so callers pass an even count of
        // arguments and a String at every key position.
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                params.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            // A JSONException ends the loop early, but the pairs already put are still sent below.
            AccountLogger.d("LoginReporter", "%s", e);
        }
        IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        // With no service the event is dropped without notice.
        if (service != null) {
            service.sendLog(event, params);
        }
    }

    public static void sendAuthorizedPassportLoginRes(String errorCode, String errorMsg, long duration) {
        send("passport_login_res", "error_code", errorCode, "error_msg", errorMsg, "duration", duration);
    }

    public static void sendLoginRes(String errorCode, String errorMsg, String loginWay, String loginFrom) {
        send("login_res", "error_code", errorCode, "error_msg", errorMsg, "login_way", loginWay, "login_from", loginFrom);
    }

    public static void sendLoginFail(String loginWay, String errorCode, String detailCode, String errorMsg,
                                     String extraMsg, String logId, String loginType) {
        send("login_fail", "login_way", loginWay, "error_code", errorCode, "detail_code", detailCode,
                "error_msg", errorMsg, "extra_msg", extraMsg, "log_id", logId, "login_type", loginType);
    }

    public static void sendLoginFail(String loginWay, String errorCode, int detailCode, String errorMsg,
                                     String extraMsg, String logId, String loginType) {
        // The int detail code is sent as its decimal string, so both overloads fill the field with
        // the same type.
        sendLoginFail(loginWay, errorCode, String.valueOf(detailCode), errorMsg, extraMsg, logId, loginType);
    }

    public static String combineExtraMsg(String code, String message) {
        // For example, code "401" and message "denied" give "401:denied"; a null part becomes the
        // text null through string concatenation.
        return code + ":" + message;
    }

    public static String combineExtraMsg(int code, String message) {
        return combineExtraMsg(String.valueOf(code), message);
    }

    public static void rebindResult(int result, String errorCode, String errorMsg, int userType) {
        send("rebind_result", "result", result, "error_code", errorCode, "error_msg", errorMsg, "user_type", userType);
    }

    public static void sendVisitorBindShow(int choice) {
        send("visitor_bind_show", "choice", choice);
    }

    public static void guestBindShow() {
        // No pairs, so the event goes out with an empty params object.
        send("guest_bind_show");
    }
}
