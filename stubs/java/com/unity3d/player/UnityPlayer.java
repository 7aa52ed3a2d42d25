// Stand-in for Unity's player view (ships with the Unity editor, served by no registry): it only records the calls the activity makes.
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private boolean running;
    private boolean focused;

    public UnityPlayer(Context context) {
        super(context);
    }

    public void resume() {
        running = true;
    }

    public void pause() {
        running = false;
    }

    public void windowFocusChanged(boolean hasFocus) {
        focused = hasFocus;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean hasGameFocus() {
        return focused;
    }
}
