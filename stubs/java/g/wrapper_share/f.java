// Stand-in for the UG share SDK's channel base: which content a channel takes, and the Android intent that hands it on.
package g.wrapper_share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class f {
    public final Context a;
    /** The channel app's package; null hands the content to any app. */
    public final String b;
    /** Content types taken, one bit per l.g value. */
    public final int c;

    public f(Context context, String packageName, int types) {
        a = context;
        b = packageName;
        c = types;
    }

    /** 10000 when this channel can send the content, else the failure code. */
    public int a(l content) {
        if ((c & (1 << content.g)) == 0) return d.UNSUPPORTED;
        String need = content.g == 1 ? content.d : content.g == 2 ? content.e : content.g == 3 ? content.f : content.c;
        return need == null || need.isEmpty() ? d.NO_CONTENT : d.SUCCESS;
    }

    public Intent b(l content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (content.g <= 1) {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, content.b);
            intent.putExtra(Intent.EXTRA_TEXT, content.g == 0 ? content.c : content.c == null ? content.d : content.c + " " + content.d);
        } else {
            intent.setType(content.g == 2 ? "image/*" : "video/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(content.g == 2 ? content.e : content.f));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (b != null) intent.setPackage(b);
        return intent;
    }
}
