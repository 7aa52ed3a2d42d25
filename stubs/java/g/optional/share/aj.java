// Stand-in for the GSDK share module's Facebook channel base: the content it takes and the app it hands it to.
package g.optional.share;

import android.content.Context;

public class aj extends g.wrapper_share.f {
    public aj(Context context) {
        super(context, "com.facebook.katana", 14);
    }
}
