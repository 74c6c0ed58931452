/*
 * Lets the user pick the app language and applies the stored choice to the activity's resources.
 * setLanguage shows a single-choice modal and, on a pick, stores the language code under
 * "Language", sets "LanguageSetup" to true and calls the listener; it does not change the locale
 * itself. configLanguage reads the stored code and updates the base context's resource
 * configuration, so the choice takes effect only when it runs.
 */
package base.library.droidTool.dtlib;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import base.library.droidTool.DroidTool;

import ecw.lms.savethechildren.bangladesh.R;

import java.util.Locale;

public class LanguageSettings {
    DroidTool dt;

    public LanguageSettings(DroidTool droidTool) {
        dt = droidTool;
    }

    public void setLanguage(final onSetLanguageListener customListener) {
        // Indexes match fullLanguages, so "Default" stores "en", the same code as "English".
        final String shortLanguage[] = {"bn", "en", "en"};
        String[] fullLanguages = new String[]{"Bengali", "English", "Default"};

        dt.ui.modal.buttonLessSingleChoiceModal(dt.gStr(R.string.language_settings), fullLanguages, new Ux.onModalListItemClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dt.pref.set("Language", shortLanguage[which]);
                dt.pref.set("LanguageSetup", true);

                if (customListener != null)
                    customListener.onSet();
            }
        });
    }

    public void configLanguage() {
        String lng = dt.pref.getString("Language");
        // With no stored language the current configuration is left unchanged.
        if (!TextUtils.isEmpty(lng)) {
            Locale locale = new Locale(lng);
            // dt.c must be an Activity, or this cast throws ClassCastException.
            Configuration config = ((Activity) dt.c).getBaseContext().getResources().getConfiguration();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                config.setLocale(locale);
            else
                config.locale = locale;

            ((Activity) dt.c).getBaseContext().getResources().updateConfiguration(config, ((Activity) dt.c).getBaseContext().getResources().getDisplayMetrics());
        }
    }

    public interface onSetLanguageListener {
        void onSet();
    }
}
