package com.nd.up91.common.fullscreen;

import android.view.Window;
import android.view.WindowManager;

import com.up91.common.android.App;
import com.up91.common.android.helper.SPrefHelper;

/**
 * Full-screen setting: toggles it on a window and remembers it, so that each new screen is shown
 * the same way.
 */
public enum FullScreenHelper {
    Instance;

    /**
     * This is the same file as BrightnessHelper's, so the keys must stay distinct.
     */
    private static final String PREF_NAME = "display_setting";
    private static final String KEY_FULL_SCREEN = "full_screen";

    public boolean isCurrWindowFullScreen(Window window) {
        return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /**
     * Switches the window into or out of full screen and remembers the new state.
     */
    public void toggleFullScreenStateThenRemember(Window window) {
        // The new state is the opposite of the window's flag, not of the stored value.
        boolean fullScreen = !isCurrWindowFullScreen(window);
        setFullScreen(window, fullScreen);
        new SPrefHelper(App.getApplication(), PREF_NAME).put(KEY_FULL_SCREEN, fullScreen);
    }

    /**
     * Applies the remembered state to a new window.
     */
    public void applyRememberedState(Window window) {
        // The flag is cleared as well as set, so the window always ends up matching the stored
        // value.
        setFullScreen(window, new SPrefHelper(App.getApplication(), PREF_NAME).getBoolean(KEY_FULL_SCREEN));
    }

    private void setFullScreen(Window window, boolean fullScreen) {
        if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
