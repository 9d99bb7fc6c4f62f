/*
 * Scrolls chat messages from right to left across stacked lines as a danmaku overlay. Callers set
 * an adapter, which fixes the line height, and then call start. Items passed to enqueue go into a
 * concurrent queue that a background DanmuLoop drains, posting move and add messages to a
 * main-thread Handler so every view change runs on the UI thread. Each new view is laid out just
 * past the right edge, on the line getBestLine picks from the newest view recorded per line in
 * lines. Views that scroll fully off the left edge go back to the adapter for reuse and are
 * removed.
 */
package com.selrivel.mwbox.widget.xdanmuku;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.game.LiveChatBean;

import danmaku.ItemAdapter;
import danmaku.ItemInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 游戏弹幕
 */
public class DanmuContainerView extends ViewGroup {
    /**
     * lineCount starts at LINE_EIGHT, but onMeasure replaces it with height / itemHeight.
     */
    public static final int LINE_ONE = 1;
    public static final int LINE_FOUR = 4;
    public static final int LINE_EIGHT = 8;
    /**
     * Gravity values are bit flags: 1 top, 2 middle, 4 bottom, and 7 combines all three.
     * getBestLine reads each bit with division and modulo.
     */
    public static final int GRAVITY_TOP = 1;
    public static final int GRAVITY_MIDDLE = 2;
    public static final int GRAVITY_BOTTOM = 4;
    public static final int GRAVITY_ALL = 7;
    //弹幕的位置（上 / 中 / 下，按位组合）
    private int gravity = GRAVITY_ALL;
    //预设 弹幕行数（1 / 4 / 8 行）
    private int lineCount = LINE_EIGHT;
    //弹幕滚动的速度
    public int speed = 4;
    //弹幕适配器
    public ItemAdapter adapter;
    /**
     * width and height come from the latest onMeasure, and itemHeight comes from setAdapter.
     */
    private int width;
    private int height;
    private int itemHeight;
    //滚动线程是否在运行
    private volatile boolean running = false;
    //每行最后进入的弹幕
    public List<View> lines = new ArrayList<>();
    /**
     * A concurrent queue, because enqueue can run on any thread while DanmuLoop polls on its own
     * thread.
     */
    private Queue<LiveChatBean> pendingQueue = new ConcurrentLinkedQueue<>();
    public DanmuContainerView.OnItemClickListener onItemClickListener;

    public DanmuContainerView(Context context) {
        this(context, null);
    }

    public DanmuContainerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmuContainerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * 获取最匹配的游戏弹幕item
     */
    private int getBestLine() {
        //弹幕可进入的行号（有空行是直接返回）
        int rtLine = 0;
        //当前最小的行尾位置
        float lesWidth = 2147483647.0F;
        //根据位置动态计算行数标记
        int topFlag = gravity % 2;
        // For gravity 2 (middle only), topFlag is 0, mFlag is 1 and bFlag is 0.
        int mFlag = (gravity / 2) % 2;
        int bFlag = (gravity / 2 / 2) % 2;
        int oneThreeCount = (int) ((lineCount / 3F) + 0.5F);
        //填入需要取的行号
        List<Integer> tempList = new ArrayList<>();

        //填入TOP对应的行
        if (topFlag == 1) {
            for (int i = 0; i < oneThreeCount; i++) {
                tempList.add(i);
            }
        }

        //填入MIDDLE对应的行
        if (mFlag == 1) {
            for (int i = oneThreeCount; i < oneThreeCount * 2; i++) {
                tempList.add(i);
            }
        }

        //填入BOTTOM对应的行
        if (bFlag == 1) {
            for (int i = oneThreeCount * 2; i < lineCount; i++) {
                tempList.add(i);
            }
        }

        //优先使用空行
        for (int i = 0; i < lineCount; i++) {
            // A null slot means no view has been placed on that line yet. An empty line inside the
            // gravity set wins at once, and an empty line outside it is only kept as a fallback.
            if (lines.get(i) == null) {
                //如果设置包含空行
                if (tempList.contains(i)) {
                    return i;
                }
                //如果设置不包含空行
                rtLine = i;
            }
        }

        //没有空行时，选行尾空间最大的可用行
        for (int i = lineCount - 1; i >= 0; i--) {
            //可用行中行尾最靠左的
            if (tempList.contains(i) && lines.get(i).getX() + lines.get(i).getWidth() <= lesWidth) {
                rtLine = i;
                lesWidth = lines.get(i).getX() + lines.get(i).getWidth();
            }
        }

        // If no allowed line qualifies, this is the last empty line outside the gravity set, or 0.
        return rtLine;
    }

    /**
     * 加入弹幕队列
     */
    public synchronized void enqueue(LiveChatBean item) {
        // Only queues the item. DanmuLoop decides when it appears.
        pendingQueue.add(item);
    }

    public void placeView(ItemInfo item, View view, boolean isRecycle) {
        super.addView(view);
        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int line = getBestLine();
        view.layout(this.width, itemHeight * line, this.width + width, itemHeight * line + height);
        DanmuTag obj = (DanmuTag) view.getTag(R.id.tag_inner_entity);
        //如果是回收后的view，obj是有对象的
        if (!isRecycle || obj == null) {
            //1.新view 2.被回收，但不匹配的view（宽度 高度 不匹配）
            obj = new DanmuTag();
        }
        // A recycled view keeps its DanmuTag, and other views get a new one. The tag's item
        // supplies the type used when the view is recycled later.
        obj.item = item;
        obj.lineIndex = line;
        view.setTag(R.id.tag_inner_entity, obj);
        // Records this view as the newest on its line, so getBestLine measures that line's free
        // space from this view's right edge.
        lines.set(line, view);
    }

    /**
     * 滚动线程
     */
    public class DanmuLoop implements Runnable {

        private DanmuLoop() {
        }

        @Override
        public void run() {
            // clearTime counts loop passes. At about 16 ms each, 7500 passes is roughly two
            // minutes between cache checks.
            int clearTime = 0; // 用于清理内存的标记
            // showTime starts at 30, so the first queued item is sent at once.
            int showTime = 30; //用于显示弹幕的标记

            while (running) {
                //每 7500 次循环检查一次回收缓存
                if (clearTime < 500 * 15) {
                    clearTime++;
                } else {
                    //子 view 少于缓存数量的一半时清理缓存
                    if (getChildCount() < adapter.getRecycledCount() / 2) {
                        adapter.trimCache();
                        System.gc();
                    }
                    clearTime = 0;
                }

                if (running && getChildCount() >= 0) {
                    // Every pass posts a move message, so visible views shift by speed pixels
                    // about 60 times a second.
                    Message msg1 = new Message();
                    msg1.what = 1;
                    handler.sendMessage(msg1);
                }

                if (running && pendingQueue != null && pendingQueue.size() > 0) {
                    //每 30 帧取出一条弹幕
                    if (showTime >= 30) {
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = pendingQueue.peek();
                        handler.sendMessage(msg);
                        pendingQueue.poll();
                        showTime = 0;
                    } else {
                        showTime++;
                    }
                }

                if (running) {
                    try {
                        // 1000 / 60 is integer division, which gives a 16 ms pause.
                        Thread.sleep(1000 / 60);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void addDanmuView(final LiveChatBean item) {
        // Add messages can still arrive after stop, so this returns early when not running or when
        // no adapter is set.
        if (adapter == null || !running) {
            return;
        }
        View view;
        if (adapter.getRecycledCount() >= 1) {
            view = adapter.getRecycledView(item.getType());
            view = adapter.getView(item, view);
            // If the adapter returns null for a recycled view, a fresh view is inflated and placed
            // as new.
            if (view == null) {
                view = adapter.getView(item, null);
                placeView(item, view, false);
            } else {
                placeView(item, view, true);
            }
        } else {
            view = adapter.getView(item, null);
            placeView(item, view, false);
        }
        // The listener is attached only if the user is an admin when the view is added. The click
        // handler checks the admin flag and the listener again.
        if (App.getAppConfig().isAdmin) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null && App.getAppConfig().isAdmin) {
                        onItemClickListener.onItemClick(item);
                    }
                }
            });
        }
    }

    public synchronized void start() {
        // A thread is created only when none is running, so repeated start calls don't spawn more
        // loops.
        if (!running) {
            running = true;
            new Thread(new DanmuLoop()).start();
        }
    }

    public synchronized void stop() {
        if (running) {
            // Clearing the flag ends DanmuLoop after its current pass and makes handleMessage drop
            // messages still queued.
            running = false;
        }

    }

    /**
     * 计算自己的大小
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // setAdapter must run before the first measure, because itemHeight is the divisor here.
        // For example, 320 / 40 gives 8 lines.
        lineCount = height / itemHeight;
        for (int i = 0; i < lineCount; i++) {
            // Null slots mark empty lines for getBestLine. The first measure adds one slot per
            // line.
            if (lines.size() <= lineCount) {
                //初始化所有行
                lines.add(i, null);
            }
        }
    }

    public void setAdapter(ItemAdapter adapter) {
        this.adapter = adapter;
        // Caches the line height once, and both onMeasure and placeView rely on it.
        this.itemHeight = adapter.getItemHeight();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setOnItemClickListener(DanmuContainerView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(LiveChatBean item);
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * Each view stores this under R.id.tag_inner_entity. The handler reads item.getType() from it
     * when passing the view to adapter.recycleView.
     */
    public class DanmuTag {
        public int lineIndex;
        public ItemInfo item;
    }

    /**
     * 绘制穿过屏幕的速度
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!running) {
                return;
            }
            if (msg.what == 1) {
                for (int index = 0; index < getChildCount() && running; index++) {
                    View view = getChildAt(index);
                    // A view keeps moving until its right edge passes left of 0. After that it is
                    // recycled and removed.
                    if (view.getX() + view.getWidth() >= 0) {
                        //移动
                        view.offsetLeftAndRight(0 - speed);
                    } else {
                        //回收
                        int type = ((DanmuTag) view.getTag(R.id.tag_inner_entity)).item.getType();
                        adapter.recycleView(type, view);
                        removeView(view);
                        // removeView shifts the following children down one slot, so the index
                        // steps back to avoid skipping one.
                        index--;
                    }
                }
            } else if (msg.what == 2) {
                LiveChatBean item = (LiveChatBean) msg.obj;
                if (item != null) {
                    addDanmuView(item);
                }
            }
        }
    };
}
