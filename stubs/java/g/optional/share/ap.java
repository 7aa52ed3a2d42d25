// Stand-in for the GSDK share module's Instagram channel base: the content it takes and the app it hands it to.
package g.optional.share;

import android.content.Context;

public class ap extends g.wrapper_share.f {
    public ap(Context context) {
        super(context, "com.instagram.android", 12);
    }
}
