// Stand-in for com.github.jaiselrahman:FilePicker (FilePickerActivity), which no registry here
// serves. Only the extra name is given; no job opens the picker.
package com.jaiselrahman.filepicker.activity;

import android.app.Activity;

public class FilePickerActivity extends Activity {

    public static final String CONFIGS = "CONFIGS";
}
