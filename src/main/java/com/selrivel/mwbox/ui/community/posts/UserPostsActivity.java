/*
 * Shows a refreshable list of community posts and hands every network request to
 * UserPostsPresenter, which reports back through the CommunityView callbacks. initViews creates
 * and attaches the presenter. initData then builds the list, adapter and refresh listener and
 * registers with EventBus, and onResume reloads page one. Child clicks on a list item are routed
 * by view id to delete confirmation, editing, praising or loading more praise names. Successful
 * operations update the adapter and post ItemInfo events to other subscribers. Dialogs are created
 * lazily and released in onDestroy, together with EventBus unregistration.
 */
package com.selrivel.mwbox.ui.community.posts;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.community.dialog.CommunityConfirmDialog;
import app.user.ItemInfo;
import app.util2.StatusBarUtils;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.community.CommunityBaseBean;
import com.selrivel.mwbox.bean.community.CommunityBean;
import com.selrivel.mwbox.bean.community.PraiseBean;
import com.selrivel.mwbox.dialog.community.CommunityPraiseDialog;
import com.selrivel.mwbox.dialog.nof.NofDialog;
import com.selrivel.mwbox.ui.community.edit.EditPostActivity;
import com.selrivel.mwbox.ui.community.main.CommunityAdapter;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.FixRefreshLayout;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;

import java.util.List;

import util.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class UserPostsActivity extends BaseActivity<UserPostsPresenter> implements PostsContract.CommunityView,
        OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {
    public FixRefreshLayout refreshLayout;
    public CommunityAdapter adapter;
    public NofDialog noticeDialog;
    public CommunityConfirmDialog deleteDialog;
    public CommunityPraiseDialog tipDialog;

    /**
     * Next page for load-more. showPosts sets it to the page just shown and moves it forward only
     * after a full page.
     */
    private int currentPage = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_posts;
    }

    @Override
    public void initViews() {
        presenter = new UserPostsPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        StatusBarUtils.setDefaultStatusBar(this);
        TitleBar titleBar = getDecorViewHelper();
        titleBar.reset();
        titleBar.setTitle(R.mipmap.aw_lw, getString(R.string.community_user_posts));

        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommunityAdapter(this, 2);
        rv.setAdapter(adapter);
        // Inflated without a parent. The adapter shows it while it holds no posts.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
        adapter.setEmptyView(emptyView);
        refreshLayout = findViewById(R.id.smtRefresh);
        adapter.setOnItemChildClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Paired with the unregister in onDestroy. Without that, the finished activity would keep
        // receiving events.
        EventBus.getDefault().register(this);
    }

    /**
     * The dialog is built once and reused. Callers pass communityId and userId, and the confirm
     * callback's two values go straight to deletePost in that order.
     */
    public synchronized void showDeleteConfirm(String title, String msg) {
        if (deleteDialog == null) {
            deleteDialog = new CommunityConfirmDialog(this,
                    (code, msg1) -> onDeleteConfirmed(code, msg1));
        }
        // The isShowing check stops a repeated tap from showing the dialog a second time.
        if (!deleteDialog.isShowing()) {
            deleteDialog.showGeneric(title, msg);
        }
    }

    private void onDeleteConfirmed(String code, String msg1) {
        presenter.deletePost(code, msg1);
    }

    public synchronized void showCommunityTip() {
        if (tipDialog == null) {
            tipDialog = new CommunityPraiseDialog(this);
        }
        if (!tipDialog.isShowing()) {
            tipDialog.showAndPlay();
        }
    }

    /**
     * The dialog is created even for an empty message but is only shown when there is text.
     */
    public synchronized void showNotice(String msg) {
        if (noticeDialog == null) {
            noticeDialog = new NofDialog(this);
        }
        if (!TextUtils.isEmpty(msg)) {
            noticeDialog.showSuccessTip(msg);
        }
    }

    /**
     * Finishes the load-more animation as soon as the request starts, not when the data arrives.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        requestPosts(false);
        this.refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        requestPosts(true);
        this.refreshLayout.finishRefresh();
    }

    /**
     * Only code 1 is acted on here: it updates a post's title, description and tags in place.
     * Other codes are ignored, including the 2, 3 and 9 events this activity posts itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommunityEvent(ItemInfo info) {
        switch (info.code) {
            case 1:
                adapter.updatePostContent(info.title, info.desc, info.tags);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (noticeDialog != null) {
            noticeDialog.onDestroy();
            noticeDialog = null;
        }
        if (deleteDialog != null) {
            deleteDialog.onDestroy();
            deleteDialog = null;
        }
        if (tipDialog != null) {
            tipDialog.onDestroy();
            tipDialog = null;
        }
    }

    /**
     * Rapid repeat clicks are dropped. A missing item, or ensureLoggedIn returning false, stops
     * handling before any action.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        CommunityBean item = this.adapter.getItem(position);
        if (!AppUtils.isFastClick()) {
            if (item == null || !ensureLoggedIn()) {
                return;
            }
            if (id == R.id.tv_del) {
                // Deletion is offered only when the post has a userId and it matches the
                // configured userId. Anyone else gets a toast.
                if (!TextUtils.isEmpty(item.userId)
                        && TextUtils.equals(item.userId, App.getAppConfig().userId)) {
                    showDeleteConfirm(item.communityId, item.userId);
                } else {
                    showToast(getString(R.string.community_tip1));
                }
            } else if (id == R.id.ll_receive_root) {
                //点击帖子本身不做处理
            } else if (id == R.id.tv_revise) {
                Intent intent = new Intent(this, EditPostActivity.class);
                intent.putExtra("coin", item.coin);
                intent.putExtra("communityBean", item);
                this.startActivity(intent);
            } else if (id == R.id.ll_praise_num) {
                //赞，已赞或帖子未通过审核时不处理
                if (!item.praiseStatus && item.status == 1) {
                    presenter.getPraise(item.communityId, item.userId);
                }
            } else if (id == R.id.tv_praise_name) {
                //查看赞了帖子的人
                if (item.status == 1 && item.mPraiseLoadMore && item.mPraisePage != 0) {
                    presenter.loadPraiseList(item.communityId, item.mPraisePage + 1);
                }
            } else if (id == R.id.tv_pass) {
                boolean isAdmin = App.getAppConfig().isAdmin;
            }
        }
    }

    /**
     * Reloads page one each time the screen returns to the foreground, so the list reflects
     * changes made elsewhere.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestPosts(true);
    }

    /**
     * A refresh always starts again at page 1. Load-more uses the stored currentPage.
     */
    private void requestPosts(boolean isRefresh) {
        if (isRefresh) {
            presenter.loadPosts(1);
        } else {
            presenter.loadPosts(currentPage);
        }
    }

    /**
     * Marks the post as praised, posts ItemInfo code 9 for other screens and plays the praise tip.
     */
    @Override
    public void onPraiseSuccess(String communityId) {
        adapter.setPraised(communityId);
        EventBus.getDefault().post(new ItemInfo(9, communityId));
        showCommunityTip();
    }

    @Override
    public void onOperateSuccess(int flag, String communityId, String msg) {
        // deletePost reports flag 2 and blockPost flag 3. Flags 2 and 7 remove the post and post
        // code 2.
        switch (flag) {
            case 2:
            case 7:
                //删除帖子
                adapter.removeItem(communityId);
                EventBus.getDefault().post(new ItemInfo(2, communityId));
                break;

            // Updates the coin status, shows the message as a notice and posts code 3 carrying
            // that message.
            case 3:
                adapter.setCoinStatus(communityId);
                showNotice(msg);
                EventBus.getDefault().post(new ItemInfo(3, communityId, msg));
                break;

            case 5:
                adapter.setStatusPassed(communityId);
                break;
        }
    }

    @Override
    public void showPosts(int page, CommunityBaseBean result) {
        currentPage = page;
        // 7 matches the page size the presenter requests, so a full page means more may follow.
        // For example, 7 items on page 1 enables load-more and sets currentPage to 2. Three items
        // on the next page then disable load-more and leave currentPage at 2. A null list counts
        // as not full.
        boolean loadMore = result.communityList != null
                && result.communityList.size() >= 7;
        // Tells the adapter whether this result is page 1.
        adapter.notifyDataChanged(currentPage == 1, result.communityList);
        refreshLayout.setEnableLoadMore(loadMore);
        if (loadMore) {
            currentPage++;
        }
    }

    @Override
    public void showPraiseList(String communityId, List<PraiseBean> praiseList) {
        adapter.setPraiseNames(communityId, praiseList);
    }
}
