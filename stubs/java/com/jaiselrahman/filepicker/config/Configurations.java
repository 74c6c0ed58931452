// Stand-in for com.github.jaiselrahman:FilePicker (Configurations), which no registry here serves.
// Nothing in the app opens the picker, so the options are taken and not kept.
package com.jaiselrahman.filepicker.config;

import java.io.Serializable;

public class Configurations implements Serializable {

    /**
     * In this stub, every setter ignores its argument, so the built Configurations hold none of
     * these options, unlike the library's, which keeps them for the picker.
     */
    public static class Builder {

        public Builder setCheckPermission(boolean checkPermission) { return this; }

        public Builder setShowImages(boolean showImages) { return this; }

        public Builder enableImageCapture(boolean imageCapture) { return this; }

        public Builder setShowVideos(boolean showVideos) { return this; }

        public Builder setShowFiles(boolean showFiles) { return this; }

        public Builder setMaxSelection(int maxSelection) { return this; }

        public Builder setSingleChoiceMode(boolean singleChoiceMode) { return this; }

        public Builder setSuffixes(String... suffixes) { return this; }

        public Builder setSkipZeroSizeFiles(boolean skipZeroSizeFiles) { return this; }

        public Configurations build() {
            return new Configurations();
        }
    }
}
