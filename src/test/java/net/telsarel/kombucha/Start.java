/*
 * Runs the app's launcher activity under Robolectric from a plain main method, then renders its
 * screen into a bitmap and writes the bitmap as a PNG. main runs the single test through
 * JUnitCore, prints each failure's trace and turns the result into the exit code. The test reads
 * the launcher class from the package manager's launch intent, sets up the activity, draws the
 * decor view, and draws any showing dialog dimmed and centred on top.
 */
package net.telsarel.kombucha;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start in its host here, Robolectric: the App of the manifest, then its launcher
 * activity, as Android starts them. The window, with any dialog it opened, is saved as a PNG.
 * Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Needs the manifest to declare a launcher activity, and asSubclass throws if that class
        // is not an Activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        Idle.untilLoaded();

        View window = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view, so setup must run first.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        window.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogWindow = dialog.getWindow().getDecorView();
            // An ARGB colour of black at alpha 0x99 dims the activity behind the dialog.
            canvas.drawColor(0x99000000);
            // Centres the dialog, so a 1080-wide bitmap and an 800-wide dialog give an x offset of
            // 140.
            canvas.translate((bitmap.getWidth() - dialogWindow.getWidth()) / 2f,
                    (bitmap.getHeight() - dialogWindow.getHeight()) / 2f);
            dialogWindow.draw(canvas);
        }

        // Relative to the working directory; if the target folder is absent, opening the stream
        // throws.
        File png = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(launcher.getSimpleName() + " started; its window is in " + png);
    }
}
