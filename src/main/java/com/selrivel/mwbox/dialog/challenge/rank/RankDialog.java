/*
 * Bottom sheet with two tabs, type "1" and type "2", each a RecyclerView with its own
 * ChallengeRankAdapter. loadWeeklyRank starts the first request with progress shown. The dialog
 * itself opens only when showRank delivers a result. Selecting a tab reloads that tab's type
 * without progress or error toasts. showRank sends each list to the adapter matching its type.
 */
package com.selrivel.mwbox.dialog.challenge.rank;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.base.TitleBean;
import com.selrivel.mwbox.bean.game.ChallengeRankBean;
import com.selrivel.mwbox.widget.tab.SlidingPageBeanLineLayout;

import listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import mvp.base.BaseDialog;

/**
 * 排行榜
 */

public class RankDialog extends BaseDialog<RankPresenter> implements RankContract.RankView, OnTabSelectListener {
    public SlidingPageBeanLineLayout tabLayout;

    /**
     * Created in onCreate, so they are null until the first show(); showRank calls show() before
     * using them.
     */
    private ChallengeRankAdapter typeOneAdapter;
    private ChallengeRankAdapter typeTwoAdapter;

    public RankDialog(@NonNull BaseActivity ctx) {
        super(ctx, R.style.bottom_theme);
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    /**
     * Reloads the newly selected tab quietly: showProgress is false, so no loading indicator or
     * error toast appears.
     */
    @Override
    public void onTabSelect(int position) {
        presenter.loadRank(false, tabLayout.getCurrentType());
    }

    @Override
    public void init() {
        presenter = new RankPresenter();
        presenter.attachView(this);
    }

    /**
     * Entry point for the dialog. If the request fails, showRank is never called and the dialog
     * does not open.
     */
    public void loadWeeklyRank() {
        presenter.loadRank(true, "1");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_challenge_rank);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        // Inflated with a null parent, so each RecyclerView is added to the pager through the
        // views list, not attached here.
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        tabLayout = findViewById(R.id.commTab);

        ArrayList<View> views = new ArrayList<>();
        List<TitleBean> typeList = new ArrayList<>();
        //本周排行布局
        RecyclerView rv = (RecyclerView) layoutInflater.inflate(R.layout.item_challenge_rank_rv, null);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter type strings match the TitleBean types below, which are what getCurrentType
        // returns to onTabSelect.
        rv.setAdapter(typeOneAdapter = new ChallengeRankAdapter(String.valueOf(1)));
        // The empty layout appears when a tab has no rows.
        typeOneAdapter.setEmptyView(layoutInflater.inflate(R.layout.layout_empty, null));
        //上周排行布局
        RecyclerView rv2 = (RecyclerView) layoutInflater.inflate(R.layout.item_challenge_rank_rv, null);
        rv2.setLayoutManager(new LinearLayoutManager(activity));
        rv2.setAdapter(typeTwoAdapter = new ChallengeRankAdapter(String.valueOf(2)));
        typeTwoAdapter.setEmptyView(layoutInflater.inflate(R.layout.layout_empty, null));

        views.add(rv);
        views.add(rv2);
        typeList.add(new TitleBean(String.valueOf(1), getString(R.string.rank_t_week)));
        typeList.add(new TitleBean(String.valueOf(2), getString(R.string.rank_l_week)));
        // typeList and views are paired by index, so page 0 is type "1" and page 1 is type "2".
        tabLayout.setViewPager(findViewById(R.id.view_pager), typeList, views);
        tabLayout.setOnTabSelectListener(this);
        findViewById(R.id.iv_close).setOnClickListener(v -> onCloseClicked(v));
    }

    @Override
    public void showRank(String type, List<ChallengeRankBean> rankList) {
        // show() runs only while presenter is non-null and the dialog is hidden. On the first call
        // it also triggers onCreate, which creates the adapters used below.
        if (presenter != null && !isShowing()) {
            show();
        }
        // Any type other than "1" fills the second tab.
        if (TextUtils.equals("1", type)) {
            typeOneAdapter.notifyDataChanged(true, rankList);
        } else {
            typeTwoAdapter.notifyDataChanged(true, rankList);
        }
    }
}
