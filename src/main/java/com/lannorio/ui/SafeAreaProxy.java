/*
 * Callback NotchUtils calls with the four safe-area values whenever they change.
 */
package com.lannorio.ui;

public interface SafeAreaProxy {
    void change(int left, int top, int right, int bottom);
}
