// Stand-in for the GSDK share module's Kakao channel base: the content it takes and the app it hands it to.
package g.optional.share;

import android.content.Context;

public class as extends g.wrapper_share.f {
    public as(Context context) {
        super(context, "com.kakao.talk", 7);
    }
}
