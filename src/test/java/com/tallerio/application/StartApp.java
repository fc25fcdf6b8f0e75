/*
 * Starts the app's main screen through MainScreenRule, then runs the main looper for three seconds
 * of wall-clock time so that images fetched from the local server can arrive. It then draws the
 * window's whole decor view into an ARGB bitmap and saves it as a PNG. The assertion-free test
 * method is what lets the test runner act as a launcher.
 */
package com.tallerio.application;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Start command (README), not a test: runs MyApp and MainActivity in Robolectric against
 * LocalCatalogueServer serving the folder of the setting catalogue.dir (default stubs/catalogue),
 * lets the feed and the images load, and writes a PNG of the main screen to the file of the setting
 * screenshot (default target/main-screen.png).
 * <pre>
 *   mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dcatalogue.dir=stubs/catalogue
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {
    @Rule
    public MainScreenRule main = new MainScreenRule(new File(System.getProperty("catalogue.dir", "stubs/catalogue")));

    @Test
    public void start() throws Exception {
        MainActivity activity = main.launch();
        // Lets the images arrive from the server.
        long end = System.currentTimeMillis() + 3000;
        // The stop condition only checks the clock, so the screenshot is taken after three seconds
        // whether or not every image has loaded.
        MainScreenRule.idleUntil(() -> System.currentTimeMillis() > end);

        View screen = activity.getWindow().getDecorView();
        // At mdpi one dp is one pixel, so the @Config screen size sets the bitmap's pixel size
        // whenever the decor view fills that screen.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("screenshot", "target/main-screen.png")).getAbsoluteFile();
        // getAbsoluteFile above keeps getParentFile from returning null for a bare name such as
        // "shot.png". mkdirs creates a missing target folder before the stream opens.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen written to " + file);
    }
}
