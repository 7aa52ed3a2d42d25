/*
 * A small Parcelable that carries a mode, a boolean flag and a count between Android components.
 * The Parcel constructor and writeToParcel must keep the same field order: int, byte, int.
 */
package video.wrapper_vesdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 能够传递基本类型,能够接近通用的类型
 */
public class ParcelableConfig implements Parcelable {

  /**
   * The modes are consecutive ints: 0, 1 and 2.
   */
  public interface ConfigMode {
    int MODE_FIRST = 0;
    int MODE_SECOND = MODE_FIRST + 1;
    int MODE_THIRD = MODE_SECOND + 1;
  }

  public int mode;
  public boolean flag;
  public int count = 0;

  public ParcelableConfig() {
  }

  public ParcelableConfig(int mode, boolean flag) {
    this.mode = mode;
    this.flag = flag;
  }

  public ParcelableConfig(int mode, boolean flag, int count) {
    this.mode = mode;
    this.flag = flag;
    this.count = count;
  }

  protected ParcelableConfig(Parcel in) {
    this.mode = in.readInt();
    // flag travels as one byte, written as 1 or 0 and read back as true for any nonzero byte.
    this.flag = in.readByte() != 0;
    this.count = in.readInt();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.mode);
    dest.writeByte(this.flag ? (byte) 1 : (byte) 0);
    dest.writeInt(this.count);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Parcelable requires this static CREATOR so the platform can rebuild instances and typed arrays
   * from a Parcel.
   */
  public static final Parcelable.Creator<ParcelableConfig> CREATOR = new Parcelable.Creator<ParcelableConfig>() {
    @Override
    public ParcelableConfig createFromParcel(Parcel in) {
      return new ParcelableConfig(in);
    }

    @Override
    public ParcelableConfig[] newArray(int size) {
      return new ParcelableConfig[size];
    }
  };
}
