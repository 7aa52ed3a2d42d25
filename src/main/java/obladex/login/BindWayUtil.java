package obladex.login;

public class BindWayUtil {
    /** A mobile binding is told apart by password or code login; other types use the platform name. */
    public static String getBindWayByUserType(int userType, boolean isPwdLogin) {
        if (userType == 2) {
            return isPwdLogin ? "mobile_password" : "mobile_code";
        }
        return UserTypeUtil.getPlatformNameByUserType(userType);
    }
}
