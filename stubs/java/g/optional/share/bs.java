// Stand-in for the GSDK share module's token dialog: shows the token text found.
package g.optional.share;

import android.app.AlertDialog;
import android.content.Context;

import g.wrapper_share.l;

public class bs {
    private static final bs INSTANCE = new bs();

    public static bs a() {
        return INSTANCE;
    }

    public boolean a(Context context, String token, l content) {
        if (token == null || token.isEmpty()) return false;
        new AlertDialog.Builder(context).setMessage(token).setPositiveButton(android.R.string.ok, null).show();
        return true;
    }
}
