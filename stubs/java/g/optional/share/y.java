// Stand-in for one of the GSDK share module's init adapters handed to the share SDK.
package g.optional.share;

public class y {
    public final Object a;

    public y(r c) {
        a = c;
    }
}
