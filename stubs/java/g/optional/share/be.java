// Stand-in for the GSDK share module's Messenger channel base: the content it takes and the app it hands it to.
package g.optional.share;

import android.content.Context;

public class be extends g.wrapper_share.f {
    public be(Context context) {
        super(context, "com.facebook.orca", 6);
    }
}
