/*
 * Sends stage-by-stage health events for benchmark runs through a ReportSender, and forwards
 * errors to it. Each event is a bundle with the stage name, a success or failure code and optional
 * task names, all sent under one event name. Events are sent only when the device model is in a
 * fixed list, so on other devices reportHealth does nothing.
 */
package video.wrapper_vesdk;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HealthReporter {
    public static final String STAGE_TRIGGER_EXEC_TASK = "trigger_exec_task";
    public static final String STAGE_EXEC_TASK = "exec_task";
    public static final String STAGE_REPORT_TASK = "report_task";
    public static final String STAGE_CHECK_RESOURCE = "check_resource";
    public static final String STAGE_API_REQUEST = "api_request";
    public static final String STAGE_API_RESPONSE = "api_response";
    public static final String STAGE_LOAD_BENCHMARK = "load_benchmark";
    public static final String STAGE_BENCHMARK_HEALTH = "benchmark_health";
    /**
     * Has the same value as STAGE_BENCHMARK_HEALTH. It is the event name for every health event;
     * the stage itself goes inside the bundle.
     */
    public static final String STAGE_HEALTH_REPORT = "benchmark_health";
    /**
     * Values put in the bundle's "code" field.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILURE = 1;
    private static final String LOG_TAG = "BenchmarkHealth";
    /**
     * Lower-case model names compared with the lower-cased Build.MODEL. Matching is exact, so a
     * model string with any extra text does not match.
     */
    private static final List<String> HEALTH_REPORT_MODELS = Arrays.asList(
            "moto e5",
            "redmi note 9s",
            "rmx2040",
            "vivo 1935",
            "sm-m115f",
            "lm-k500",
            "sm-a115f",
            "med-lx9",
            "vivo 1938",
            "sm-a315f",
            "sm-m215f",
            "sm-a217f",
            "m2003j15sc",
            "cph2061",
            "redmi 8a pro",
            "sm-a315g",
            "itel a44 power",
            "sh-02m",
            "infinix x655c",
            "dra-lx9",
            "moa-lx9n",
            "sm-m015g",
            "infinix x690b",
            "moto g(8) power lite",
            "tecno kd7h",
            "moto e6s",
            "lm-q730",
            "dua-lx9",
            "so-01m",
            "cph2077",
            "star 3",
            "infinix x680",
            "bee 3",
            "moto g stylus",
            "redmi note 9 pro max",
            "s5506",
            "sh-01l",
            "sm-a415f",
            "sm-a515u",
            "sm-a115m",
            "mi note 10 lite",
            "sm-j106m",
            "aka-l29",
            "gm1910",
            "m2007j1sc");

    /**
     * ids may be null, as BenchmarkBL's name helpers return for empty lists. It is cast to
     * ArrayList because putStringArrayList takes that type.
     */
    public static void reportHealth(String stage, int errorCode , List<String> ids, ReportSender reporter) {
        if (!isHealthReportDevice() || reporter == null ) {
            Log.d(LOG_TAG, "device is not in health report list");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("stage", stage);
        bundle.putInt("code", errorCode);
        bundle.putStringArrayList("benchmarks", (ArrayList<String>) ids);

        reporter.sendEvent(STAGE_HEALTH_REPORT, bundle);
    }

    // Health events are only sent from the listed device models, matched in lower case.
    private static boolean isHealthReportDevice() {
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            model = model.toLowerCase();
            return HEALTH_REPORT_MODELS.indexOf(model) >= 0;
        }

        return false;
    }

    /**
     * Unlike reportHealth, this forwards errors on every device, as long as the reporter is not
     * null.
     */
    public static void reportError(Throwable error, ReportSender reporter) {
        if (reporter == null) {
            return;
        }
        reporter.onError(error);
    }
}
