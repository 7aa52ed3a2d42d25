// Stands in for the vendor network library's certificate-date check on an error message.
package com.bytedance.ttgame.sdk.module.utils;

public class CertDateInvalidUtlis {
    public static boolean isCertDateInvalid(String message) {
        return message != null && (message.contains("CertificateExpiredException") || message.contains("CertificateNotYetValidException"));
    }
}
