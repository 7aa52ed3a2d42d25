// Stand-in for the monitor library's parameter providers.
package sdk.wrapper_sdk_monitor;

import java.util.Map;

public interface SdkMonitorParams {
    interface CommonParams {
        Map<String, String> getExtraParams();
    }

    interface ParamsProvider {
        String getSessionId();
    }
}
