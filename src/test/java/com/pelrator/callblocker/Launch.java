/*
 * Runs as a JUnit test with no assertions. It starts Main under Robolectric and prints each
 * action-bar tab title, then each blocked-number row name, or the empty text when the list has no
 * rows. Last, it renders the window into a PNG file.
 */
package com.pelrator.callblocker;

import android.app.ActionBar;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.df.callblocker.R;
import com.pelrator.callblocker.main.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The start: runs the app in its host, Robolectric. Creates CallApp and Main, prints the tabs and
 * what the first tab lists, and saves a picture of the screen to target/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void launch() throws Exception {
        Host.setUp();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Only the main looper is drained here, so work still running on background threads is not
        // waited for, as Host.settle would.
        ShadowLooper.idleMainLooper();
        ActionBar ab = main.getActionBar();
        for (int i = 0; i < ab.getTabCount(); i++) {
            System.out.println("tab: " + ab.getTabAt(i).getText());
        }
        ListView list = main.findViewById(R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built fresh from the adapter with no recycled view, so rows outside the
            // laid-out area are printed too.
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("blocked: " + ((TextView) row.findViewById(R.id.name)).getText());
        }
        if (list.getCount() == 0) {
            System.out.println("blocked: " + ((TextView) main.findViewById(R.id.empty)).getText());
        }
        View root = main.getWindow().getDecorView();
        // Uses the decor view's size from the layout that setup() ran, and native graphics mode
        // makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream fails if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/main.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/main.png");
    }
}
