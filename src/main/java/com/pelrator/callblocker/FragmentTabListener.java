/*
 * Shows one fragment in a container while its action bar tab is selected. The first selection
 * creates the fragment by class name, with an empty arguments Bundle, and adds it under the tag.
 * Later selections reattach that same instance, and unselecting detaches it, so the instance is
 * kept in the FragmentManager between tab switches instead of being rebuilt.
 */
package com.pelrator.callblocker;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

/**
 * Tab handler for use in actionbar tabs
 */
public class FragmentTabListener implements ActionBar.TabListener {
    /**
     * Null until the first selection, then kept and reused for every later attach and detach.
     */
    private Fragment fragment;
    private final Activity activity;
    private final String tag;
    private final Class fragmentClass;
    private final int containerId;

    /**
     * The arguments to pass to the fragment
     */
    private final Bundle arguments;

    public FragmentTabListener(int containerId, Activity activity, String tag, Class fragmentClass) {
        this.activity = activity;
        this.tag = tag;
        this.fragmentClass = fragmentClass;
        this.containerId = containerId;
        arguments = new Bundle();
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {
        // we currently do nothing here
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
        // Opens and commits its own transaction rather than using the one passed in by the action
        // bar.
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();

        if (fragment == null) {
            fragment = Fragment.instantiate(activity, fragmentClass.getName(), arguments);
            ft.add(containerId, fragment, tag);
        } else {
            ft.attach(fragment);
        }

        ft.commit();
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();

        // If the tab is unselected before it was ever selected, fragment is still null and an
        // empty transaction is committed.
        if (fragment != null) {
            ft.detach(fragment);
        }

        ft.commit();

    }

}
