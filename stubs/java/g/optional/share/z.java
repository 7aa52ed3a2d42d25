// Stand-in for one of the GSDK share module's init adapters handed to the share SDK.
package g.optional.share;

public class z {
    public final Object a;

    public z(s c) {
        a = c;
    }
}
