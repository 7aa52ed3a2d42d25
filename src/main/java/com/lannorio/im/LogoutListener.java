package com.lannorio.im;

public interface LogoutListener {
    /**
     * Logout IM sdk success callback
     */
    void onLogoutSuccess();

    /**
     * Logout IM sdk failed callback
     */
    void onLogoutFail(String error);
}
