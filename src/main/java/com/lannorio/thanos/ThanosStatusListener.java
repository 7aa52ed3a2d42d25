/*
 * Single callback delivering an integer status code with a string parameter.
 */
package com.lannorio.thanos;

public interface ThanosStatusListener {
    void onReceive(int code, String param);
}
