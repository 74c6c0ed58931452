// Stand-in for com.github.barteksc:android-pdf-viewer (OnLoadCompleteListener), which no registry
// here serves.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
