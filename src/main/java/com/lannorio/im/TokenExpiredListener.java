package com.lannorio.im;

public interface TokenExpiredListener {
    /**
     * callback, if the token is expired
     */
    void	tokenExpired();
}
