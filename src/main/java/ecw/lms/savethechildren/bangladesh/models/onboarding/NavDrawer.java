/*
 * Holds one drawer entry as an icon resource id and a title.
 */
package ecw.lms.savethechildren.bangladesh.models.onboarding;

/**
 * One item of the home drawer menu. Icon is a drawable resource id and also identifies the item.
 */
public class NavDrawer {

    /**
     * Because the icon identifies the item, two items with the same icon cannot be told apart.
     */
    public int Icon;
    public String Title;

    public NavDrawer(int icon, String title) {
        Icon = icon;
        Title = title;
    }

    public int getIcon() {
        return Icon;
    }

    public void setIcon(int icon) {
        Icon = icon;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
