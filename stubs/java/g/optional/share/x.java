// Stand-in for one of the GSDK share module's init adapters handed to the share SDK.
package g.optional.share;

public class x {
    public final Object a;

    public x(String key) {
        a = key;
    }
}
