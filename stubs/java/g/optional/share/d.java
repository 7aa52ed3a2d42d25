// Stand-in for the GSDK share module's config: the "share" section of config.json.
package g.optional.share;

import com.google.gson.annotations.SerializedName;

public class d {
    @SerializedName("enable")
    public boolean a;
    /** The app id, set from SdkConfig. */
    public String b;
    /** Clipboard text matching this is a share token. */
    @SerializedName("token_regex")
    public String d;

    @Override
    public String toString() {
        return "share config{enable=" + a + ", appId=" + b + ", tokenRegex=" + d + "}";
    }
}
