/*
 * Checks the app's first start. The application object is CallApp, and Main opens with three tabs,
 * the blocked-numbers tab selected and an empty list. A notification posted beforehand is gone,
 * and the first-start time is written once and kept on a later start.
 */
package com.pelrator.callblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.df.callblocker.R;
import com.pelrator.callblocker.main.Main;
import com.pelrator.callblocker.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @Test
    public void startsWithThreeTabsEmptyListNoNotificationAndFirstStartStoredOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CallApp);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted before Main starts, so the test can see that starting Main removes notification
        // 1001.
        notifications.notify(1001, new Notification());

        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // settle waits for the list to finish loading, so the count and the empty view are not
        // checked too early.
        Host.settle();
        ActionBar ab = main.getActionBar();
        assertEquals(3, ab.getTabCount());
        assertEquals(main.getString(R.string.block_numbers), ab.getSelectedTab().getText());
        assertEquals(main.getString(R.string.logs), ab.getTabAt(1).getText());
        assertEquals(main.getString(R.string.settings), ab.getTabAt(2).getText());
        ListView list = main.findViewById(R.id.list);
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty).getVisibility());
        assertNull(shadowOf(notifications).getNotification(1001));

        long firstStart = PrefUtils.getLongPref(app, R.string.key_first_start, 0L);
        assertTrue(firstStart > 0);
        // The pause makes a timestamp written by the second start differ from the first, so an
        // overwrite would fail the final assertion.
        Thread.sleep(5);
        Robolectric.buildActivity(Main.class).setup();
        assertEquals(firstStart, PrefUtils.getLongPref(app, R.string.key_first_start, 0L));
    }
}
