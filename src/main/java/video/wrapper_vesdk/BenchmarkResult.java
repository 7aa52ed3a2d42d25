/*
 * Collects a labelled measurement taken before and after some step, as two numbers plus two string
 * maps, and carries it across processes as a Parcelable. The value -1.0 marks a number as unset.
 * setValue fills one side, merge copies only the set numbers and every map entry from another
 * result, and summarize prints only what is set. writeToParcel and the Parcel constructor must
 * keep the same field order.
 */
package video.wrapper_vesdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class BenchmarkResult implements Parcelable {
    public String label;
    /**
     * -1.0 is the unset sentinel checked by merge and summarize, so a real measurement of exactly
     * -1.0 is treated as absent.
     */
    public double before = -1.0d;
    public double after = -1.0d;
    public HashMap<String,String> beforeMap = new HashMap<>();
    public HashMap<String,String> afterMap = new HashMap<>();

    protected BenchmarkResult(Parcel in) {
        label = in.readString();
        before = in.readDouble();
        after = in.readDouble();
        // readHashMap returns a new map that replaces the one created at declaration. The class
        // loader lets it rebuild the keys and values written by writeMap.
        beforeMap = in.readHashMap(HashMap.class.getClassLoader());
        afterMap = in.readHashMap(HashMap.class.getClassLoader());
    }

    public BenchmarkResult(String label) {
        this.label = label;
    }

    public void setValue(double d, boolean before){
        if(before)
            this.before = d;
        else
            this.after = d;
    }

    /**
     * The incoming values win. For example, merging br with before=3.0 into a result with
     * before=2.0 leaves 3.0, while an unset -1.0 in br keeps 2.0. Map keys present in both end up
     * with br's value.
     */
    public void merge(BenchmarkResult br){
        if(br.before != -1.0d){
            this.before = br.before;
        }
        if(br.after != -1.0d){
            this.after = br.after;
        }
        if(br.beforeMap != null){
            this.beforeMap.putAll(br.beforeMap);
        }
        if(br.afterMap != null){
            this.afterMap.putAll(br.afterMap);
        }
    }

    public void addEntries(Map entries, boolean before){
        if(null == entries){
            return;
        }
        if(before)
            this.beforeMap.putAll(entries);
        else
            this.afterMap.putAll(entries);
    }

    public String summarize(){
        StringBuilder stringBuilder = new StringBuilder();
        // Pieces are appended with no separators, so label "fps" with before 30.0 and after unset
        // yields "fpsResult: before: 30.0".
        stringBuilder.append(label + "Result: ");
        if(before != -1.0d){
            stringBuilder.append("before: " + String.valueOf(before));
        }
        if(after != -1.0d){
            stringBuilder.append("after: " + String.valueOf(after));
        }
        if(null != beforeMap && !beforeMap.isEmpty()){
            stringBuilder.append("before: " + beforeMap.toString());
        }

        if(null != afterMap && !afterMap.isEmpty()){
            stringBuilder.append("after: " + afterMap.toString());
        }

        return stringBuilder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeDouble(before);
        dest.writeDouble(after);
        dest.writeMap(beforeMap);
        dest.writeMap(afterMap);
    }

    public static final Creator<BenchmarkResult> CREATOR = new Creator<BenchmarkResult>() {
        @Override
        public BenchmarkResult createFromParcel(Parcel in) {
            return new BenchmarkResult(in);
        }

        @Override
        public BenchmarkResult[] newArray(int size) {
            return new BenchmarkResult[size];
        }
    };
}
