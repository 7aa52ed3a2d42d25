// Stand-in for one of the GSDK share module's init adapters handed to the share SDK.
package g.optional.share;

public class v {
    public final Object a;

    public v() {
        a = null;
    }
}
