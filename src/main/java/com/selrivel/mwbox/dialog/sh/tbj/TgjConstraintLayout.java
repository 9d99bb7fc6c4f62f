/*
 * A custom layout for the card-and-task screen, holding a card grid and a task list that a
 * RadioGroup tab switches between. onFinishInflate finds the views and installs both adapters, so
 * showCards, showTasks and onExchangeSuccess work only after inflation. Tab changes, close clicks
 * and exchange clicks on ready tasks go out through TgjHappyListener, and the host pushes data and
 * exchange results back in. release drops the listener, both adapters and the cached NofDialog.
 */
package com.selrivel.mwbox.dialog.sh.tbj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.ImageLoader;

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

public class TgjConstraintLayout extends ConstraintLayout implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    public TgjConstraintLayout(@NonNull Context context) {
        super(context);
    }

    public TgjConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TgjConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RefreshView timeView;
    public RadioGroup tabGroup;
    public RecyclerView cardList, taskList;

    private TbjHappyCardAdapter cardAdapter;
    private TbjHappyTaskAdapter taskAdapter;

    /**
     * Null until setOnTgjHappyListener and again after release; every callback checks it before
     * use.
     */
    private TgjHappyListener listener;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ImageLoader.load(findViewById(R.id.iv_bg), R.mipmap.tbj_bg);
        timeView = findViewById(R.id.tv_time);
        tabGroup = findViewById(R.id.rg);
        cardList = findViewById(R.id.card_rv);
        taskList = findViewById(R.id.task_rv);

        // Cards are shown in two columns and tasks in a single column.
        cardList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        cardList.setAdapter(cardAdapter = new TbjHappyCardAdapter());
        taskList.setLayoutManager(new LinearLayoutManager(getContext()));
        taskList.setAdapter(taskAdapter = new TbjHappyTaskAdapter());

        taskAdapter.setOnItemChildClickListener(this::onItemChildClick);

        findViewById(R.id.iv_close).setOnClickListener(this);

        tabGroup.setOnCheckedChangeListener(this);
    }

    public void setOnTgjHappyListener(TgjHappyListener listener) {
        this.listener = listener;
    }

    public void showCards(BblCardBaseBean bean, List<ShNewBean> cards) {
        // Fills the tbj_time format string with soulEndTime before the card list is replaced.
        timeView.setSafeText(String.format(getContext().getString(R.string.tbj_time),bean.soulEndTime));
        cardAdapter.notifyDataChanged(true, cards);
    }

    public void showTasks(List<ShTaskBean> tasks) {
        taskAdapter.notifyDataChanged(true, tasks);
    }

    /**
     * Creates one NofDialog per layout on first use and reuses it for every exchange result until
     * release.
     */
    private synchronized NofDialog getExchangeDialog(BaseActivity activity) {
        if (exchangeDialog == null) {
            exchangeDialog = new NofDialog(activity);
        }
        return exchangeDialog;
    }

    private NofDialog exchangeDialog;

    public void onExchangeSuccess(BaseActivity activity,String taskId, String errorMsg) {
        // The task changes only when findTaskIndex matched and getItem returned a bean. setTaskNum
        // and setBeanEx then update it in place, and only that row is redrawn.
        int index = taskAdapter.findTaskIndex(taskId);
        ShTaskBean item = taskAdapter.getItem(index);
        if (index != -1 && item != null) {
            item.setTaskNum();
            item.setBeanEx();
            taskAdapter.notifyItemChanged(index);
        }
        // The failure tip is shown after every exchange result, with errorMsg passed as given.
        getExchangeDialog(activity).showFailureTip(errorMsg);
    }

    /**
     * Clears the adapters that showCards, showTasks and onExchangeSuccess use, so call it only
     * while the host is being destroyed, as TbjHappyActivity.onDestroy does.
     */
    public void release() {
        listener = null;
        cardAdapter = null;
        taskAdapter = null;
        if (exchangeDialog != null) {
            exchangeDialog.onDestroy();
            exchangeDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close && listener != null) {
            listener.onClose();
        }
    }

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Rapid repeat taps, as judged by AppUtils.isFastClick, return early.
        if (AppUtils.isFastClick()) return;
        ShTaskBean item = taskAdapter.getItem(position);
        // Only a task in exchange state 1, matching the selected button state, sends its taskId to
        // the listener.
        if (item != null && item.mSoulExState == 1 && view.getId() == R.id.iv_ex) {
            if (listener != null) listener.onExchange(item.taskId);
        }
    }

    /**
     * Returns 0 for the card tab and 1 for any other checked id, including -1 when no button is
     * checked.
     */
    public int getTab(){
        if (tabGroup.getCheckedRadioButtonId()==R.id.rb_card){
            return 0;
        }else {
            return 1;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int tab) {
        if (tab == R.id.rb_card) {
            cardList.setVisibility(VISIBLE);
            taskList.setVisibility(GONE);
            if (listener!=null){
                listener.onCardTab();
            }
        } else {
            cardList.setVisibility(GONE);
            taskList.setVisibility(VISIBLE);
            if (listener!=null){
                listener.onTaskTab();
            }
        }
    }

    /**
     * Callbacks from this layout to its host, which is TbjHappyActivity in this code.
     */
    public interface TgjHappyListener {
        void onTaskTab();

        void onExchange(String id);

        void onCardTab();

        void onClose();
    }
}
