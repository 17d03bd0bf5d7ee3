package com.pelsavik.simuladoscnh;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Not a test: the README's start command. Starts the app under Robolectric as Android would (the
 * manifest's Application, then the launcher activity), waits until the loading screen hands over,
 * prints the screen reached and saves its picture under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent next = AppHost.launchAndWaitForHandOver();
        Activity screen = AppHost.start(next);
        File picture = new File(System.getProperty("user.dir"), "target/start-screen.png");
        AppHost.savePng(screen, picture);
        System.out.println("Reached " + screen.getClass().getSimpleName() + "; its picture: " + picture);
    }
}
