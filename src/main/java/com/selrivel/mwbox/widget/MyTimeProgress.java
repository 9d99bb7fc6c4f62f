/*
 * Circular countdown view that draws a filled disc, an arc proportional to the remaining seconds,
 * and the count as text. A Timer thread posts an empty message every second, and the Handler on
 * the constructing thread decrements the count and redraws the view. Blocking skips the timer's
 * posts. stop cancels the timer and clears the block, and release also drops the handler so that
 * any task still running sends nothing.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.selrivel.mwbox.R;

import java.util.Timer;
import java.util.TimerTask;

import listener.StopTimerListener;

public class MyTimeProgress extends View {

    //最大时间
    private int maxCount;
    //计时数
    private int currentCount;
    //进度条宽度
    private float strokeWidth;
    //文字尺寸
    private final float textSize;
    private final int textColor;
    private final int strokeColor;
    private final int backgroundColor;
    //圆的半径
    private float radius;
    //圆弧半径
    private float arcRadius;
    //画笔
    private Paint paint;
    //计时器
    private Timer timer;
    //handler处理
    private Handler handler;
    //计时器停止接口
    private StopTimerListener stopListener;
    private boolean blocked = false;
    private RectF arcBounds;
    private Rect textBounds;

    public MyTimeProgress(Context context) {
        this(context, null);
    }

    public MyTimeProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTimeProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyTimeProgress);
        // The fallback dimensions for the stroke width and text size are in pixels.
        strokeWidth = typedArray.getDimension(R.styleable.MyTimeProgress_mtp02_strokeWidth, 10);
        textSize = typedArray.getDimension(R.styleable.MyTimeProgress_mtp05_textSize, 30);
        textColor = typedArray.getColor(R.styleable.MyTimeProgress_mtp04_textColor, 0xFFFFFFFF);
        strokeColor = typedArray.getColor(R.styleable.MyTimeProgress_mtp03_strokeColor, 0xFFFF0000);
        backgroundColor = typedArray.getColor(R.styleable.MyTimeProgress_mtp00_backgroundColor, 0xFF888888);
        maxCount = typedArray.getInteger(R.styleable.MyTimeProgress_mtp01_maxSeconds, 60);
        // The count is set before the first draw, so a view that has not started shows one more
        // than the maximum, for example 61s.
        resetCount();
        typedArray.recycle();
        //初始化画笔
        paint = new Paint();
        paint.setAntiAlias(true); // 抗锯齿
        arcBounds = new RectF();
        textBounds = new Rect();
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (timer == null || handler == null) return;
                int count = currentCount - 1;
                // When the count reaches zero, the stop listener fires, and it fires again on
                // every later tick, because the timer keeps running until stop is called.
                if (count <= 0) {
                    setCurrent(0);
                    if (getStopListener() != null) {
                        getStopListener().onTimerStop();
                    }
                } else {
                    setCurrent(count);
                }
            }
        };
    }

    public void release() {
        stop();
        handler = null;
    }

    public void resetCount() {
        // The extra 1 cancels the immediate first tick, so the count first shows the maximum.
        currentCount = maxCount + 1;
    }

    /**
     * 成倍计算
     **/
    public void resetCountScaled(int value) {
        // For example, max 60 and value 2 give 121. The arc stays a full circle until the count
        // drops to 60.
        currentCount = maxCount * value + 1;
    }

    public synchronized void start() {
        if (timer != null) return;
        resetCount();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Handler h = handler;
                // While blocked, ticks are skipped but the timer keeps its schedule.
                if (isBlocked() || h == null) return;
                h.sendEmptyMessage(0);
            }
        }, 0, 1000);
    }

    public void stop() {
        try {
            blocked = false;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制内圆
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        // The disc is anchored at the top-left corner, so it is centered only in a square view.
        canvas.drawCircle(radius, radius, radius, paint);
        // 绘制外圆圈
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // 绘制圆弧
        arcBounds.set(radius - arcRadius, radius - arcRadius, radius + arcRadius, radius + arcRadius);
        // 270 degrees is 12 o'clock, and a positive sweep goes clockwise. For example, 45 of 60
        // sweeps 270 degrees. Any count above the maximum draws a full ring.
        canvas.drawArc(arcBounds, 270, 360f * currentCount / maxCount, false, paint);
        // 绘制时间文本
        String text = currentCount + "s";
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setFakeBoldText(true);
        paint.setStrokeWidth(0);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // The measured glyph bounds center the text horizontally and approximately vertically on
        // the disc.
        canvas.drawText(text, radius - textBounds.width() / 2f, radius + textBounds.height() / 2f, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //用测量宽高计算半径
        radius = Math.min(getMeasuredWidth(), getMeasuredHeight()) / 2f;
        arcRadius = radius - strokeWidth / 2f;
    }

    public void setBlock(boolean block) {
        this.blocked = block;
        if (this.handler != null && block) {
            // Turning the block on sends one message at once, which counts down one step if a
            // timer is running.
            this.handler.sendEmptyMessage(0);
        }
    }

    public void setCurrent(int current) {
        this.currentCount = current;
        invalidate();
    }

    public void setMax(int max) {
        // The count resets at once, so the next tick or draw uses the new maximum.
        this.maxCount = max;
        resetCount();
    }

    public void setStopTimerListener(StopTimerListener stopTimerListener) {
        this.stopListener = stopTimerListener;
    }

    private boolean isBlocked() {
        return blocked;
    }

    private StopTimerListener getStopListener() {
        return stopListener;
    }

}
