// Stand-in for the GSDK share module's token check: clipboard text matching the configured pattern is a share token.
package g.optional.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import g.wrapper_share.l;

public class bu {
    private static final bu INSTANCE = new bu();
    Context c;
    String d;

    public static bu a() {
        return INSTANCE;
    }

    public void b() {
        if (c == null || d == null) return;
        ClipData clip = ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
        if (text != null && text.toString().matches(d)) {
            l content = new l();
            content.c = text.toString();
            g.wrapper_share.d.c(c, content);
        }
    }
}
