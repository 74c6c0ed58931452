/*
 * Supplies the option arrays for drop-down selectors, each entry pairing a label from string
 * resources with a numeric string value. The arrays are instance fields, so their labels are
 * looked up through DroidTool.getStr whenever a SpinnerData is created, and each instance builds
 * its own copies.
 */
package ecw.lms.savethechildren.bangladesh.models.utils;

import base.library.droidTool.DroidTool;
import base.library.droidTool.model.SpinnerValue;

import ecw.lms.savethechildren.bangladesh.R;

public class SpinnerData {
    /**
     * In each multi-choice array, the first entry has value 0 and the select label, and real
     * choices count up from 1. Here yes maps to 1 and no to 2, so a stored 0 means nothing was
     * chosen.
     */
    public SpinnerValue yesNo[] = new SpinnerValue[]{
            new SpinnerValue(DroidTool.getStr(R.string.select),"0"),
            new SpinnerValue(DroidTool.getStr(R.string.yes),"1"),
            new SpinnerValue(DroidTool.getStr(R.string.no),"2")
    };

    /**
     * These single-entry arrays hold only value 0, for a selector that has nothing to offer; this
     * one and noDataSpinner differ only in their label.
     */
    public SpinnerValue emptySpinner[] = new SpinnerValue[]{
            new SpinnerValue(DroidTool.getStr(R.string.not_selected),"0"),
    };

    public SpinnerValue noDataSpinner[] = new SpinnerValue[]{
            new SpinnerValue(DroidTool.getStr(R.string.no_data),"0"),
    };

    public SpinnerValue sex[] = new SpinnerValue[]{
            new SpinnerValue(DroidTool.getStr(R.string.select),"0"),
            new SpinnerValue(DroidTool.getStr(R.string.male),"1"),
            new SpinnerValue(DroidTool.getStr(R.string.female),"2")
    };

    public SpinnerValue roleType[] = new SpinnerValue[]{
            new SpinnerValue(DroidTool.getStr(R.string.select),"0"),
            new SpinnerValue(DroidTool.getStr(R.string.moderator),"1"),
            new SpinnerValue(DroidTool.getStr(R.string.attendee),"2")
    };

    public SpinnerValue testData[] = new SpinnerValue[]{
            new SpinnerValue(DroidTool.getStr(R.string.select),"0"),
            new SpinnerValue(DroidTool.getStr(R.string.mid1),"1"),
            new SpinnerValue(DroidTool.getStr(R.string.mid2),"2")
    };

    public SpinnerValue workingArea[] = new SpinnerValue[]{
            new SpinnerValue(DroidTool.getStr(R.string.select),"0"),
            new SpinnerValue(DroidTool.getStr(R.string.area_one),"1"),
            new SpinnerValue(DroidTool.getStr(R.string.area_two),"2")
    };

    /**
     * After the 0 prompt come four period values: weekly is 1, monthly 2 and quarterly 3.
     */
    public SpinnerValue dataCollectionPeriod[] = new SpinnerValue[]{
            new SpinnerValue(DroidTool.getStr(R.string.select),"0"),
            new SpinnerValue(DroidTool.getStr(R.string.weekly),"1"),
            new SpinnerValue(DroidTool.getStr(R.string.monthly),"2"),
            new SpinnerValue(DroidTool.getStr(R.string.quarterly),"3")
    };

    /**
     * Value 3 stands for the both_station label, next to one value for each of the two single
     * stations.
     */
    public SpinnerValue radioStationArea[] = new SpinnerValue[]{
            new SpinnerValue(DroidTool.getStr(R.string.select),"0"),
            new SpinnerValue(DroidTool.getStr(R.string.radio_naf),"1"),
            new SpinnerValue(DroidTool.getStr(R.string.bangladesh_beter),"2"),
            new SpinnerValue(DroidTool.getStr(R.string.both_station),"3")
    };
}
