/*
 * Sends error messages with their throwable to Timber under the fixed tag BDLocation.
 */
package bdlocation.optional.location;

import timber.log.Timber;

public class LocationLogger {
    public static void logError(String msg, Throwable t) {
        Timber.tag("BDLocation").e(t, msg);
    }
}
