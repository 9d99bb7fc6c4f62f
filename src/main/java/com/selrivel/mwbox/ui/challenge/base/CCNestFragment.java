/*
 * Hosts two tab pages, the singleton CompetitionFragment and ChallengeFragment, in a ViewPager2
 * that can only be switched from the tab strip or by tapping tipView. Visibility is forwarded to
 * the page of the current tab: onVisible goes through onTabSelect, and onInvisible goes straight
 * to that page. The first onVisible after bindViews waits 300 ms before pendingState reaches 2.
 * Until then onTabSelect does nothing, and afterwards each selection triggers the page's onVisible
 * 100 ms later. ChallengeFragment reports its scroll position to onScrollOffset, which hides or
 * shows topView using two thresholds.
 */
package com.selrivel.mwbox.ui.challenge.base;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseMainFragment;
import com.selrivel.mwbox.ui.challenge.main.ChallengeFragment;
import com.selrivel.mwbox.ui.competition.main.CompetitionFragment;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.tab.SlidingTabLayout;

import java.util.ArrayList;

import listener.OnTabSelectListener;
import app.util2.StatusBarUtils;

public class CCNestFragment extends BaseMainFragment implements OnTabSelectListener {

    /**
     * Pixel thresholds read in bindViews. onScrollOffset hides topView at or above hideOffset and
     * shows it again at or below showOffset.
     */
    private int hideOffset;
    private int showOffset;
    /**
     * 0 while topView is shown and 1 while it is hidden, so each threshold is acted on only once
     * per crossing.
     */
    private int scrollState;
    public static CCNestFragment instance;

    /**
     * Lazily creates one shared instance, which the child pages reach through getInstance to
     * report scroll offsets.
     */
    public static CCNestFragment getInstance() {
        if (instance == null) {
            synchronized (CCNestFragment.class) {
                if (instance == null) {
                    instance = new CCNestFragment();
                }
            }
        }
        return instance;
    }

    public RefreshView tipView;
    public View topView;
    public SlidingTabLayout tabLayout;

    /**
     * Flips the pager between tab 0 and tab 1 and ignores rapid repeat taps. The View parameter is
     * unused but lets the method serve as an OnClickListener reference.
     */
    private void toggleTab(View view) {
        if (!AppUtils.isFastClick()) {
            tabLayout.setCurrentTab(tabLayout.getCurrentTabX() == 0 ? 1 : 0);
        }
    }

    /**
     * The page's onVisible is called only once this nest fragment has been created through
     * getInstance.
     */
    private static void refreshCompetition() {
        if (instance != null) {
            CompetitionFragment.getInstance().onVisible();
        }
    }

    private static void refreshChallenge() {
        if (instance != null) {
            ChallengeFragment.getInstance().onVisible();
        }
    }

    /**
     * Runs 300 ms after the first onVisible. It marks the fragment visible and then replays the
     * current tab selection, which onTabSelect would otherwise have ignored.
     */
    private void onDelayedTab() {
        pendingState = 2;
        onTabSelect(tabLayout.getCurrentTabX());
    }

    //是否可见
    private int pendingState = 0;//0为初始化，2为可见

    @Override
    public void onTabSelect(int position) {
        // Ignores selections made while views are still settling (state 0) or while the delayed
        // first call is pending (state 1).
        if (pendingState != 2) return;
        if (position == 0) {
            // tipView's label is set according to the selected tab, and a tap on it calls
            // toggleTab.
            tipView.setSafeText(getString(R.string.competition_tab4));
            tabLayout.postDelayed(() ->
                    refreshCompetition(), 100);
        } else if (position == 1) {
            tipView.setSafeText(getString(R.string.competition_tab3));
            tabLayout.postDelayed(() ->
                    refreshChallenge(), 100);
        }
    }

    @Override
    public void initViews() {

    }

    @Override
    public void bindViews(View view) {
        // Resets visibility so that recreated views go through the 300 ms delay again on their
        // next onVisible.
        pendingState = 0;
        hideOffset = getDimensionPixelSize(R.dimen.dimen_130dp);
        showOffset = getDimensionPixelSize(R.dimen.dimen_120dp);
        StatusBarUtils.addStatusBarPaddingAndHeight(activity, view.findViewById(R.id.nest_tab_top));
        tipView = view.findViewById(R.id.nest_tab_tv);
        topView = view.findViewById(R.id.nest_tab);
        tabLayout = view.findViewById(R.id.nest_commTab);

        ViewPager2 viewPager = view.findViewById(R.id.nest_view_pager);
        // Pages are not restored from saved state, and user swipes are disabled, so only the tab
        // strip and toggleTab change the page.
        viewPager.setSaveEnabled(false);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setUserInputEnabled(false);

        ArrayList<Fragment> list = new ArrayList<>();
        list.add(CompetitionFragment.getInstance());
        list.add(ChallengeFragment.getInstance());
        tabLayout.setViewPager(viewPager, activity, list, new String[]
                {
                        getString(R.string.competition_tab1),
                        getString(R.string.competition_tab2)
                });
        tipView.setOnClickListener(CCNestFragment.this::toggleTab);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cc_nest;
    }

    @Override
    public void initData() {
        tabLayout.setOnTabSelectListener(this);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // After the first visible cycle, a visibility change refreshes the current page directly,
        // without the delay.
        if (pendingState == 2) {
            onTabSelect(tabLayout.getCurrentTabX());
        } else {
            pendingState = 1;
            tabLayout.postDelayed(this::onDelayedTab, 300);
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // Only the page of the current tab is told it is hidden.
        if (tabLayout.getCurrentTabX() == 0) {
            CompetitionFragment.getInstance().onInvisible();
        } else if (tabLayout.getCurrentTabX() == 1) {
            ChallengeFragment.getInstance().onInvisible();
        }
    }

    /**
     * Uses hysteresis so that offsets between the two thresholds leave the state unchanged. For
     * example, with hideOffset 390 and showOffset 360, offset 400 hides topView, 370 keeps it
     * hidden, and 350 shows it again.
     */
    public void onScrollOffset(int offset) {
        if (scrollState == 0 && offset >= hideOffset) {
            scrollState = 1;
            topView.setVisibility(View.INVISIBLE);
        } else if (scrollState == 1 && offset <= showOffset) {
            scrollState = 0;
            topView.setVisibility(View.VISIBLE);
        }
    }
}
