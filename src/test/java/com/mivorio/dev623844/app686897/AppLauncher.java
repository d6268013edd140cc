/*
 * Finds the launcher activity through the package's launch intent and builds it with setup. It
 * then idles the main looper and sleeps in rounds until every adapter item has an attached cell
 * with a drawable, or until 100 rounds pass. After that it lays out the decor at its current size
 * and prints the titles and the thumbnail count. It draws the window to a PNG only in native
 * graphics mode.
 */
package com.mivorio.dev623844.app686897;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: starts the app in Robolectric the way a launcher does, prints what the screen shows
 * and, in native graphics only, writes target/launcher.png. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        View decor = activity.getWindow().getDecorView();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // At most 100 rounds of idle plus 10 ms; the sleep gives background work time to post
        // results, which idle then runs. The loop may end with fewer shown, and that count is
        // printed.
        for (int i = 0; i < 100 && shown(recycler) < recycler.getAdapter().getItemCount(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Measures and lays out the whole window at its present size, so every view is placed
        // before it is printed or drawn.
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        System.out.println("Started " + launcher.getName());
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Action bar: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        System.out.println("Thumbnails shown: " + shown(recycler) + " of " + recycler.getAdapter().getItemCount());
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            System.out.println("Picture: none (needs -Drobolectric.graphicsMode=NATIVE, on x86)");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/launcher.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    private static int shown(RecyclerView recycler) {
        int count = 0;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            // Each child must hold an ImageView with the thumbnail id; only attached children are
            // counted.
            ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
            if (thumbnail.getDrawable() != null) {
                count++;
            }
        }
        return count;
    }
}
