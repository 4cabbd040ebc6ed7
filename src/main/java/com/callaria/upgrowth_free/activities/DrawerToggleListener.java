package com.callaria.upgrowth_free.activities;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Updates the title of the <code>ActionBar</code> on drawer events and shows the selected item.
 * 
 * @see android.support.v4.app.ActionBarDrawerToggle ActionBarDrawerToggle
 */
class DrawerToggleListener extends ActionBarDrawerToggle {
    final MainActivity mainActivity;

    /**
     * Sole constructor.
     * 
     * @param mainActivity the Activity object which will use this ActionBarDrawerToggle.
     * @param activity the <code>Activity</code> which hosts the <code>Drawer</code>.
     * @param drawerLayout the <code>DrawerLayout</code>.
     * @param drawerImageRes Resource ID for a <code>Drawable</code> to use as a drawer indicator.
     * @param openDrawerContentDescRes Resource ID for a content description of the drawer to announce when the drawer is open.
     * @param closeDrawerContentDescRes Resource ID for a content description of the drawer to announce when the drawer is closed.
     */
    DrawerToggleListener(MainActivity mainActivity, Activity activity, DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        // Keeps the MainActivity whose title, menu and current position are changed on drawer
        // events.
        this.mainActivity = mainActivity;
    }
        
    @Override
    public void onDrawerOpened(View drawerView) {
        // Restores originalTitle. Invalidating the menu makes the system call onPrepareOptionsMenu
        // again.
        mainActivity.getActionBar().setTitle(mainActivity.originalTitle);
        mainActivity.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
    }
        
    @Override
    public void onDrawerClosed(View drawerView) {
        // Shows currentTitle and refreshes the menu before the selection runs.
        mainActivity.getActionBar().setTitle(mainActivity.currentTitle);
        mainActivity.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
        // selectItem gets the raw position, 7 included. The list and title already show item 0 for
        // it.
        mainActivity.selectItem(mainActivity.currentFragment);
        // Resets 7 to 0 only after selectItem has used it, so later events see item 0.
        mainActivity.currentFragment = (mainActivity.currentFragment == 7) ? 0 : mainActivity.currentFragment;
    }
}
