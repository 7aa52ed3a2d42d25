// Stand-in for the GSDK share module's VK channel base: the content it takes and the app it hands it to.
package g.optional.share;

import android.content.Context;

public class bo extends g.wrapper_share.f {
    public bo(Context context) {
        super(context, "com.vkontakte.android", 7);
    }
}
