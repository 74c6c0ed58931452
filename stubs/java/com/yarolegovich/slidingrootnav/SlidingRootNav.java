// Stand-in for com.yarolegovich:sliding-root-nav (SlidingRootNav), which no registry here serves.
package com.yarolegovich.slidingrootnav;

/**
 * The menu that SlidingRootNavBuilder.inject() puts beside the activity's content.
 */
public interface SlidingRootNav {

    boolean isMenuClosed();

    void openMenu();

    void closeMenu();
}
