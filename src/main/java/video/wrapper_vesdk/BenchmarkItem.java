package video.wrapper_vesdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One benchmark task: run {@code times} times, each pass working {@code innerTimes} times over
 * {@code blockNum} blocks of {@code blockSize} bytes. {@code when} is the trigger source it runs on.
 */
public class BenchmarkItem implements Parcelable {
    public int id;
    public int innerTimes = 1;
    public int blockSize = 4096;
    public int blockNum = 16;
    public int times;
    public int when;
    public String name;

    public BenchmarkItem() {
    }

    protected BenchmarkItem(Parcel in) {
        id = in.readInt();
        innerTimes = in.readInt();
        blockSize = in.readInt();
        blockNum = in.readInt();
        times = in.readInt();
        when = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(innerTimes);
        dest.writeInt(blockSize);
        dest.writeInt(blockNum);
        dest.writeInt(times);
        dest.writeInt(when);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BenchmarkItem> CREATOR = new Creator<BenchmarkItem>() {
        @Override
        public BenchmarkItem createFromParcel(Parcel in) {
            return new BenchmarkItem(in);
        }

        @Override
        public BenchmarkItem[] newArray(int size) {
            return new BenchmarkItem[size];
        }
    };
}
