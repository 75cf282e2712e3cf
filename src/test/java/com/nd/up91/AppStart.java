package com.nd.up91;

import android.app.Activity;

import com.nd.up91.view.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: `mvn -B test -Dtest=AppStart` starts the stand-in service, runs the app from
 * its launcher activity under Robolectric and prints the screen it lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        AppHost.reset();
        Activity splash = AppHost.start(SplashActivity.class);
        // follow waits up to AppHost's ten-second limit for the splash screen to start another
        // activity, and fails otherwise.
        Activity landed = AppHost.follow(splash);
        System.out.println("The app started at " + splash.getClass().getSimpleName()
                + " and landed on " + landed.getClass().getSimpleName());
    }
}
