package com.pelrator.callblocker;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrator.callblocker.db.CallDatabase;
import com.pelrator.callblocker.main.Main;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.PhoneProvider;

/**
 * Test host: registers the stand-in phone providers, gives each test a fresh app database and
 * waits for the app's background tasks.
 */
public final class Host {
    /** The app's background tasks that have been handed in and not yet finished. */
    private static final AtomicInteger running = new AtomicInteger();

    public static void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running.incrementAndGet();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    running.decrementAndGet();
                }
            });
        });
        for (String authority : new String[] {"call_log", "com.android.contacts", "sms", "mms"}) {
            Robolectric.setupContentProvider(PhoneProvider.class, authority);
        }
        Field instance = CallDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static CallDatabase db() {
        return CallDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    public static Uri insert(String uri, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        }
        return RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse(uri), values);
    }

    /** Starts Main through the app, shows the given tab and waits for its lists to load. */
    public static Main openMain(int tab) throws InterruptedException {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.getActionBar().selectTab(main.getActionBar().getTabAt(tab));
        settle();
        return main;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Row i of a list, laid out so that it has a parent and can open its context menu. */
    public static View row(ListView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(i);
    }

    /** Picks the item with the given id from the context menu that the last action opened. */
    public static void pickMenuItem(int itemId) throws InterruptedException {
        settle();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (((MenuItem) items.getItemAtPosition(i)).getItemId() == itemId) {
                items.performItemClick(null, i, 0);
                settle();
                return;
            }
        }
        throw new AssertionError("no menu item " + itemId);
    }

    /** Runs the main looper until every background task has finished and nothing is left to run. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("background tasks did not finish");
    }
}
