package com.sj.aksj;

import android.app.Activity;

import org.junit.Test;

/**
 * The start: `mvn -B -q test -Dtest=AppStart` starts the API stand-in, launches the app from its
 * launcher activity under Robolectric, follows it to the screen it reaches, and leaves a
 * screenshot of that screen in target/screens/app-start.png.
 */
public class AppStart extends AppHost {
    @Test
    public void start() throws Exception {
        Activity screen = launch();
        Thread.sleep(500);
        screenshot(screen, "app-start");
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " (target/screens/app-start.png)");
    }
}
