/*
 * Sets the server address properties and starts the server before the launcher activity is
 * created, so anything read during setup already sees them; then it drains the main looper, walks
 * the decor view depth-first for visible text, and draws that same view into a PNG.
 */
package com.mibetec.dhanalakshmisrinivasanchitsmembermodule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chitcare.ChitcareServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not one of the tests): brings up the stand-in server with
 * ChitcareServer.main(port, data file), opens the launcher screen that the manifest names under
 * Robolectric, prints the texts it shows and saves target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // One port, 8089 unless -Dport is given, feeds both URLs and the server's bind, so they
        // always agree.
        String port = System.getProperty("port", "8089");
        System.setProperty("chitcare.server", "http://127.0.0.1:" + port + "/");
        System.setProperty("chitcare.store", "http://127.0.0.1:" + port + "/store?id=");
        ChitcareServer.main(new String[] {port, System.getProperty("data", "stubs/chitcare-data.json")});

        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // If the manifest names no launcher activity, the intent is null and this line throws.
        Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        // Runs work that setup posted to the main thread, so the printed tree and the picture show
        // its results.
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getSimpleName() + " shows:");
        print(root);

        // createBitmap throws if either size is 0, so this needs the laid-out decor view; NATIVE
        // graphics mode makes draw paint real pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // Fails with FileNotFoundException unless a target folder exists in the working directory.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/screenshot.png");
    }

    private static void print(View view) {
        // isShown is false when this view or any ancestor is not VISIBLE, so a hidden subtree
        // prints nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
