// Stands in for the vendor's library loader: loads lib<name>.so from the app's native library folder.
package gsdk.wrapper_librarian;

import android.content.Context;

import java.io.File;

public class LibraryLoader {
    public static void loadLibrary(String name, Context context) {
        System.load(new File(context.getApplicationInfo().nativeLibraryDir, "lib" + name + ".so").getPath());
    }
}
