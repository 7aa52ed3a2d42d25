/*
 * Null and empty string helpers built on TextUtils, plus a file-name extractor.
 */
package video.wrapper_vesdk;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.File;

public class StringUtils {
    /// @returns `null` if the input is null or empty, otherwise the string
    public static String nullIfEmpty(final @Nullable String s) {
        return TextUtils.isEmpty(s) ? null : s;
    }

    public static String lastPathSegment(String filePath) {
        if (TextUtils.isEmpty(filePath)) return "";
        // split treats the separator as a regex and drops trailing empty pieces, so with "/" the
        // path "a/b/" yields "b".
        String[] parts = filePath.split(File.separator);
        return parts.length > 0 ? parts[parts.length - 1] : "";
    }

    public static String emptyIfNull(final @Nullable String s) {
        return s == null ? "" : s;
    }
}
