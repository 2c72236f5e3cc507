/*
 * Also supplies idleUntil and thumbnailsShown, which GalleryTest uses to wait for background
 * thumbnail loads. The launcher activity is found by class name from the package's launch intent,
 * so the test follows the activity that the manifest marks for launch. That activity's layout must
 * contain a RecyclerView with id recycler.
 */
package com.bellatec.uut230418;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

/*
 * Starts the app in Robolectric, Android's host here, as a launcher would: the package's launch
 * intent starts its activity, the thumbnails load, and the window is drawn into
 * target/screen.png. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when no activity is declared for launch, and the
        // next line then throws.
        final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass checks that the class is an Activity; passing the launch intent lets the
        // activity read it through getIntent().
        final Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        idleUntil(() -> thumbnailsShown(grid) == grid.getChildCount());

        final View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a width or height of zero makes
        // createBitmap throw.
        final Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException when target does not exist.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Title: " + activity.getActionBar().getTitle());
        System.out.println("Thumbnails shown: " + thumbnailsShown(grid));
    }

    // Runs the main looper until done holds (background loads end on it), ten seconds at the most
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before every pass, so one that already holds returns at once; a
        // timeout does not fail, and the caller's assertions report it instead.
        for (long end = System.currentTimeMillis() + 10000;
                !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Counts only laid-out children whose thumbnail view has a drawable, not every adapter item.
     */
    static int thumbnailsShown(RecyclerView grid) {
        int shown = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) {
                shown++;
            }
        }
        return shown;
    }
}
