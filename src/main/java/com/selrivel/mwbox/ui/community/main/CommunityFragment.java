/*
 * Hosts the community feed: a paged list of posts, a weekly praise leaderboard header and a total
 * praise count. User actions go to CommunityPresenterImpl, whose responses come back through the
 * CommunityView callbacks. Those callbacks update page state, the two adapters and a few reused
 * dialogs. EventBus events from other screens change the same adapter in place, so lists refresh
 * without a reload. Page-1 responses drive both the list and the leaderboard.
 */
package com.selrivel.mwbox.ui.community.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.base.BaseMainFragment;
import com.selrivel.mwbox.bean.community.CommunityBaseBean;
import com.selrivel.mwbox.bean.community.CommunityBean;
import com.selrivel.mwbox.bean.community.PraiseBean;
import com.selrivel.mwbox.dialog.community.CommunityOperateDialog;
import com.selrivel.mwbox.dialog.community.CommunityPraiseDialog;
import com.selrivel.mwbox.dialog.community.CommunityVerifyDialog;
import com.selrivel.mwbox.dialog.nof.NofDialog;
import com.selrivel.mwbox.dialog.report.ReportDialog;
import com.selrivel.mwbox.ui.community.edit.EditPostActivity;
import com.selrivel.mwbox.ui.community.posts.UserPostsActivity;
import com.selrivel.mwbox.widget.FixRefreshLayout;
import com.selrivel.mwbox.widget.MarqueeTextView;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.utils.AppUtils;

import java.util.List;

import app.community.dialog.CommunityConfirmDialog;
import app.user.ItemInfo;
import app.util2.ImageLoader;
import app.util2.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class CommunityFragment extends BaseMainFragment<CommunityPresenterImpl> implements CommunityContract.CommunityView, OnRefreshLoadMoreListener, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Static field holding the one shared fragment, assigned on the first getInstance call.
     */
    public static CommunityFragment instance;
    /* ================================= 控件 ===================================== */
    public FixRefreshLayout refreshLayout;
    public RefreshView praiseText;
    public MarqueeTextView headerMarquee;
    public AppCompatImageView headerIcon;
    public View rankRoot;
    public WeekPraiseAdapter weekPraiseAdapter;
    public CommunityAdapter communityAdapter;
    /* ================================= 业务 ===================================== */
    public NofDialog tipDialog;//提示弹窗
    public CommunityConfirmDialog confirmDialog;//确认弹窗
    public CommunityPraiseDialog noticeDialog;//赞操作提示弹窗
    /**
     * Next page to ask for on load-more; showCommunityList sets it from each response and moves it
     * past any full page.
     */
    private int page = 1;
    /**
     * Coin value from the first post of the latest non-empty response, passed to EditPostActivity
     * when a new post is started.
     */
    private String coin;

    /**
     * Double-checked lazy creation: only the first call builds the fragment, and later calls
     * return the same object.
     */
    public static CommunityFragment getInstance() {
        if (instance == null) {
            synchronized (CommunityFragment.class) {
                if (instance == null) {
                    instance = new CommunityFragment();
                }
            }
        }
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_community;
    }

    @Override
    public void initViews() {
        presenter = new CommunityPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public void bindViews(View rootView) {
        StatusBarUtils.addStatusBarPaddingAndHeight(activity, rootView.findViewById(R.id.tv_title));
        refreshLayout = rootView.findViewById(R.id.smtRefresh);
        praiseText = rootView.findViewById(R.id.tv_praise);
        headerMarquee = rootView.findViewById(R.id.header_marquee);
        /* ================================= 控件 ===================================== */
        AppCompatImageView iv_edit = rootView.findViewById(R.id.iv_edit);
        AppCompatImageView iv_ml = rootView.findViewById(R.id.iv_ml);
        headerIcon = rootView.findViewById(R.id.header_icon);
        ImageLoader.loadResource(headerIcon, R.mipmap.cm_icon);
        ImageLoader.loadResource(iv_edit, R.mipmap.cm_edit);
        ImageLoader.loadResource(iv_ml, R.mipmap.cm_ml);
        rankRoot = rootView.findViewById(R.id.header_rank_root);
        RecyclerView headerRv = rootView.findViewById(R.id.header_rv);
        headerRv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        weekPraiseAdapter = new WeekPraiseAdapter();
        headerRv.setAdapter(weekPraiseAdapter);
        // Leaderboard avatar taps go to onPraiseHeadClick; taps on the post list's child views go
        // to onItemChildClick.
        weekPraiseAdapter.setOnItemChildClickListener(this::onPraiseHeadClick);
        RecyclerView rv = rootView.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        communityAdapter = new CommunityAdapter(activity, 1);
        rv.setAdapter(communityAdapter);
        communityAdapter.setOnItemChildClickListener(this);
        iv_edit.setOnClickListener(this);
        iv_ml.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // EventBus throws if a subscriber registers twice, so any earlier registration is dropped
        // first in case initData runs again.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        headerMarquee.setMarqueeEnable(true);
        // An empty list gets a full first-page load, which also fills the leaderboard; otherwise
        // only the leaderboard is reloaded.
        if (communityAdapter.getDataSize() == 0) {
            requestCommunityList(true);
        } else {//加载点赞排行榜
            presenter.loadPraiseRank();
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        headerMarquee.setMarqueeEnable(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        requestCommunityList(true);
        // The indicator closes as soon as the request is issued; it is not tied to the response.
        this.refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        requestCommunityList(false);
        this.refreshLayout.finishLoadMore();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Fast repeat taps and logged-out users are stopped before either header button acts.
        if (AppUtils.isFastClick() || !ensureLoggedIn()) {
            return;
        }
        if (id == R.id.iv_edit) {
            Intent intent = new Intent(activity, EditPostActivity.class);
            // The extra is only added when a coin value has been seen, so the editor may get no
            // "coin" extra at all.
            if (!TextUtils.isEmpty(coin)) {
                intent.putExtra("coin", coin);
            }
            startActivity(intent);
        } else if (id == R.id.iv_ml) {
            startActivity(new Intent(activity, UserPostsActivity.class));
        }
    }

    /* ================================= 业务 ===================================== */
    //加载帖子列表
    private void requestCommunityList(boolean isRefresh) {
        // A refresh always asks for page 1, whatever page has been reached.
        if (isRefresh) {
            presenter.loadCommunityList(1);
        } else {
            presenter.loadCommunityList(page);
        }
    }

    @Override
    public void showCommunityList(int mPage, CommunityBaseBean data) {
        // Trace: the refresh response arrives with mPage 1 and 7 posts, so page becomes 1 and then
        // 2. The next load-more asks for 2; if that returns 3 posts, page stays 2 and load-more is
        // turned off.
        page = mPage;
        if (data.communityList != null && data.communityList.size() > 0) {
            coin = data.communityList.get(0).coin;
        }
        // Despite its name, this is true when the response holds a full page of 7 (the size the
        // presenter asks for), meaning more may follow; a shorter or null list turns load-more
        // off.
        boolean isAllLoaded = data.communityList != null && data.communityList.size() >= 7;
        // The flag is true only for a page-1 response, so later pages are handled differently by
        // the adapter.
        communityAdapter.notifyDataChanged(page == 1, data.communityList);
        refreshLayout.setEnableLoadMore(isAllLoaded);
        if (isAllLoaded) {
            page++;
        }
        // Page-1 responses carry the leaderboard data too, so one request fills both parts of the
        // screen.
        if (mPage == 1) {//第一页时展示点赞榜
            showPraiseRank(data);
        }
    }

    //点赞总和+点赞榜
    @Override
    public void showPraiseRank(CommunityBaseBean data) {
        if (data != null) {//有数据时，判断是否展示点赞榜
            // An empty or missing leaderboard hides both the rank row and its header icon.
            if (data.praiseList == null || data.praiseList.size() <= 0) {
                rankRoot.setVisibility(View.GONE);
                headerIcon.setVisibility(View.GONE);
            } else {
                rankRoot.setVisibility(View.VISIBLE);
                headerIcon.setVisibility(View.VISIBLE);
                weekPraiseAdapter.notifyDataChanged(true, data.praiseList);
            }
            // An empty total is shown as "0". The colour runs from the first place the number
            // appears in the formatted text to the end of the text.
            String num = TextUtils.isEmpty(data.totalPraiseNum) ? "0" : data.totalPraiseNum;
            String text = String.format(getString(R.string.community_praise), num);
            int start = text.indexOf(num);
            int end = text.length();
            praiseText.setColorRange(start, end, getResourceColor(R.color.color_FFBD11), text);
        } else {//没有数据隐藏点赞榜
            // With no response at all the leaderboard is cleared and the total reads "0".
            rankRoot.setVisibility(View.GONE);
            headerIcon.setVisibility(View.GONE);
            weekPraiseAdapter.notifyDataChanged(true, null);
            String num = "0";
            String text = String.format(getString(R.string.community_praise), num);
            int start = text.indexOf(num);
            int end = text.length();
            praiseText.setColorRange(start, end, getResourceColor(R.color.color_FFBD11), text);
        }
    }

    //展示点赞用户列表
    @Override
    public void showPraiseList(String communityId, List<PraiseBean> data) {
        communityAdapter.setPraiseNames(communityId, data);
    }

    /**
     * 点赞榜操作
     */
    public void onPraiseHeadClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        PraiseBean data = weekPraiseAdapter.getItem(position);
        // The item is read before the guards, so a stale position yields null and the tap is
        // ignored.
        if (AppUtils.isFastClick() || data == null || !ensureLoggedIn()) {
            return;
        }
        if (id == R.id.civ_head) {//头像
            // Only another user's avatar opens the report dialog; tapping your own does nothing.
            if (!TextUtils.isEmpty(data.userId) && !TextUtils.equals(data.userId, App.getAppConfig().userId)) {//不能是自己
                new ReportDialog(activity).showReport(data.userId, data.nickName, data.userPic);
            }
        }
    }

    /**
     * 帖子操作
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        CommunityBean data = communityAdapter.getItem(position);
        if (AppUtils.isFastClick() || data == null || !ensureLoggedIn()) {
            return;
        }
        if (id == R.id.civ_head) {//头像
            if (!TextUtils.isEmpty(data.userId) && !TextUtils.equals(data.userId, App.getAppConfig().userId)) {
                new ReportDialog(activity).showReport(data.userId, data.nickName, data.userPic);
            }
        } else if (id == R.id.tv_del) {//删除帖子
            // Deletion is offered only for the current user's own posts; other posts get a toast.
            if (!TextUtils.isEmpty(data.userId) && TextUtils.equals(data.userId, App.getAppConfig().userId)) {
                showDeleteDialog(data.communityId, data.userId);
            } else {
                showToast(getString(R.string.community_tip1));
            }
        } else if (id == R.id.ll_receive_root) {//无操作
        } else if (id == R.id.tv_revise) {//编辑
            Intent intent = new Intent(activity, EditPostActivity.class);
            intent.putExtra("coin", data.coin);
            intent.putExtra("communityBean", data);
            startActivity(intent);
        } else if (id == R.id.ll_praise_num) {//赞
            // A praise request is sent only when this user has not praised the post yet and its
            // status is 1.
            if (!data.praiseStatus && data.status == 1) {
                presenter.getPraise(data.communityId, data.userId);
            }
        } else if (id == R.id.tv_praise_name) {//点赞用户名
            // The next page of praising users is requested only while the post reports more names
            // and has already loaded a page (mPraisePage 0 means none).
            if (data.status == 1 && data.mPraiseLoadMore && data.mPraisePage != 0) {
                presenter.loadPraiseList(data.communityId, data.mPraisePage + 1);
            }
        } else if (id == R.id.tv_pass) {//通过
            if (App.getAppConfig().isAdmin) {
                // The confirm dialog's callback leads through submitPass to
                // presenter.passCommunity, and the result comes back as onOperateResult type 5.
                new CommunityConfirmDialog(activity, (postId, userId) -> submitPass(postId, userId))
                        .showPassSticky(data.communityId, data.userId);
            }
        } else if (id == R.id.tv_refuse) {//驳回
            if (App.getAppConfig().isAdmin) {
                // Rejection goes through the verify dialog; refuseCommunity is not called from
                // this fragment.
                new CommunityVerifyDialog(activity).showForPost(data.communityId, data.userId);
            }
        } else if (id == R.id.tv_operate_view) {
            if (App.getAppConfig().isAdmin) {
                // Both admin operate buttons open the same dialog with selection 1 or 2.
                new CommunityOperateDialog(activity).showWithSelection(1, data.communityId, data.userId);
            }
        } else if (id == R.id.tv_operate_del) {//删除帖子
            if (App.getAppConfig().isAdmin) {
                new CommunityOperateDialog(activity).showWithSelection(2, data.communityId, data.userId);
            }
        }
    }

    //管理员操作成功后续操作
    @Override
    public void onOperateResult(int type, String communityId, String msg) {
        // Types 2 and 7 both remove the post from the list; they reach here from deleteCommunity
        // (type 2) and from EventBus events.
        if (type == 2//删除
                || type == 7) {

            communityAdapter.removeItem(communityId);
        } else if (type == 3) {//驳回
            // For type 3 the presenter passes its coin argument as msg, and showTip shows it only
            // when it is non-empty.
            communityAdapter.setCoinStatus(communityId);
            showTip(msg);
        } else if (type == 5) {//通过
            communityAdapter.setStatusPassed(communityId);
        }
    }

    /**
     * 点赞操作成功后续
     */
    @Override
    public void onPraised(String communityId, boolean loadEmpty) {
        communityAdapter.setPraised(communityId);
        // Presenter success passes true and shows the praise notice; the EventBus path passes
        // false so only local data changes.
        if (loadEmpty) {
            showNoticeDialog();
        }
    }

    //确认弹窗——删除帖子
    public synchronized void showDeleteDialog(String communityId, String userId) {
        // The dialog is built once and reused; the isShowing check stops a second tap from showing
        // it again.
        if (confirmDialog == null) {
            confirmDialog = new CommunityConfirmDialog(activity, (id, uid) -> submitDelete(id, uid));
        }
        if (!confirmDialog.isShowing()) {
            confirmDialog.showGeneric(communityId, userId);
        }
    }

    //提示弹窗
    public synchronized void showTip(String msg) {
        if (tipDialog == null) {
            tipDialog = new NofDialog(activity);
        }
        // The dialog is created even when msg is empty, but it is only shown for non-empty text.
        if (!TextUtils.isEmpty(msg)) {
            tipDialog.showSuccessTip(msg);
        }
    }

    //点赞成功弹窗
    public synchronized void showNoticeDialog() {
        if (noticeDialog == null) {
            noticeDialog = new CommunityPraiseDialog(activity);
        }
        if (!noticeDialog.isShowing()) {
            noticeDialog.showAndPlay();
        }
    }

    //确认弹窗——后续操作
    /**
     * 通过
     */
    private void submitPass(String communityId, String userId) {
        presenter.passCommunity(communityId, userId);
    }

    /**
     * 删除
     */
    private void submitDelete(String communityId, String userId) {
        presenter.deleteCommunity(communityId, userId);
    }

    /* ================================= 事件 ===================================== */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommunityEvent(ItemInfo event) {
        // For every code except 1, event.title carries the community id; code 1 instead carries
        // the edited title, description and tags.
        int type = event.code;
        if (type == 0) {//刷新列表
            requestCommunityList(true);
        } else if (type == 1) {//编辑
            communityAdapter.updatePostContent(event.title, event.desc, event.tags);
        } else if (type == 2) {//删除帖子
            onOperateResult(2, event.title, "");
        } else if (type == 7) {//删除帖子
            onOperateResult(7, event.title, "");
        } else if (type == 4) {//驳回理由
            communityAdapter.setRejectReason(event.title, event.desc);
        } else if (type == 6) {
            communityAdapter.setManageStatus(event.title);
        } else if (type == 3) {
            communityAdapter.setCoinStatus(event.title);
        } else if (type == 9) {//点赞后只更新本地数据
            onPraised(event.title, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters, then destroys and clears each dialog so the next view builds fresh ones
        // against the current activity.
        EventBus.getDefault().unregister(this);
        if (tipDialog != null) {
            tipDialog.onDestroy();
            tipDialog = null;
        }
        if (confirmDialog != null) {
            confirmDialog.onDestroy();
            confirmDialog = null;
        }
        if (noticeDialog != null) {
            noticeDialog.onDestroy();
            noticeDialog = null;
        }
    }
}
