// Stand-in for one of the GSDK share module's init adapters handed to the share SDK.
package g.optional.share;

public class w {
    public final Object a;

    public w(p c) {
        a = c;
    }
}
