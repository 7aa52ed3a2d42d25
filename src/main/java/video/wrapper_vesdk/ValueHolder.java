/*
 * Holds one boxed value with an int tag naming its type. Each setValue overload sets the tag to
 * match, and readers check getType before casting getValue.
 */
package video.wrapper_vesdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 带类型标记的值，type 标识 value 的实际类型
 */
public class ValueHolder {

  public static final int TYPE_BOOLEAN = 0;
  public static final int TYPE_INTEGER = TYPE_BOOLEAN + 1;
  public static final int TYPE_LONG = TYPE_INTEGER + 1;
  public static final int TYPE_FLOAT = TYPE_LONG + 1;
  public static final int TYPE_DOUBLE = TYPE_FLOAT + 1;
  public static final int TYPE_STRING = TYPE_DOUBLE + 1;
  /**
   * TYPE_NONE stays in place until a setter runs.
   */
  public static final int TYPE_NONE = -1;

  /**
   * CLASS retention keeps this annotation in class files but does not make it visible through
   * runtime reflection.
   */
  @Retention(RetentionPolicy.CLASS)
  public @interface ValueType {
  }

  private Object value;
  public int type = TYPE_NONE;

  /**
   * A bare setValue(null) does not compile, because all six overloads apply; a cast such as
   * (Integer) null sets TYPE_INTEGER with a null value.
   */
  public void setValue(Boolean value) {
    this.type = TYPE_BOOLEAN;
    this.value = value;
  }

  public void setValue(Integer value) {
    this.type = TYPE_INTEGER;
    this.value = value;
  }

  public void setValue(Long value) {
    this.type = TYPE_LONG;
    this.value = value;
  }

  public void setValue(Float value) {
    this.type = TYPE_FLOAT;
    this.value = value;
  }

  public void setValue(Double value) {
    this.type = TYPE_DOUBLE;
    this.value = value;
  }

  public void setValue(String value) {
    this.type = TYPE_STRING;
    this.value = value;
  }

  public int getType() {
    return type;
  }

  public Object getValue() {
    return this.value;
  }
}
