package com.fensatia.app;

import com.caltero.stub.SdkServerStub;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The program's start: Robolectric hosts the app, this plays the phone and the H5 page. Each line
 * of standard input is a bridge call as the page sends it, e.g. {"action":"webDidLoad","data":"{}"};
 * what the app sends to the page, the dialogs and toasts it shows and the SDK's log are printed.
 */
@RunWith(StubServerRunner.class)
@Config(shadows = PageShadow.class)
public class GameConsole {

    public static void main(String[] args) {
        // Robolectric instruments the android jar itself instead of using its preinstrumented
        // jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Started before the tests run so the app's requests reach the SDK back end.
        System.out.println("SDK back end stand-in at " + SdkServerStub.start());
        Result result = JUnitCore.runClasses(GameConsole.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exits 1 when play() failed, so a script can tell.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        GameDriver driver = new GameDriver(System.out);
        driver.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Runs until standard input ends; blank lines are skipped.
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.trim().isEmpty()) {
                // Echoed so the printed lines read as a two-way exchange with the app.
                System.out.println("page -> " + line);
                driver.send(line);
            }
        }
    }
}
