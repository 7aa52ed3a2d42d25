// Stand-in for the GSDK share module's Line channel base: the content it takes and the app it hands it to.
package g.optional.share;

import android.content.Context;

public class av extends g.wrapper_share.f {
    public av(Context context) {
        super(context, "jp.naver.line.android", 7);
    }
}
