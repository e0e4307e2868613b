/*
 * Builds MainActivity through create, start and resume under Robolectric, draws its decor view
 * onto a bitmap and writes the result as a PNG.
 */
package com.elbetia.android.su.installer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app as Android would and saves what its screen shows to target/screen.png.
 * Run it with: mvn -B test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws IOException {
        View screen = Robolectric.setupActivity(MainActivity.class).getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size after setupActivity. Native graphics
        // mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 has no effect; the file is overwritten on
            // each run.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
