// Stand-in for the GSDK share module's own start: hands the token settings to the token check and runs it once.
package g.optional.share;

import android.app.Application;

import g.wrapper_share.e;

public class af {
    public static void a(Application application, e config) {
        bu.a().c = application;
        for (Object adapter : config.b) {
            if (adapter instanceof aa) bu.a().d = (String) ((aa) adapter).a;
        }
        g.wrapper_share.d.b();
    }
}
