/*
 * Carries the outcome of one benchmark task: a status code from the CODE_ constants, a failure
 * reason, a string map of extras, the BenchmarkItem it concerns and optional timing values. The
 * two shorter constructors delegate to the five-argument one, which always creates extras and
 * copies any supplied map into it. writeToParcel and the Parcel constructor must use the same
 * field order. describeResult renders the fields as text.
 */
package video.wrapper_vesdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class TaskResult implements Parcelable {
    /**
     * The codes form the consecutive range 10000 to 10005 and are stored in resultCode as plain
     * ints.
     */
    public static final int CODE_START = 10000;
    public static final int CODE_PROGRESS = 10001;
    public static final int CODE_DONE = 10002;
    public static final int CODE_FAILED = 10003;
    public static final int CODE_TIMEOUT = 10004;
    public static final int CODE_CANCELLED = 10005;

    public int resultCode;
    public String failReason;
    public HashMap<String,String> extras;
    public BenchmarkItem detail;
    public long[] consumeTimes;

    public TaskResult(BenchmarkItem item, int code, String failreason, Map<String,String> moreInfo) {
        // Passing null for consumeTimes leaves it null, and describeResult then omits the timing
        // line.
        this(item, code, failreason, moreInfo, null);
    }

    public TaskResult(BenchmarkItem item, int code, String failreason, long[] consumeTimes) {
        this(item, code, failreason, null, consumeTimes);
    }

    public TaskResult(BenchmarkItem item, int code, String failreason, Map<String,String> moreInfo, long[] consumeTimes) {
        resultCode = code;
        this.failReason = failreason;
        this.extras = new HashMap<>();
        detail = item;

        // The entries are copied into a new map, so later changes to moreInfo do not reach this
        // result.
        if(moreInfo != null)
            this.extras.putAll(moreInfo);

        this.consumeTimes = consumeTimes;
    }

    protected TaskResult(Parcel in) {
        resultCode = in.readInt();
        failReason = in.readString();
        consumeTimes = in.createLongArray();
        extras = in.readHashMap(HashMap.class.getClassLoader());
        // readParcelable pairs with writeParcelable, which records the class name, so a null
        // detail round-trips as null.
        detail = in.readParcelable(BenchmarkItem.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resultCode);
        dest.writeString(failReason);
        dest.writeLongArray(consumeTimes);
        dest.writeMap(extras);
        dest.writeParcelable(detail, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TaskResult> CREATOR = new Creator<TaskResult>() {
        @Override
        public TaskResult createFromParcel(Parcel in) {
            return new TaskResult(in);
        }

        @Override
        public TaskResult[] newArray(int size) {
            return new TaskResult[size];
        }
    };

    public String describeResult(){
        StringBuilder summary = new StringBuilder();
        // For example, code 10002 with consumeTimes {5, 7}, failReason "slow" and no extras gives
        // "result  code: 10002\nconsumeTime: 5 7 \nFail reason: slow\n".
        summary.append("result  code: " + resultCode + "\n");
        if(consumeTimes != null) {
            summary.append("consumeTime: ");
            for (int i = 0; i < consumeTimes.length; i++) {
                summary.append(consumeTimes[i] + " ");
            }
        }
        if(!failReason.isEmpty()) {
            summary.append("\nFail reason: " + failReason + "\n");
        } else {
            summary.append("\nFail reason is empty\n");
        }
        for (String key : extras.keySet()) {
            summary.append(key + ": " + String.valueOf(extras.get(key)) + "\n");
        }
        return summary.toString();
    }
}
