package video.wrapper_vesdk;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * The host's network and event channel, handed to BenchmarkBL.init.
 */
public interface ReportSender {
    interface ResponseCallback<T> {
        void onResponse(T response);
    }

    void sendEvent(String event, Bundle params);

    void onError(Throwable error);

    /**
     * Blocking; called on a background thread. True when the file was stored as dir/fileName.
     */
    boolean download(String url, String dir, String fileName);

    void requestBenchmarkConfig(ResponseCallback<String> callback);

    void uploadReport(String type, JSONObject report);
}
