// Stand-in for the GSDK share module's WhatsApp channel base: the content it takes and the app it hands it to.
package g.optional.share;

import android.content.Context;

public class br extends g.wrapper_share.f {
    public br(Context context) {
        super(context, "com.whatsapp", 15);
    }
}
