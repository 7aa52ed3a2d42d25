package app.optional.im;

public class SendResult {
    public int code;
}
