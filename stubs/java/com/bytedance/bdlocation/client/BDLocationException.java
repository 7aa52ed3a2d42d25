// Stands in for the location SDK's error: a message, the locate that failed and the SDK's code.
package com.bytedance.bdlocation.client;

public class BDLocationException extends Exception {
    private final String locateName;
    private final String code;

    public BDLocationException(Throwable cause, String locateName, String code) {
        super(cause);
        this.locateName = locateName;
        this.code = code;
    }

    public BDLocationException(String message, String locateName, String code) {
        super(message);
        this.locateName = locateName;
        this.code = code;
    }

    public String getDetailMessage() {
        return locateName + ": " + getMessage() + " (" + code + ")";
    }

    public String getCode() {
        return code;
    }
}
