// Stand-in for one of the GSDK share module's init adapters handed to the share SDK.
package g.optional.share;

public class t {
    public final Object a;

    public t(String appId) {
        a = appId;
    }
}
