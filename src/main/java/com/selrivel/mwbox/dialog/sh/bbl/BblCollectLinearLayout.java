/*
 * Root view of the collect screen, holding a three-column card grid, a vertical task list and a
 * radio group that switches between them. onFinishInflate wires the adapters and click handling
 * once the XML children exist. The host supplies a BblCollectListener, and data arrives through
 * showCards, showTasks and onExchangeResult. User actions leave only through that listener: tab
 * changes, close, exchange requests on tasks with state 1, and tip text for cards. A NofDialog is
 * built lazily for exchange results, and release disposes of it and drops the listener and both
 * adapters.
 */
package com.selrivel.mwbox.dialog.sh.bbl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.sh.BblCardBaseBean;
import com.selrivel.mwbox.bean.sh.ShNewBean;
import com.selrivel.mwbox.bean.sh.ShTaskBean;
import com.selrivel.mwbox.dialog.nof.NofDialog;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;

import java.util.List;

import app.util2.ImageLoader;

public class BblCollectLinearLayout extends ConstraintLayout implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Created on the first exchange result through getDialog and set back to null by release.
     */
    private NofDialog dialog;

    private BblCollectCardAdapter cardAdapter;
    private BblCollectTaskAdapter taskAdapter;


    public RefreshView timeView;
    public RadioGroup tabGroup;
    public RecyclerView cardList;
    public RecyclerView taskList;

    /**
     * May be null until the host sets it or after release, so each call site checks it first.
     */
    private BblCollectListener listener;

    public BblCollectLinearLayout(Context context) {
        super(context);
    }

    public BblCollectLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BblCollectLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ImageLoader.load(findViewById(R.id.iv_bg), R.mipmap.bbl_bg);
        timeView = findViewById(R.id.tv_time);
        tabGroup = findViewById(R.id.rg);
        cardList = findViewById(R.id.card_rv);
        taskList = findViewById(R.id.task_rv);
        cardList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        cardAdapter = new BblCollectCardAdapter();
        cardList.setAdapter(cardAdapter);
        cardAdapter.setOnItemChildClickListener(this::onCardChildClick);
        taskList.setLayoutManager(new LinearLayoutManager(getContext()));
        taskAdapter = new BblCollectTaskAdapter();
        taskList.setAdapter(taskAdapter);
        taskAdapter.setOnItemChildClickListener(this::onTaskChildClick);
        findViewById(R.id.iv_close).setOnClickListener(this);
        tabGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Returns the single lazily created dialog. Being synchronized, overlapping calls cannot build
     * two instances.
     */
    private synchronized NofDialog getDialog(BaseActivity activity) {
        if (dialog == null) {
            dialog = new NofDialog(activity);
        }
        return dialog;
    }

    public void showCards(BblCardBaseBean body, List<ShNewBean> list) {
        // body must be non-null because soulEndTime is read directly; the activity checks this
        // before calling.
        this.timeView.setSafeText(String.format(getContext().getString(R.string.sh_time_bbl), body.soulEndTime));
        this.cardAdapter.notifyDataChanged(true, list);
    }

    public void showTasks(List<ShTaskBean> list) {
        this.taskAdapter.notifyDataChanged(true, list);
    }

    public void setBblCollectListener(BblCollectListener listener) {
        this.listener = listener;
    }

    /**
     * Maps a card's mType to tip text: only 1, 2, 4 and 5 have strings. Any other value, including
     * 3 and the 0 used for a missing item, returns an empty string, which the caller treats as no
     * tip.
     */
    private String getTipText(int type) {
        if (type == 1) {
            return getContext().getString(R.string.bbl_tip1);
        } else if (type == 2) {
            return getContext().getString(R.string.bbl_tip2);
        } else if (type == 4) {
            return getContext().getString(R.string.bbl_tip4);
        } else if (type == 5) {
            return getContext().getString(R.string.bbl_tip5);
        }
        return "";
    }

    public void onExchangeResult(BaseActivity activity, String taskId, String msg) {
        // indexOfTask returns -1 when the id is absent. The row is updated only when the index is
        // valid and the item exists, and setTaskNum and setBeanEx change the bean before
        // notifyItemChanged redraws that single row.
        int taskIndex = this.taskAdapter.indexOfTask(taskId);
        ShTaskBean task = this.taskAdapter.getItem(taskIndex);
        if (taskIndex != -1 && task != null) {
            task.setTaskNum();
            task.setBeanEx();
            taskAdapter.notifyItemChanged(taskIndex);
        }
        // The message is shown whether or not a matching task was found.
        getDialog(activity).showFailureTip(msg);
    }


    public void onCardChildClick(BaseQuickAdapter adapter, View view, int i) {
        if (view.getId() == R.id.tv_tip) {
            // Drops a tap that follows the previous one too quickly.
            if (AppUtils.isFastClick()) return;
            if (listener != null) {
                ShNewBean v = cardAdapter.getItem(i);
                // A missing item maps to type 0, which yields empty text, so no tip is sent.
                String msg = getTipText(v == null ? 0 : v.mType);
                if (!TextUtils.isEmpty(msg)) listener.showTip(msg);
            }
        }
    }

    public void onTaskChildClick(BaseQuickAdapter adapter, View view, int i) {
        ShTaskBean task = taskAdapter.getItem(i);
        // Only tasks with mSoulExState 1 forward an exchange. This is the same state that marks
        // the exchange icon selected in BblCollectTaskAdapter.
        if (task != null && task.mSoulExState == 1) {
            if (view.getId() == R.id.iv_ex) {
                if (listener != null) listener.onExchangeTask(task.taskId);
            }
        }
    }

    /**
     * After this the adapters are null, so showCards, showTasks and onExchangeResult must not be
     * called again.
     */
    public void release() {
        this.listener = null;
        this.cardAdapter = null;
        this.taskAdapter = null;
        if (dialog != null) {
            dialog.onDestroy();
            dialog = null;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Any checked id other than rb_card counts as the task tab, matching getTab.
        if (i == R.id.rb_card) {
            this.cardList.setVisibility(VISIBLE);
            this.taskList.setVisibility(GONE);
            if (listener != null) listener.onCardTabSelected();
        } else {
            this.cardList.setVisibility(GONE);
            this.taskList.setVisibility(VISIBLE);
            if (listener != null) listener.onTaskTabSelected();
        }
    }

    public int getTab() {
        // No selection yields -1 here, which also maps to tab 1.
        int id = tabGroup.getCheckedRadioButtonId();
        if (id == R.id.rb_card) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close && listener != null) {
            listener.onCloseClick();
        }
    }

    /**
     * Callbacks to the host screen; BblCollectActivity implements them.
     */
    public interface BblCollectListener {
        void onCardTabSelected();

        void onTaskTabSelected();

        void onExchangeTask(String taskId);

        void showTip(String tip);

        void onCloseClick();
    }
}
