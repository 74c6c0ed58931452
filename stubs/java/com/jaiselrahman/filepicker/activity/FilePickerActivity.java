// Stand-in for com.github.jaiselrahman:FilePicker (FilePickerActivity), which no registry here
// serves. Only the extra name is given; nothing in the app opens the picker.
package com.jaiselrahman.filepicker.activity;

import android.app.Activity;

/**
 * An empty Activity in this stub. The library's activity shows a file picker.
 */
public class FilePickerActivity extends Activity {

    public static final String CONFIGS = "CONFIGS";
}
