// Stands in for the vendor UI library's text measuring helper.
package app.obladex;

import android.widget.TextView;

public class ViewUtils {
    public interface SingleLineListener {
        void onResult(boolean isSingleLine);
    }

    /** Answers once the view is laid out: whether its text takes at most one line. */
    public static void isSingleLine(TextView textView, SingleLineListener listener) {
        textView.post(() -> listener.onResult(textView.getLineCount() <= 1));
    }
}
