/*
 * Starts the app's launcher activity the way the launcher would, waits for the grid thumbnails to
 * load, then prints the title and thumbnail count and saves the drawn screen as a PNG. The native
 * graphics mode makes drawing produce real pixels rather than a blank bitmap.
 */
package com.mivorio.dev678369.app866956;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the launcher would, under Robolectric: prints the screen's title and the
 * number of photos in the grid, and writes a picture of the screen to target/start.png.
 * Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class name comes from the manifest's launch intent. asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View screen = activity.getWindow().getDecorView();

        // let the photos load off the main thread
        RecyclerView grid = find(screen, RecyclerView.class);
        // Only child views already laid out are counted, not every item in the adapter. With no
        // grid the array is empty, so the wait and the count both handle zero.
        View[] thumbnails = new View[grid == null ? 0 : grid.getChildCount()];
        for (int i = 0; i < thumbnails.length; i++) {
            // A child without an ImageView leaves a null slot in the array.
            thumbnails[i] = find(grid.getChildAt(i), ImageView.class);
        }
        Host.awaitPhotos(thumbnails);

        System.out.println("Title: " + activity.getTitle());
        System.out.println("Photos in the grid: " + thumbnails.length);

        // The bitmap takes the decor view's laid-out size; createBitmap throws if either size is
        // zero.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and try-with-resources closes the stream
        // even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start.png");
    }

    /**
     * Searches depth-first and checks the view itself first, so it returns the first match in
     * child order, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
