// Stand-in for com.yarolegovich:sliding-root-nav (SlidingRootNavBuilder), which no registry here
// serves. The menu layout is inflated into the activity's own view tree, under the content, so
// findViewById finds its ids; opening shows it and slides the content aside.
package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;

public class SlidingRootNavBuilder {

    /**
     * How far the content slides to the right when the menu opens, as in the original (180dp).
     */
    private static final int DRAG_DISTANCE_DP = 180;

    private final Activity activity;
    private Toolbar toolbar;
    private boolean menuOpened;
    private int menuLayoutRes;

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    public SlidingRootNavBuilder withToolbarMenuToggle(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    public SlidingRootNavBuilder withMenuOpened(boolean opened) {
        this.menuOpened = opened;
        return this;
    }

    /**
     * The content is never covered, so it stays clickable either way.
     */
    public SlidingRootNavBuilder withContentClickableWhenMenuOpened(boolean clickable) {
        return this;
    }

    /**
     * The open state is not saved, so the menu starts as withMenuOpened says.
     */
    public SlidingRootNavBuilder withSavedState(Bundle state) {
        return this;
    }

    public SlidingRootNavBuilder withMenuLayout(int layoutRes) {
        this.menuLayoutRes = layoutRes;
        return this;
    }

    public SlidingRootNav inject() {
        ViewGroup contentFrame = activity.findViewById(android.R.id.content);
        View content = contentFrame.getChildAt(0);
        contentFrame.removeView(content);

        Layout layout = new Layout(activity);
        layout.menu = LayoutInflater.from(activity).inflate(menuLayoutRes, layout, false);
        layout.content = content;
        layout.addView(layout.menu);
        layout.addView(content);
        contentFrame.addView(layout);

        if (toolbar != null) {
            toolbar.setNavigationIcon(new DrawerArrowDrawable(activity));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout.toggle();
                }
            });
        }

        if (menuOpened) {
            layout.openMenu();
        } else {
            layout.closeMenu();
        }
        return layout;
    }

    /**
     * Holds the menu under the content. The menu is hidden while closed.
     */
    static class Layout extends FrameLayout implements SlidingRootNav {
        View menu;
        View content;
        boolean opened;

        Layout(Activity activity) {
            super(activity);
        }

        @Override
        public boolean isMenuClosed() {
            return !opened;
        }

        @Override
        public void openMenu() {
            opened = true;
            menu.setVisibility(VISIBLE);
            // The offset is set at once, with no animation and no drag gesture, whereas the
            // library's openMenu slides the content over smoothly and also lets the user drag the
            // menu open by hand.
            content.setTranslationX(DRAG_DISTANCE_DP * getResources().getDisplayMetrics().density);
        }

        @Override
        public void closeMenu() {
            opened = false;
            menu.setVisibility(INVISIBLE);
            // Closing likewise snaps the content back at once, where the library animates the
            // slide home.
            content.setTranslationX(0);
        }

        void toggle() {
            if (opened) {
                closeMenu();
            } else {
                openMenu();
            }
        }
    }
}
