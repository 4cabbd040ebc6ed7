package com.callaria.upgrowth_free.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * It acts as a link from <code>DrawerItem</code> in the <code>Drawer</code> to a <code>Fragment</code>.
 * When you click on a DrawerItem, it will decide which Fragment to show.
 * 
 * @see android.widget.AdapterView.OnItemClickListener OnItemClickListener
 */
class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity mainActivity;
        
    /**
     * Sole constructor.
     * 
     * @param mainActivity the Activity object which will use this OnItemClickListener.
     */
    DrawerItemClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
        
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long rowId) {
        // The position is stored for DrawerToggleListener, which calls selectItem with it when the
        // drawer has closed.
        mainActivity.currentFragment = position;
            
        // Position 7 checks item 0 and shows title 0 instead of its own. onDrawerClosed later resets
        // 7 to 0 after selecting it.
        if (mainActivity.currentFragment == 7) {
            mainActivity.drawerList.setItemChecked(0, true);
            mainActivity.setTitle(mainActivity.drawerTitles[0]);
            mainActivity.drawerLayout.closeDrawer(mainActivity.drawerList);
        }
        else {
            mainActivity.drawerList.setItemChecked(mainActivity.currentFragment, true);
            mainActivity.setTitle(mainActivity.drawerTitles[mainActivity.currentFragment]);
            mainActivity.drawerLayout.closeDrawer(mainActivity.drawerList);
        }
    }
}
