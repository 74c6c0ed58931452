/*
 * Holds the state of one list row; the constructor sets all three values at once.
 */
package base.library.droidTool.model;

/**
 * One entry of a check box list: an id, the title shown and whether it is ticked.
 */
public class ListCheckBox {
    public String Id;
    public String Title;
    public boolean Checked;

    public ListCheckBox(String id, String title, boolean checked) {
        Id = id;
        Title = title;
        Checked = checked;
    }

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public boolean isChecked() {
        return Checked;
    }

    /**
     * Only Checked has a setter. Id and Title are set by the constructor but, as public fields,
     * can still be assigned directly.
     */
    public void setChecked(boolean checked) {
        Checked = checked;
    }
}
