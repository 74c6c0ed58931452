/*
 * Runs an eight-slide introduction in a ViewPager with a row of dot indicators and a Next button,
 * while background audio plays and the full data download is started if needed. The layouts array
 * drives the adapter's page count, the number of dots and the detection of the last page. The
 * page-change listener redraws the dots and relabels the button; pressing the button on the last
 * slide sets "OldUser" and moves on to HomeActivity or LoginActivity according to the "Login"
 * flag. The audio follows the activity's pause and resume.
 */
package ecw.lms.savethechildren.bangladesh.activities.onboarding;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.dtlib.MusicController;

import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.handlers.BroadcastHandler;
import ecw.lms.savethechildren.bangladesh.models.login.UserInfo;
import ecw.lms.savethechildren.bangladesh.utils.manager.DataDownloadManager;

public class WelcomeActivity extends BaseActivity<UserInfo> {
    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {
    }

    /**
     * Given to the broadcast helper under the tag "welcome" in onCreate.
     */
    BroadcastHandler broadcastHandler;
    private ViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    /**
     * Replaced with fresh views on each addBottomDots call.
     */
    private TextView[] dots;
    private int[] layouts;
    DataDownloadManager dataDownloadManager;
    MusicController musicController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 21 and later the content is laid out behind the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setContentView(R.layout.activity_welcome);

        register(this, 0, 0,
                0, 0,
                0, 0, null);

        dataDownloadManager = new DataDownloadManager(dt);
        broadcastHandler = new BroadcastHandler();

        musicController = MusicController.getInstance();
        musicController.createMusic(dt, R.raw.chirping);
        musicController.playMusic();

        // Unlike the splash screen, the receiver is registered whenever no download is running,
        // even when "AllData" is already set; only the download itself depends on "AllData".
        if (!dt.pref.getBoolean("Downloading")) {
            dt.broadcast.init("welcome", broadcastHandler);
            dt.broadcast.registerLocalReceiver(new String[]{"FetchData"});
            if (!dt.pref.getBoolean("AllData")) {
                dataDownloadManager.downloadAllData("");
            }
        }


        // layouts of all welcome sliders
        layouts = new int[]{
                R.layout.welcome_slide1,
                R.layout.welcome_slide2,
                R.layout.welcome_slide3,
                R.layout.welcome_slide4,
                R.layout.welcome_slide5,
                R.layout.welcome_slide6,
                R.layout.welcome_slide7,
                R.layout.welcome_slide8};

        // The pager must be assigned before addBottomDots and getItem are used.
        viewPager = findViewById(R.id.view_pager);

        // adding bottom dots
        addBottomDots(0);

        // setting the status bar color
        changeStatusBarColor();

        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

        // getItem(+1) adds one to the current index: from index 3 it returns 4, which is below 8,
        // so the pager moves; from index 7 it returns 8, which is not below 8, so the screen is
        // left.
        dt.ui.button.getRes(R.id.btn_next).setOnClickListener(v -> {
            int position = getItem(+1);
            if (position < layouts.length) {
                viewPager.setCurrentItem(position);
            } else {
                // Once set, SplashActivity sends a logged-in user straight to HomeActivity on
                // later launches.
                dt.pref.set("OldUser", true);
                if (dt.pref.getBoolean("Login")) {
                    dt.activity.call(HomeActivity.class, "");
                } else {
                    dt.activity.call(LoginActivity.class, "");
                }
            }

        });
    }

    /**
     * Rebuilds every dot on each call. Both color arrays are indexed by the page: on page 2, every
     * dot gets colorsInactive[2] and dot 2 then gets colorsActive[2].
     */
    private void addBottomDots(int currentPage) {
        dots = new TextView[layouts.length];

        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        // Clearing the container first keeps dots from piling up, since each call adds a full new
        // set.
        dt.ui.linearLayout.getRes(R.id.layoutDots).removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            // The HTML entity renders as a bullet character, which serves as the dot glyph.
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(colorsInactive[currentPage]);
            dt.ui.linearLayout.getRes(R.id.layoutDots).addView(dots[i]);
        }

        // The guard avoids indexing an empty array when there are no layouts.
        if (dots.length > 0)
            dots[currentPage].setTextColor(colorsActive[currentPage]);
    }

    /**
     * Returns the current pager index shifted by i, without bounds checking; callers compare it
     * against layouts.length.
     */
    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }

    //	page change listener
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // The dots are redrawn in full on each selection, not only the two that changed.
            addBottomDots(position);

            // changing the next button text 'NEXT' / 'GOT IT'
            if (position == layouts.length - 1) {
                // last page. make button text to GOT IT
                dt.ui.button.getRes(R.id.btn_next).setText("GOT IT");
            } else {
                // still pages are left
                dt.ui.button.getRes(R.id.btn_next).setText("NEXT");
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Setting the status bar color to white
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(getResources().getColor(R.color.md_white_1000));
        }
    }

    /**
     * View pager adapter
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        /**
         * Fetched again from the system service on each instantiateItem call, not once here.
         */
        private LayoutInflater layoutInflater;

        public MyViewPagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(layouts[position], container, false);
            container.addView(view);

            // Returning the view as the page key is what lets isViewFromObject compare by identity
            // and destroyItem cast it back.
            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Removes the same view that instantiateItem added for this page.
            container.removeView(view);
        }
    }

    // Back Override
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // Stop Music When Pause Activity
    @Override
    protected void onPause() {
        // Null-check guarding the music controller before pausing, although onCreate always
        // assigns it here.
        if (musicController != null) {
            musicController.pauseMusic();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (musicController != null) {
            musicController.resumeMusic();
        }
    }
}
