package obladex.login;

/**
 * A sign-in platform: its user type id, its name and the SDK's authorization object for it.
 */
public class AuthPlatform {
    private final int platformId;
    private final String platformName;
    private final Object auth;

    public AuthPlatform(int platformId, String platformName, Object auth) {
        this.platformId = platformId;
        this.platformName = platformName;
        this.auth = auth;
    }

    public int getPlatformId() {
        return platformId;
    }

    public String getPlatformName() {
        return platformName;
    }

    public Object getAuth() {
        return auth;
    }
}
