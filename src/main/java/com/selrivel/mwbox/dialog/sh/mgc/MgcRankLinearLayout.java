/*
 * Custom ConstraintLayout that holds a card grid and a task list behind two radio tabs and passes
 * user actions to a RankActionListener. onFinishInflate finds the views and creates both adapters.
 * A tab change toggles which list is visible and notifies the listener. Card clicks and
 * exchange-button clicks go through AppUtils.isFastClick before reaching the listener. Data
 * arrives through updateCards, updateTasks and onTaskUpdated, and messages appear in one NofDialog
 * created on first use. release drops the listener and adapters and destroys that dialog, so the
 * update methods must not be called after it.
 */
package com.selrivel.mwbox.dialog.sh.mgc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.ImageLoader;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.sh.ShNewBaseBean;
import com.selrivel.mwbox.bean.sh.ShNewBean;
import com.selrivel.mwbox.bean.sh.ShTaskBean;
import com.selrivel.mwbox.dialog.nof.NofDialog;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;

import java.util.List;

public class MgcRankLinearLayout extends ConstraintLayout implements RadioGroup.OnCheckedChangeListener, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {

    /**
     * Assigned in onFinishInflate; they are null before the layout is inflated.
     */
    public RecyclerView cardList, taskList;
    public RefreshView timeView;
    public RadioGroup tabGroup;
    private RankActionListener rankListener;
    private MgcRankCardAdapter cardAdapter;
    private MgcRankTaskAdapter taskAdapter;
    private NofDialog noticeDialog;

    public MgcRankLinearLayout(Context context) {
        super(context);
    }

    public MgcRankLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MgcRankLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * One notice dialog per layout; the activity from the first call is kept for all later calls
     * until release.
     */
    private synchronized NofDialog getNoticeDialog(BaseActivity activity) {
        if (null == noticeDialog) {
            noticeDialog = new NofDialog(activity);
        }
        return noticeDialog;
    }

    private String getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * Result of a card exchange: the server's reply is shown in the notice dialog, as for tasks.
     */
    public void onRankLoaded(BaseActivity activity, int rankTab, int onLineNumber, String ckSource) {
        // Shows ckSource in the shared notice dialog and creates that dialog with this activity on
        // first use.
        getNoticeDialog(activity).showFailureTip(ckSource);
    }

    public void updateCards(ShNewBaseBean newBaseBean, List<ShNewBean> testList) {
        // newBaseBean must be non-null, because its soulEndTime is formatted into the sh_time
        // string before the card list is replaced.
        timeView.setSafeText(String.format(getString(R.string.sh_time), newBaseBean.soulEndTime));
        cardAdapter.notifyDataChanged(true, testList);
    }

    public void updateTasks(List<ShTaskBean> tasks) {
        // A null list leaves the current tasks in place rather than clearing them.
        if (null != tasks) {
            taskAdapter.notifyDataChanged(true, tasks);
        }
    }

    public void onTaskUpdated(BaseActivity activity, String taskId, String message) {
        int position = taskAdapter.indexOfTask(taskId);
        ShTaskBean task = taskAdapter.getItem(position);
        // Only a task found by id has setTaskNum and setBeanEx applied and its single row redrawn;
        // the message is shown whether or not a task was found.
        if (-1 != position && null != task) {
            task.setTaskNum();
            task.setBeanEx();
            taskAdapter.notifyItemChanged(position);
        }
        getNoticeDialog(activity).showFailureTip(message);
    }

    public void release() {
        rankListener = null;
        cardAdapter = null;
        taskAdapter = null;
        if (null != noticeDialog) {
            noticeDialog.onDestroy();
            noticeDialog = null;
        }
    }

    public int getTab() {
        int viewId = tabGroup.getCheckedRadioButtonId();
        // Any id other than rb_card maps to 1, including -1 when no button is checked.
        return viewId == R.id.rb_card ? 0 : 1;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ImageView bg = findViewById(R.id.iv_bg);
        ImageLoader.loadResource(bg, R.mipmap.mgc_bg);
        timeView = findViewById(R.id.tv_time);
        tabGroup = findViewById(R.id.rg);
        cardList = findViewById(R.id.card_rv);
        taskList = findViewById(R.id.task_rv);
        // Cards are laid out five per row.
        cardList.setLayoutManager(new GridLayoutManager(getContext(), 5));
        cardAdapter = new MgcRankCardAdapter();
        cardList.setAdapter(cardAdapter);
        cardAdapter.setOnItemClickListener((adapter, view, position) -> onCardClick(position));
        taskAdapter = new MgcRankTaskAdapter();
        taskList.setLayoutManager(new LinearLayoutManager(getContext()));
        taskList.setAdapter(taskAdapter);
        taskAdapter.setOnItemChildClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        tabGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Without a listener, a tab change still switches list visibility but requests nothing.
        if (checkedId == R.id.rb_card) {
            cardList.setVisibility(VISIBLE);
            taskList.setVisibility(GONE);
            if (null != rankListener) {
                rankListener.onCardTabSelected();
            }
        } else {
            cardList.setVisibility(GONE);
            taskList.setVisibility(VISIBLE);
            if (null != rankListener) {
                rankListener.onTaskTabSelected();
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (!AppUtils.isFastClick()) {
            ShTaskBean item = taskAdapter.getItem(position);
            if (null != item) {
                // An exchange is requested only when the task's mSoulExState is 1 and the click
                // came from the iv_ex child; clicks on other children are ignored.
                if (item.mSoulExState == 1 && view.getId() == R.id.iv_ex && null != rankListener) {
                    rankListener.onExchangeTask(item.taskId);
                }
            }
        }
    }

    private void onCardClick(int position) {
        if (!AppUtils.isFastClick() && null != rankListener) {
            // Sends the current tab from getTab along with the clicked position.
            rankListener.onCardClicked(getTab(), position);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close && null != rankListener) {
            rankListener.onClose();
        }
    }

    public void setRankListener(RankActionListener rankListener) {
        this.rankListener = rankListener;
    }

    /**
     * The layout calls this interface from tab changes, card clicks, exchange buttons and the
     * close icon.
     */
    public interface RankActionListener {

        void onItemClicked(int rankTab, int position);

        void onCardTabSelected();

        void onCardClicked(int rankTab, int position);

        void onTaskTabSelected();

        void onTaskClicked(int rankTab, int position);

        void onExchangeTask(String taskId);

        void onClose();
    }
}
