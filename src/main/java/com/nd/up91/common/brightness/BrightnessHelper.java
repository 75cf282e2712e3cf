package com.nd.up91.common.brightness;

import android.view.Window;
import android.view.WindowManager;

import com.up91.common.android.App;
import com.up91.common.android.helper.SPrefHelper;

/**
 * Night mode: a dimmed window. The choice is remembered and applied to each new screen.
 */
public enum BrightnessHelper {
    Instance;

    private static final String PREF_NAME = "display_setting";
    private static final String KEY_NIGHT = "night";
    /**
     * Window brightness is a fraction from 0 to 1, so 0.2 is a fifth of full.
     */
    private static final float NIGHT_BRIGHTNESS = 0.2f;

    public boolean isNight() {
        return pref().getBoolean(KEY_NIGHT);
    }

    /**
     * Dims the window for the night or gives it back the system brightness, and remembers the
     * choice.
     */
    public void adjustBrightnessToDayOrNight(Window window, boolean isNight) {
        // The choice is stored first, so applyRememberedState reads the new value back.
        pref().put(KEY_NIGHT, isNight);
        applyRememberedState(window);
    }

    /**
     * Applies the remembered choice to a new window.
     */
    public void applyRememberedState(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = isNight() ? NIGHT_BRIGHTNESS
                : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        window.setAttributes(lp);
    }

    /**
     * This shares the preferences file with FullScreenHelper under a different key. A new helper
     * is made on each call, so nothing is cached.
     */
    private SPrefHelper pref() {
        return new SPrefHelper(App.getApplication(), PREF_NAME);
    }
}
