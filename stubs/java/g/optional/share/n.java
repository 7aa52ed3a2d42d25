// Stand-in for the GSDK share module's config provider for the share SDK.
package g.optional.share;

public class n {
    private final d c;

    public n(d config) {
        c = config;
    }

    public String getAppConfig() {
        return c.b;
    }

    public String getKeyConfig() {
        return c.b;
    }
}
