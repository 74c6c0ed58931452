/*
 * Describes one tile of a checklist screen: a count of stored records, an icon, a title and the
 * activity class to open. The constructor does every lookup once, through the DroidTool passed in.
 * After that, the accessors only read or replace the stored values.
 */
package ecw.lms.savethechildren.bangladesh.models.utils;

import base.library.droidTool.DroidTool;

public class CheckListItem {
    public DroidTool dt;
    public int ItemDataCount;
    public int ItemIcon;
    public String ItemTitle;
    public int ItemResId;
    public int ItemSize;
    public int ScreenSize;
    public Class<?> ActivityName;

    public CheckListItem(DroidTool dt, int icon, int titleId, Class[] repoClasses, Class<?> activityName) {
        this.dt = dt;
        // The record count comes from dt.tools.repoCount for the given classes at construction and
        // is stored as an int. It does not follow later data changes unless setItemDataCount is
        // called.
        this.ItemDataCount = dt.tools.repoCount(repoClasses);
        this.ItemIcon = icon;

        // The title text is resolved now, and the raw resource id is also kept in ItemResId, so
        // both stay available.
        this.ItemTitle = dt.gStr(titleId);
        this.ItemResId = titleId;
        // Every item starts with size 4; only setItemSize changes it.
        this.ItemSize = 4;
        // Reads the saved preference under the key screenHeight once, at construction time.
        this.ScreenSize = dt.pref.getInt("screenHeight");

        this.ActivityName = activityName;
    }

    public DroidTool getDt() {
        return dt;
    }

    public void setDt(DroidTool dt) {
        this.dt = dt;
    }

    public int getItemDataCount() {
        return ItemDataCount;
    }

    public void setItemDataCount(int itemDataCount) {
        ItemDataCount = itemDataCount;
    }

    public int getItemIcon() {
        return ItemIcon;
    }

    public void setItemIcon(int itemIcon) {
        ItemIcon = itemIcon;
    }

    public String getItemTitle() {
        return ItemTitle;
    }

    public void setItemTitle(String itemTitle) {
        ItemTitle = itemTitle;
    }

    public int getItemSize() {
        return ItemSize;
    }

    public void setItemSize(int itemSize) {
        ItemSize = itemSize;
    }

    public int getScreenSize() {
        return ScreenSize;
    }

    public void setScreenSize(int screenSize) {
        ScreenSize = screenSize;
    }

    public int getItemResId() {
        return ItemResId;
    }

    public void setItemResId(int itemResId) {
        ItemResId = itemResId;
    }

    public Class<?> getActivityName() {
        return ActivityName;
    }

    public void setActivityName(Class<?> activityName) {
        ActivityName = activityName;
    }
}
