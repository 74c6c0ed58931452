/*
 * Pairs the text shown in a spinner with the value that is read back from it.
 */
package base.library.droidTool.model;

/**
 * One spinner entry: the label shown and the value read back. The adapter shows toString, so the
 * label is what the user sees.
 */
public class SpinnerValue {
    public String Label;
    public String Value;

    public SpinnerValue(String label, String value) {
        Label = label;
        Value = value;
    }

    public String getLabel() {
        return Label;
    }

    public String getValue() {
        return Value;
    }

    @Override
    public String toString() {
        // A null Label makes this return null.
        return Label;
    }
}
