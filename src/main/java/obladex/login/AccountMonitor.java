/*
 * Builds login and binding monitor events from their outcome fields and sends them through
 * LoginReporter.send. Each event name has one success form with "status" 0 and one failure form
 * with "status" 1. After the event name, the arguments alternate between a key and its value, so
 * every added field needs both.
 */
package obladex.login;

/**
 * Login outcome monitors, sent through the SDK's event log.
 */
public class AccountMonitor {
    /**
     * Success events carry the user id, the platform and the duration, but no error fields.
     */
    public static void authLoginSuccessMonitor(long userId, String platform, long duration) {
        LoginReporter.send("auth_login_monitor", "status", 0, "user_id", userId, "platform", platform, "duration", duration);
    }

    public static void authLoginFailMonitor(int code, String errorCode, String errorMsg, String detailCode,
                                            String detailMsg, String platform, String failFlag) {
        LoginReporter.send("auth_login_monitor", "status", 1, "code", code, "error_code", errorCode, "error_msg", errorMsg,
                "detail_code", detailCode, "detail_msg", detailMsg, "platform", platform, "fail_flag", failFlag);
    }

    /**
     * Shorter overload that sends null for detail_code and detail_msg, keeping the event's key set
     * the same.
     */
    public static void authLoginFailMonitor(int code, String errorCode, String errorMsg, String platform, String failFlag) {
        authLoginFailMonitor(code, errorCode, errorMsg, null, null, platform, failFlag);
    }

    public static void authVisitorBindSuccessMonitor(long userId, String bindWay, long duration) {
        LoginReporter.send("visitor_bind_monitor", "status", 0, "user_id", userId, "bind_way", bindWay, "duration", duration);
    }

    /**
     * Here error_code is an int, while the auth-login failure sends it as a String.
     */
    public static void authVisitorBindFailMonitor(int code, int errorCode, String errorMsg, String bindWay) {
        LoginReporter.send("visitor_bind_monitor", "status", 1, "code", code, "error_code", errorCode,
                "error_msg", errorMsg, "bind_way", bindWay);
    }

    public static void phoneBindVisitorSuccessMonitor(long duration) {
        LoginReporter.send("phone_bind_visitor_monitor", "status", 0, "duration", duration);
    }

    public static void phoneBindVisitorFailMonitor(int code, int errorCode, String errorMsg) {
        LoginReporter.send("phone_bind_visitor_monitor", "status", 1, "code", code, "error_code", errorCode, "error_msg", errorMsg);
    }

    public static void autoLoginSuccessMonitor(long userId, String platform, long duration) {
        LoginReporter.send("auto_login_monitor", "status", 0, "user_id", userId, "platform", platform, "duration", duration);
    }

    /**
     * Unlike the auth-login failure, this failure also records the user id and sends no error_code
     * key.
     */
    public static void autoLoginFailMonitor(int code, String errorMsg, long userId, String platform, String failFlag) {
        LoginReporter.send("auto_login_monitor", "status", 1, "code", code, "error_msg", errorMsg, "user_id", userId,
                "platform", platform, "fail_flag", failFlag);
    }

    /**
     * Takes duration before userId, the reverse order of the other success monitors.
     */
    public static void autoLoginPassportSuccessMonitor(long duration, long userId) {
        LoginReporter.send("auto_login_passport_monitor", "status", 0, "duration", duration, "user_id", userId);
    }

    public static void autoLoginPassportFailMonitor(int code, String errorMsg, long userId, String platform) {
        LoginReporter.send("auto_login_passport_monitor", "status", 1, "code", code, "error_msg", errorMsg,
                "user_id", userId, "platform", platform);
    }
}
