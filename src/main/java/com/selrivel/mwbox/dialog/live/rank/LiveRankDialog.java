/*
 * Bottom-sheet dialog with two swipeable pages, day and week rankings, each showing the current
 * user's own standing above a list of ranked entries. The presenter is created in init;
 * refreshDayRank or a tab switch asks it to load, and it calls back showDayRank or showWeekRank
 * with a prepared bean or null. Both pages come from the same layout, so their views are found per
 * page root and kept in separate fields. Dismissing resets the tabs to the day page.
 */
package com.selrivel.mwbox.dialog.live.rank;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.base.TitleBean;
import com.selrivel.mwbox.bean.game.LiveRankBaseBean;
import com.selrivel.mwbox.utils.AppUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.tab.SlidingPageBeanLayout;

import java.util.ArrayList;
import java.util.List;

import app.util2.ImageLoader;
import mvp.base.BaseDialog;

public class LiveRankDialog extends BaseDialog<LiveRankPresenter> implements LiveRankContract.View2 {

    /**
     * Header views for each page, filled from the bean's user fields; they are set in onCreate and
     * null before it.
     */
    public SlidingPageBeanLayout tabLayout;
    public View dayRoot;
    public RefreshView dayRankNum;
    public RefreshView dayRankNumTip;
    public CircleImageView dayAvatar;
    public RefreshView dayName;
    public RefreshView dayTip;
    public RefreshView dayCrystal;
    public View weekRoot;
    public RefreshView weekRankNum;
    public RefreshView weekRankNumTip;
    public CircleImageView weekAvatar;
    public RefreshView weekName;
    public RefreshView weekTip;
    public RefreshView weekCrystal;

    private LiveRankAdapter dayAdapter;
    private LiveRankAdapter weekAdapter;

    public LiveRankDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.bottom_theme);
    }

    @Override
    public void init() {
        // presenter stays null until this runs, so refreshDayRank and onTabChanged depend on init
        // having been called first.
        presenter = new LiveRankPresenter();
        presenter.attachView(this);
    }

    public void refreshDayRank() {
        // true makes the presenter show a loading indicator and toast errors, and lets showDayRank
        // open the dialog if it is hidden.
        presenter.loadDayRank(true);
    }

    @Override
    public void dismiss() {
        // Dismissing first means isShowing() is already false when the tab is reset, so if
        // resetting notifies onTabChanged no load is started.
        super.dismiss();
        if (tabLayout != null) {
            tabLayout.setCurrentTab(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_rank);
        Window mWindow = getWindow();
        WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The sheet fills the width and 70% of the screen height, e.g. 1400 px on a 2000 px
        // screen, anchored to the bottom.
        mLayoutParams.height = (int) (AppUtils.getScreenHeight(activity) * 0.7f);
        mLayoutParams.gravity = Gravity.BOTTOM;
        mWindow.setAttributes(mLayoutParams);

        tabLayout = findViewById(R.id.commTab);
        ArrayList<View> views = new ArrayList<>();
        List<TitleBean> titles = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(activity);

        // Pages inflate without a parent and repeat the same ids, so lookups for this page go
        // through mView1 rather than the dialog.
        View mView1 = inflater.inflate(R.layout.item_live_rank_rv, null);
        dayRoot = mView1.findViewById(R.id.cl_root);
        dayRankNum = mView1.findViewById(R.id.tv_num);
        dayRankNumTip = mView1.findViewById(R.id.tv_num_tip);
        dayAvatar = mView1.findViewById(R.id.civ_head);
        dayName = mView1.findViewById(R.id.tv_name);
        dayTip = mView1.findViewById(R.id.tv_tip);
        dayCrystal = mView1.findViewById(R.id.tv_crystal);
        ImageLoader.load((ImageView) mView1.findViewById(R.id.iv_crystal), R.mipmap.live_crystal);
        RecyclerView recyclerViewDay = mView1.findViewById(R.id.rv);
        recyclerViewDay.setLayoutManager(new LinearLayoutManager(activity));
        dayAdapter = new LiveRankAdapter();
        recyclerViewDay.setAdapter(dayAdapter);
        // The empty layout is the adapter's placeholder for an empty list.
        dayAdapter.setEmptyView(inflater.inflate(R.layout.layout_empty, null));

        View mView2 = inflater.inflate(R.layout.item_live_rank_rv, null);
        weekRoot = mView2.findViewById(R.id.cl_root);
        weekRankNum = mView2.findViewById(R.id.tv_num);
        weekRankNumTip = mView2.findViewById(R.id.tv_num_tip);
        weekAvatar = mView2.findViewById(R.id.civ_head);
        weekName = mView2.findViewById(R.id.tv_name);
        weekTip = mView2.findViewById(R.id.tv_tip);
        weekCrystal = mView2.findViewById(R.id.tv_crystal);
        ImageLoader.load((ImageView) mView2.findViewById(R.id.iv_crystal), R.mipmap.live_crystal);
        RecyclerView recyclerViewWeek = mView2.findViewById(R.id.rv);
        recyclerViewWeek.setLayoutManager(new LinearLayoutManager(activity));
        weekAdapter = new LiveRankAdapter();
        recyclerViewWeek.setAdapter(weekAdapter);
        weekAdapter.setEmptyView(inflater.inflate(R.layout.layout_empty, null));

        // Page order sets the tab positions: 0 is day and 1 is week, which onTabChanged relies on.
        views.add(mView1);
        views.add(mView2);
        titles.add(new TitleBean("1", getString(R.string.live_day)));
        titles.add(new TitleBean("2", getString(R.string.live_week)));
        tabLayout.setViewPager(findViewById(R.id.view_pager), titles, views);
        tabLayout.setOnTabSelectListener(this::onTabChanged);
    }

    @Override
    public void showDayRank(boolean isRefresh, LiveRankBaseBean bean) {
        // Only a refresh opens the dialog; a tab-switch load (isRefresh false) updates it without
        // showing it.
        if (isRefresh && !isShowing()) {
            show();
        }
        // A null bean hides the user's header and clears the list so the empty view appears.
        if (bean == null) {
            dayRoot.setVisibility(View.GONE);
            dayAdapter.notifyDataChanged(true, null);
        } else {
            dayRoot.setVisibility(View.VISIBLE);
            // Positions below 10 get a leading zero, e.g. 7 becomes 07 while 12 stays 12.
            dayRankNum.setSafeText(bean.indexStr < 10 ? String.format("0%s", bean.indexStr) : String.valueOf(bean.indexStr));
            dayRankNumTip.setSafeText(bean.mNumTip);
            ImageLoader.load(dayAvatar, bean.userPic, R.mipmap.user_head, R.mipmap.user_head);
            dayName.setSafeText(bean.nickName);
            dayTip.setSafeText(bean.mTip);
            dayCrystal.setSafeText(bean.crystal);
            dayAdapter.notifyDataChanged(true, bean.rankList);
        }
    }

    @Override
    public void showWeekRank(LiveRankBaseBean bean) {
        // Mirrors showDayRank but never opens the dialog, since week data is loaded only from a
        // tab switch while showing.
        if (bean == null) {
            weekRoot.setVisibility(View.GONE);
            weekAdapter.notifyDataChanged(true, null);
        } else {
            weekRoot.setVisibility(View.VISIBLE);
            weekRankNum.setSafeText(bean.indexStr < 10 ? String.format("0%s", bean.indexStr) : String.valueOf(bean.indexStr));
            weekRankNumTip.setSafeText(bean.mNumTip);
            ImageLoader.load(weekAvatar, bean.userPic, R.mipmap.user_head, R.mipmap.user_head);
            weekName.setSafeText(bean.nickName);
            weekTip.setSafeText(bean.mTip);
            weekCrystal.setSafeText(bean.crystal);
            weekAdapter.notifyDataChanged(true, bean.rankList);
        }
    }

    /**
     * Reads the current tab from the layout rather than p, and loads nothing while hidden, so a
     * tab change on a closed dialog makes no request.
     */
    public void onTabChanged(int p) {
        if (isShowing()) {
            if (tabLayout.getCurrentTabX() == 0) {
                presenter.loadDayRank(false);
            } else {
                presenter.loadWeekRank();
            }
        }
    }
}
