/*
 * Runs the app under Robolectric as a user would meet it at first start: it grants every runtime
 * permission the screens may check and gives the network provider a fixed last location. It then
 * launches WelcomeActivity and follows the activity each screen starts, for up to five hops, and
 * builds each one from the intent that started it. Finally it idles the looper, draws the last
 * screen's decor view into a bitmap and saves it as a PNG under target.
 */
package com.pribevo.kuaipin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.pribevo.kuaipin.activity.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the app as a fresh install runs it, with Robolectric as the host and the backend
 * replacement as its server. Launches WelcomeActivity, follows the screens it opens, prints the
 * screen reached and writes a screenshot of it. Run with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        // Granting these on the shadow application makes permission checks through the app context
        // report granted, so no screen stops at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.READ_SMS, Manifest.permission.RECORD_AUDIO);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(114.06);
        // Any lookup of the network provider's last known location now returns this fixed point
        // instead of null.
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        // setup() drives create, start, postCreate, resume and visible, so the screen is fully
        // shown before its timers are run.
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        // The walk makes at most five hops and stops early once a screen starts nothing; for
        // example, Welcome opening A and A opening B, where B starts nothing, builds two screens
        // and breaks on the third pass.
        for (int i = 0; i < 5; i++) {
            // Advancing the main looper 1500 ms runs delayed posts, such as a screen's timed move
            // on, that fall within that window.
            ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
            // Only the latest screen's started intents are checked, and reading one removes it
            // from that shadow's queue.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                break;
            }
            // The started intent must name its component, since the class is loaded by that name
            // and asSubclass fails for a class that is not an Activity.
            Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // Building with the started intent hands its extras to the new screen's getIntent().
            screen = Robolectric.buildActivity(c, next).setup().get();
            System.out.println("screen: " + c.getSimpleName());
        }
        // A further half second lets the last screen's posted work finish before it is drawn.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid out size, which follows the 360 by 640 dp window
        // set by the qualifiers; at xhdpi's factor of 2 that is 720 by 1280 pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // With native graphics mode, drawing renders real pixels into the bitmap.
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, and the target directory must already
        // exist or opening the stream throws.
        File png = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("reached " + screen.getClass().getSimpleName() + "; screenshot: " + png);
    }
}
