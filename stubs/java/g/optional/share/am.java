// Stand-in for the GSDK share module's image channel base: the content it takes and the app it hands it to.
package g.optional.share;

import android.content.Context;

public class am extends g.wrapper_share.f {
    public am(Context context) {
        super(context, null, 4);
    }
}
