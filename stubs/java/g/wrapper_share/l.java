// Stand-in for the UG share SDK's share content: what one share sends, and where its result goes.
package g.wrapper_share;

import java.util.function.ObjIntConsumer;

public class l {
    /** Channel name (see d), title, text, link, image and video. */
    public String a, b, c, d, e, f;
    /** Content type: 0 text, 1 link, 2 image, 3 video. */
    public int g;
    /** Strategy: "sys" hands the content to the system chooser. */
    public String h;
    /** Receives (message, code) once the share ends. */
    public ObjIntConsumer<String> i;

    public String l() {
        return c;
    }

    public void m(int code, String msg) {
        if (i != null) i.accept(msg, code);
    }
}
