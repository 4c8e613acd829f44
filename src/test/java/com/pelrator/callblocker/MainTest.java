package com.pelrator.callblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.view.View;
import android.widget.ListView;

import com.df.callblocker.R;
import com.pelrator.callblocker.main.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Test
    public void startsWithThreeTabsAndEmptyList() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CallApp);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ShadowLooper.idleMainLooper();
        ActionBar ab = main.getActionBar();
        assertEquals(3, ab.getTabCount());
        ListView list = main.findViewById(R.id.list);
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty).getVisibility());
    }
}
