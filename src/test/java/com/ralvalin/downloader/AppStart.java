package com.ralvalin.downloader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import downloaderapi.DownloaderApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app the way its launcher does, with Robolectric as the host: resolves the manifest's
 * MAIN/LAUNCHER activity, starts it with the downloader API stand-in of stubs/, prints the texts
 * on its screen and saves target/screen.png.
 * Run it with `mvn test -Dtest=AppStart`; a plain `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before the activity, so calls made during setup reach it; stopped at the end.
        HttpServer api = DownloaderApi.start();
        Application app = RuntimeEnvironment.getApplication();
        // Null when the manifest has no MAIN/LAUNCHER activity, and getComponent below then
        // throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the screen is laid out
        // before it is drawn.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the work posted to the main thread, so texts set by queued tasks appear in the
        // print.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        System.out.println("Started " + launcher.getSimpleName() + ":");
        printTexts(screen);
        // createBitmap throws for a zero width or height, so the decor view must already have been
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which is the module root under Maven.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
        api.stop(0);
    }

    private static void printTexts(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in brackets; a field with no hint prints [null].
            System.out.println("  " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
