/*
 * Builds a fresh list of seven checkbox entries for disability categories. Each entry is keyed by
 * a string id from 1 through 7, takes its label from string resources and is created with false as
 * its third argument. A new list is made on every call, so changes by one caller do not reach
 * another.
 */
package ecw.lms.savethechildren.bangladesh.models.utils;

import base.library.droidTool.DroidTool;
import base.library.droidTool.model.ListCheckBox;

import ecw.lms.savethechildren.bangladesh.R;

import java.util.ArrayList;

public class ChecklistData {
    public ArrayList<ListCheckBox> getRegAutismCheckList(){
        ArrayList<ListCheckBox> checkBoxes = new ArrayList<ListCheckBox>();
        checkBoxes.add(new ListCheckBox("1", DroidTool.getStr(R.string.blind), false));
        checkBoxes.add(new ListCheckBox("2", DroidTool.getStr(R.string.lame), false));
        checkBoxes.add(new ListCheckBox("3", DroidTool.getStr(R.string.dumb), false));
        checkBoxes.add(new ListCheckBox("4", DroidTool.getStr(R.string.intellectual_disability), false));
        checkBoxes.add(new ListCheckBox("5", DroidTool.getStr(R.string.hearing_impaired), false));
        checkBoxes.add(new ListCheckBox("6", DroidTool.getStr(R.string.physical_disabilities), false));
        checkBoxes.add(new ListCheckBox("7", DroidTool.getStr(R.string.others), false));

        return checkBoxes;
    }
}
