package com.selrivel.mwbox.ui.game.main;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.CodeBean;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;
import com.selrivel.mwbox.widget.appbar.MyAppBarLayout;
import com.selrivel.mwbox.widget.downtimer.HMSTimerView;

import java.util.List;

/**
 * Horizontal exchange-code strip of the lobby. Once a second every code's state is worked out
 * again (CodeBean.changeCodeBean: 0 not yet open with an h:m:s countdown, 1 open with the time
 * left, 2 expired) and, while scrolling is enabled, the strip moves on by one item and wraps
 * back to the start at the end.
 */
public class GameCodeAdapter extends BaseQuickAdapter<CodeBean, BaseViewHolder> {

    private static final long TICK = 1000L;

    /**
     * The part that the fragment's expand button shows and hides.
     */
    public final View contentView;

    private final LinearLayoutManager layoutManager;
    private final RecyclerView recyclerView;
    private final MyAppBarLayout appBarLayout;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCodeItemListener codeItemListener;
    private boolean scrollEnabled;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            for (CodeBean bean : getData()) {
                bean.changeCodeBean(now);
            }
            notifyDataSetChanged();
            if (scrollEnabled && getDataSize() > 1) {
                scrollNext();
            }
            handler.postDelayed(this, TICK);
        }
    };

    public interface OnCodeItemListener {
        void onCodeItemClick(int position);
    }

    public GameCodeAdapter(LinearLayoutManager layoutManager, RecyclerView recyclerView, MyAppBarLayout appBarLayout) {
        super(R.layout.item_game_code);
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
        this.appBarLayout = appBarLayout;
        this.contentView = recyclerView;
        setRecyclerView(recyclerView);
        setOnItemClickListener((adapter, view, position) -> {
            if (codeItemListener != null) {
                codeItemListener.onCodeItemClick(position);
            }
        });
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, CodeBean item) {
        holder.addTextNull(R.id.tv_title, item.showTitle);
        holder.addTextNull(R.id.tv_score, item.score);
        HMSTimerView timerView = holder.getView(R.id.hms_time);
        if (item.mType == 0) {
            timerView.setVisibility(View.VISIBLE);
            timerView.setTime(item);
            holder.getView(R.id.tv_time).setVisibility(View.GONE);
        } else {
            timerView.setVisibility(View.GONE);
            holder.getView(R.id.tv_time).setVisibility(View.VISIBLE);
            holder.addTextNull(R.id.tv_time, item.endTime);
        }
    }

    public void setOnCodeItemListener(OnCodeItemListener listener) {
        this.codeItemListener = listener;
    }

    public CodeBean getCodeItem(int position) {
        return getItem(position);
    }

    /**
     * The presenter has started each code's clock (CodeBean.initCodeBean); a null list empties
     * the strip.
     */
    public void setCodeList(List<CodeBean> list) {
        notifyDataChanged(true, list);
        handler.removeCallbacks(tick);
        if (getDataSize() > 0) {
            handler.postDelayed(tick, TICK);
        }
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    private void scrollNext() {
        // The strip only moves while the list header is expanded, i.e. while it can be seen.
        if (appBarLayout != null && appBarLayout.getTop() < 0) {
            return;
        }
        int next = layoutManager.findLastCompletelyVisibleItemPosition() + 1;
        if (next <= 0 || next >= getItemCount()) {
            recyclerView.scrollToPosition(0);
        } else {
            recyclerView.smoothScrollToPosition(next);
        }
    }
}
