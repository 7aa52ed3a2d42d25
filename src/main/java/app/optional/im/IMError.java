/*
 * The error passed to RequestCallback.onFailure; checkCode and logId start as 0 and null.
 */
package app.optional.im;

public class IMError {
    public int code;
    public long checkCode;
    public String msg;
    public String logId;

    public IMError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
