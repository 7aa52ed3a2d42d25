// Stand-in for one of the GSDK share module's plain depend objects handed to the share SDK through its adapter.
package g.optional.share;

public class o {
}
