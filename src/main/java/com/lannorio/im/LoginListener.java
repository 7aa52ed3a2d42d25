package com.lannorio.im;

public interface LoginListener {
    /**
     * Login IM sdk success callback
     */
    void onLoginSuccess();

    /**
     * Login IM sdk failed callback
     */
    void onLoginFail(String error);
}
