/*
 * Runs the app's launch path in one test and writes a screenshot of each screen. It sets a length
 * for the raw sound, resolves the manifest's launcher intent, and builds that activity. It then
 * clicks play and builds the activity named in the captured intent. launch turns any intent into a
 * running activity by its component class name. save draws that activity's decor view into a
 * bitmap and writes it as a PNG.
 */
package solitaire2048.ua.kubndayly.solitaire2048;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does, with Robolectric as the device: the launcher activity from the
 * manifest, then Play. Saves a picture of each screen under target/. Run with
 * mvn test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The device's decoder: the placeholder sound plays for a second.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + pkg + "/" + R.raw.sound),
                new ShadowMediaPlayer.MediaInfo(1000, 0));

        // The component comes from the manifest's launcher entry, so no class is named here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        ActivityController<? extends Activity> menu = launch(launch);
        save(menu.get(), "menu");

        menu.get().findViewById(R.id.play).performClick();
        Intent play = shadowOf(menu.get()).getNextStartedActivity();
        // The menu is paused before the game is built, as Android does, so the menu's onPause runs
        // first.
        menu.pause();
        ActivityController<? extends Activity> game = launch(play);
        save(game.get(), "play");
    }

    private static ActivityController<? extends Activity> launch(Intent intent) throws Exception {
        // Throws if the named component is not an Activity class on the test classpath.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create through resume and makes the window visible, so the decor view has a
        // size before save draws it.
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void save(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the activity must already be set up
        // and laid out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory; FileOutputStream throws if
        // target does not exist.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getSimpleName() + " screen saved to " + file.getAbsolutePath());
    }
}
