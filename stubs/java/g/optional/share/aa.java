// Stand-in for one of the GSDK share module's init adapters handed to the share SDK.
package g.optional.share;

public class aa {
    public final Object a;

    public aa(String tokenRegex) {
        a = tokenRegex;
    }
}
