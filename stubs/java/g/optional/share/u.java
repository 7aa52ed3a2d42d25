// Stand-in for one of the GSDK share module's init adapters handed to the share SDK.
package g.optional.share;

public class u {
    public final Object a;

    public u(o c) {
        a = c;
    }
}
