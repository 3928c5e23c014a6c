/*
 * Builds a sticker screen entirely in code: a CoordinatorLayout holding an app bar (a toolbar plus
 * a tab row) and a two-page ViewPager, then sends a request for sticker packs. The tabs are bound
 * to the pager, so tab titles come from the inner adapter and selecting a tab or swiping keeps
 * both in step. Colours come from ThemeColors keys, and the toolbar's up button goes back through
 * onOptionsItemSelected.
 */
package valdemex.tamos.activities;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;

import unnamed.ApiRequest;
import unnamed.ChatListFragment;
import unnamed.NotificationCenter;
import unnamed.ThemeColors;
import unnamed.TrendingStickersFragment;
import unnamed.ThemedActivity;
import unnamed.Urls;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS;
import static com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL;

public class StickersActivity extends ThemedActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs; this screen installs its own toolbar as the action bar
        // further down.
        hasActionBar = false;
        super.onCreate(savedInstanceState);
        ViewGroup v = new CoordinatorLayout(this);
        setContentView(v, new CoordinatorLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        v.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));

        AppBarLayout appBar = new AppBarLayout(this);
        v.addView(appBar, MATCH_PARENT, WRAP_CONTENT);

        appBar.setBackgroundColor(ThemeColors.getColor("key_actionBar"));

        Toolbar toolbar = new Toolbar(this);
        AppBarLayout.LayoutParams lp = new AppBarLayout.LayoutParams(MATCH_PARENT, AppController.scaleUp(56));
        // With only SCROLL set, the toolbar slides away as the pager content scrolls up.
        lp.setScrollFlags(SCROLL_FLAG_SCROLL);
        appBar.addView(toolbar, lp);

        toolbar.setPadding(0, 0, AppController.scaleUp(5), 0);
        toolbar.setBackgroundColor(ThemeColors.getColor("key_actionBar"));
        toolbar.setTitleTextColor(ThemeColors.getColor("key_actionBarText"));
        toolbar.setPopupTheme(R.style.ThemeOverlay_AppCompat_Light);
        setSupportActionBar(toolbar);
        setActionBarTitle(getString(R.string.sticker_market), true);
        // Tints the navigation icon white when the toolbar has one; any exception is printed and
        // the screen carries on without the tint.
        try {
            if (toolbar.getNavigationIcon() != null)
                toolbar.getNavigationIcon().setColorFilter(AppController.getColorRes(R.color.white),
                        PorterDuff.Mode.SRC_ATOP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TabLayout tabLayout = new TabLayout(this, null, R.attr.app_main_tab_style);
        lp = new AppBarLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        // Without SCROLL_FLAG_SCROLL the tab row stays pinned in the app bar while the toolbar
        // above it scrolls off.
        lp.setScrollFlags(SCROLL_FLAG_ENTER_ALWAYS);
        appBar.addView(tabLayout, lp);

        tabLayout.setTabTextColors(AppController.getColorRes(R.color.grey_soft),
                AppController.getColorRes(R.color.white));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Fixed mode with fill gravity splits the width evenly between the two tabs.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setMinimumWidth(AppController.scaleUp(300));

        ViewPager pager = new ViewPager(this);
        // FragmentPagerAdapter attaches and names its fragments by the pager's id, so the id must
        // be set before the adapter.
        pager.setId(R.id.stickers_pager_id);

        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        // ScrollingViewBehavior lays the pager out below the app bar and feeds its nested
        // scrolling to the app bar, which is what moves the toolbar.
        params.setBehavior(new AppBarLayout.ScrollingViewBehavior(this, null));

        v.addView(pager, params);
        // A limit of one keeps the neighbouring page alive, so with two pages both fragments stay
        // created.
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(new StickersPagerAdapter(getSupportFragmentManager()));

        // Called after setAdapter so the tabs are built from getCount and getPageTitle.
        tabLayout.setupWithViewPager(pager);
        // Both tabs list the stored packs; the server's list of the store refreshes them.
        ApiRequest.send(NotificationCenter.stickerPacksLoaded, Urls.getApiBaseUrl() + "GetStickerPacks", true, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        switch (itemId) {
            // The up button acts like the back key; the call still falls through to super
            // afterwards.
            case android.R.id.home:
                this.onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Serves the two pages; getCount, getItem and getPageTitle must agree on positions 0 and 1.
     */
    public class StickersPagerAdapter extends FragmentPagerAdapter {

        public StickersPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position,
            // so each call creates a new instance.
            switch (position) {
                case 0:
                    return new ChatListFragment();
                case 1:
                    return new TrendingStickersFragment();
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 is titled all_stickers and position 1 trends_stickers, matching the
            // fragments getItem returns.
            int id=0;
            if (position==1)
                id = R.string.trends_stickers;
            else if (position==0)
                id = R.string.all_stickers;
            return AppController.getApp().getString(id);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
