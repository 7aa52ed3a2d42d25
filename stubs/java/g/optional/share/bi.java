// Stand-in for the GSDK share module's Snapchat channel base: the content it takes and the app it hands it to.
package g.optional.share;

import android.content.Context;

public class bi extends g.wrapper_share.f {
    public bi(Context context) {
        super(context, "com.snapchat.android", 12);
    }
}
