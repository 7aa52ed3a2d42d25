// Stand-in for the UG share SDK's init config: the adapters the GSDK share module hands in.
package g.wrapper_share;

import java.util.ArrayList;
import java.util.List;

public class e {
    public final List<Object> b = new ArrayList<>();

    public static class a {
        private final e c = new e();

        public a a(Object adapter) {
            c.b.add(adapter);
            return this;
        }

        public e a() {
            return c;
        }
    }
}
