/*
 * Shows the media of one chat as a tabbed, scrolling screen built entirely in code. launch starts
 * the activity with the chat id as an extra, and onCreate reads it back, closing at once if it is
 * absent. onCreate then nests a toolbar and a tab strip in an app bar above a ViewPager. The inner
 * adapter reads the outer chatId field, so that field must be set before the pager gets its
 * adapter.
 */
package valdemex.tamos.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.widgets.BadgeTabLayout;

import unnamed.AppUtils;
import unnamed.ChatMediaFragment;
import unnamed.ThemeColors;
import unnamed.ThemedActivity;

public class ChatMediaActivity extends ThemedActivity {

    public String chatId;

    /**
     * The extra key and request code 1 set here are what onCreate and the caller's result handling
     * rely on; the key must match the one read back in onCreate.
     */
    public static void launch(Activity activity, String chatId) {
        Intent i = new Intent(activity, ChatMediaActivity.class);
        i.putExtra("EXTRA_CHAT_ID", chatId);

        activity.startActivityForResult(i, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the base class already sees it there; the toolbar
        // built below is installed as the action bar instead.
        hasActionBar = false;

        super.onCreate(savedInstanceState);

        CoordinatorLayout mainLayout = new CoordinatorLayout(this);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT,
                CoordinatorLayout.LayoutParams.MATCH_PARENT
        );

        setContentView(mainLayout, params);

        mainLayout.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));

        chatId = getIntent().getStringExtra("EXTRA_CHAT_ID");
        // Without a chat id there is nothing to show, and returning early keeps the adapter from
        // ever being built with a null id.
        if (chatId == null) {
            finish();
            return;
        }

        AppBarLayout appbar = new AppBarLayout(this);
        mainLayout.addView(appbar, CoordinatorLayout.LayoutParams.MATCH_PARENT,
                CoordinatorLayout.LayoutParams.WRAP_CONTENT);
        appbar.setBackgroundColor(ThemeColors.getColor("key_actionBar"));
        appbar.getContext().setTheme(R.style.ThemeOverlay_AppCompat_Dark_ActionBar);
        Toolbar tool = new Toolbar(this);
        AppBarLayout.LayoutParams param = new AppBarLayout.LayoutParams(
                AppBarLayout.LayoutParams.MATCH_PARENT, AppUtils.getActionBarHeight(this));
        // With only the scroll flag, the toolbar slides out of view as the pager content scrolls
        // up.
        param.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        appbar.addView(tool, param);
        tool.setPadding(0, 0, AppController.scaleUp(5.0F), 0);
        tool.setBackgroundColor(ThemeColors.getColor("key_actionBar"));
        tool.setTitleTextColor(ThemeColors.getColor("key_actionBarText"));
        tool.setPopupTheme(R.style.ThemeOverlay_AppCompat_Light);

        setSupportActionBar(tool);

        setActionBarTitle(getString(R.string.chat_media), true);

        BadgeTabLayout tabs = new BadgeTabLayout(this, null, R.attr.app_main_tab_style);
        AppBarLayout.LayoutParams tabsLayoutParams = new AppBarLayout.LayoutParams(
                AppBarLayout.LayoutParams.MATCH_PARENT,
                AppBarLayout.LayoutParams.WRAP_CONTENT
        );
        // This flag is set without the scroll flag, so the tab strip stays put under the toolbar.
        tabsLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        appbar.addView(tabs, tabsLayoutParams);

        tabs.setSelectedTabIndicatorColor(ThemeColors.getColor("key_actionBarText"));
        tabs.setTabMode(TabLayout.MODE_FIXED);
        tabs.setTabGravity(TabLayout.GRAVITY_FILL);
        tabs.setMinimumWidth(AppController.scaleUp(300.0F));

        ViewPager pager = new ViewPager(this);
        // A FragmentStatePagerAdapter adds its fragments to a container found by id, so the pager
        // needs an id before the adapter is set.
        pager.setId(R.id.media_pager_id);
        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT,
                CoordinatorLayout.LayoutParams.MATCH_PARENT
        );
        // This behavior lays the pager out below the app bar and passes its scrolls on, which
        // drives the toolbar's scroll flag.
        layoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior(this, null));
        mainLayout.addView(pager, layoutParams);

        // Keeps one page on each side of the current one alive, so both pages stay built.
        pager.setOffscreenPageLimit(1);
        MediaPagerAdapter adapter = new MediaPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        tabs.setupWithViewPager(pager);

        tabs.setupWithViewPager(pager);

        tabs.setupBages(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's home arrow acts like the back key; super is still called afterwards.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Non-static, so each page is built from the enclosing activity's current chatId.
     */
    public class MediaPagerAdapter extends FragmentStatePagerAdapter {

        public MediaPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            // The page position is passed on unchanged as the second argument to newInstance.
            switch (pos) {
                case 0:
                    return ChatMediaFragment.newInstance(chatId, 0);
                case 1:
                    return ChatMediaFragment.newInstance(chatId, 1);
                case 2:
                    return ChatMediaFragment.newInstance(chatId, 2);
            }
            return null;
        }

        @Override
        public int getCount() {
            // Only positions 0 and 1 are ever requested, so the pager shows two tabs and case 2 is
            // not reached.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            switch (pos) {
                case 0:
                    return AppController.getApp().getString(R.string.shared_media);
                case 1:
                    return AppController.getApp().getString(R.string.shared_files);
                case 2:
                    return AppController.getApp().getString(R.string.shared_links);
            }
            // Any other position falls back to the first page's title.
            return AppController.getApp().getString(R.string.shared_media);
        }
    }

}
