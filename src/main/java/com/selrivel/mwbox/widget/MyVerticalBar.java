/*
 * Draws a vertical value marker. A line rises from the bottom of the view to a height proportional
 * to value over maxValue. At its top sit a dot with an outline ring and a small upward chevron,
 * and beside it a filled label with the text. setBarData stores the numbers and text. onDraw
 * computes the top point from the current view height and draws every piece with one shared Paint,
 * setting its style, color and width before each piece. An empty text means nothing is drawn.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.utils.AppUtils;

/**
 * 竖向数值标记条
 */
public class MyVerticalBar extends View {
    /**
     * 笔
     */
    private Paint paint;
    /**
     * 路径
     */
    private Path path;
    /**
     * Reused on every draw to hold the measured text size and the label box, so onDraw allocates
     * no new objects for them.
     */
    private Rect textBounds;
    private RectF labelRect;

    /**
     * 线条宽度
     */
    private int strokeWidth;
    /**
     * 外围左侧空间
     */
    private int leftPadding;

    /**
     * 顶端距离
     */
    private int labelHeight;

    /**
     * 底部距离
     */
    private int bottomPadding;
    /**
     * 圆点直径
     */
    private int dotDiameter;
    /**
     * 圆点外圈
     */
    private int outlineColor;
    /**
     * 线及外框颜色
     */
    private int barColor;
    /**
     * 箭头宽度
     */
    private int arrowWidth;
    /**
     * 箭头高度
     */
    private int arrowHeight;
    /**
     * 箭头颜色
     */
    private int arrowColor;
    /**
     * 左橫向
     */
    private int labelMargin;
    /**
     * 文本偏移
     */
    private int textOffset;
    /**
     * 文本大小
     */
    private int textSize;
    /**
     * 圆形半径
     */
    private int labelRadius;
    /**
     * 边距
     */
    private int labelPadding;
    /**
     * 最大值
     */
    private int maxValue;
    /**
     * 当前值
     */
    private int value;
    /**
     * 当前文本
     */
    private String text;

    public MyVerticalBar(Context context) {
        this(context, null);
    }

    public MyVerticalBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyVerticalBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyVerticalBar, 0, 0);
        strokeWidth = a.getDimensionPixelSize(R.styleable.MyVerticalBar_mvb10_strokeWidth, AppUtils.dp2px(context, 2));
        barColor = a.getColor(R.styleable.MyVerticalBar_mvb07_barColor, Color.parseColor("#F4A000"));
        maxValue = a.getColor(R.styleable.MyVerticalBar_mvb08_maxValue, 100);
        value = a.getColor(R.styleable.MyVerticalBar_mvb09_value, 100);
        dotDiameter = a.getDimensionPixelSize(R.styleable.MyVerticalBar_mvb06_dotDiameter, AppUtils.dp2px(context, 4));
        leftPadding = a.getDimensionPixelSize(R.styleable.MyVerticalBar_mvb05_leftPadding, AppUtils.dp2px(context, 4));
        outlineColor = a.getColor(R.styleable.MyVerticalBar_mvb04_dotOutlineColor, Color.parseColor("#80FFFFFF"));
        arrowColor = a.getColor(R.styleable.MyVerticalBar_mvb00_arrowColor, Color.parseColor("#092345"));
        arrowWidth = a.getDimensionPixelSize(R.styleable.MyVerticalBar_mvb02_arrowWidth, AppUtils.dp2px(context, 3));
        arrowHeight = a.getDimensionPixelSize(R.styleable.MyVerticalBar_mvb01_arrowHeight, AppUtils.dp2px(context, 2));
        bottomPadding = a.getDimensionPixelSize(R.styleable.MyVerticalBar_mvb03_bottomPadding, 0);
        labelHeight = a.getDimensionPixelSize(R.styleable.MyVerticalBar_mvb12_labelHeight, AppUtils.dp2px(context, 13));
        labelMargin = a.getDimensionPixelSize(R.styleable.MyVerticalBar_mvb13_labelMargin, AppUtils.dp2px(context, 0));
        labelPadding = a.getDimensionPixelSize(R.styleable.MyVerticalBar_mvb14_labelPadding, AppUtils.dp2px(context, 2));
        labelRadius = a.getDimensionPixelSize(R.styleable.MyVerticalBar_mvb11_labelRadius, AppUtils.dp2px(context, 2));
        textSize = a.getDimensionPixelSize(R.styleable.MyVerticalBar_mvb16_textSize, AppUtils.dp2px(context, 11));
        textOffset = a.getDimensionPixelSize(R.styleable.MyVerticalBar_mvb15_textOffset, AppUtils.dp2px(context, 6));
        a.recycle();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        path = new Path();
        labelRect = new RectF();
        textBounds = new Rect();
    }

    public void setBarData(boolean autoDraw, int maxValue, int value, int barColor, String text) {
        // Unchanged data with non-empty text leaves the fields as they are and only triggers a
        // redraw when autoDraw is set.
        if (this.maxValue == maxValue && this.value == value
                && this.barColor == barColor && !TextUtils.isEmpty(text)
                && TextUtils.equals(text, this.text)
        ) {
            if (autoDraw) {
                invalidate();
            }
            return;
        }
        // Empty text clears the label and keeps the previous max, value and color.
        if (TextUtils.isEmpty(text)) {
            setEmpty(autoDraw);
            return;
        }
        this.maxValue = maxValue;
        this.value = value;
        this.barColor = barColor;
        this.text = text;
        // With autoDraw false the new data shows only after the caller's next invalidate.
        if (autoDraw) {
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final float canvasHeight = getHeight();
        // barWidth is the x of the line, not a width: with leftPadding 4 and dotDiameter 4 it is 4
        // - 4 + 2 = 2. barHeight is the y of the top point, measured down from the top edge: a 200
        // px view with maxValue 100 and value 25 gives 200 - 2 × 25 = 150.
        float barWidth = leftPadding - dotDiameter + leftPadding / 2f, barHeight = canvasHeight - canvasHeight / maxValue * value;
        // The top point is kept at least labelHeight below the top edge so the label, which
        // reaches labelHeight/2 above it, stays inside the view; a value equal to maxValue gives 0
        // and is raised to labelHeight. It is also kept at least bottomPadding above the bottom
        // edge.
        if (barHeight < labelHeight) {
            barHeight = labelHeight;
        } else if (barHeight > canvasHeight - bottomPadding) {
            barHeight = canvasHeight - bottomPadding;
        }
        //画线
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(barColor);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawLine(barWidth, canvasHeight, barWidth, barHeight, paint);
        canvas.drawCircle(barWidth, barHeight, dotDiameter / 2f, paint);
        //定点
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(outlineColor);
        // The ring is stroked with strokeWidth at radius leftPadding/2, around the filled dot of
        // radius dotDiameter/2.
        canvas.drawCircle(barWidth, barHeight, leftPadding / 2f, paint);
        //箭头
        float tHalfW = arrowWidth / 2f, tHalfH = arrowHeight / 2f;
        path.reset();
        // Two strokes from an apex tHalfH above the dot down to points tHalfW to each side form an
        // upward chevron, drawn with a width of a quarter of arrowWidth.
        path.moveTo(barWidth, barHeight - tHalfH);
        path.lineTo(barWidth - tHalfW, barHeight + tHalfH);
        path.moveTo(barWidth, barHeight - tHalfH);
        path.lineTo(barWidth + tHalfW, barHeight + tHalfH);
        path.close();
        paint.setStrokeWidth(tHalfW / 2f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(arrowColor);
        canvas.drawPath(path, paint);
        //标签左括弧
        path.reset();
        // The pointer starts on the line's height at the label's left point, slants textOffset to
        // the right up to the label's top and bottom edges, and reaches labelRadius into the label
        // box, so it covers that box's rounded left corners and gives the label a square joint.
        path.moveTo(leftPadding + labelMargin, barHeight);
        path.lineTo(leftPadding + labelMargin + textOffset, barHeight - labelHeight / 2f);
        path.lineTo(leftPadding + labelMargin + textOffset + labelRadius, barHeight - labelHeight / 2f);
        path.lineTo(leftPadding + labelMargin + textOffset + labelRadius, barHeight + labelHeight / 2f);
        path.lineTo(leftPadding + labelMargin + textOffset, barHeight + labelHeight / 2f);
        path.close();
        paint.setColor(barColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawPath(path, paint);
        //标签
        paint.setColor(barColor);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        labelRect.left = leftPadding + labelMargin + textOffset;
        labelRect.top = barHeight - labelHeight / 2f;
        // The box starts where the pointer slants end and is labelPadding wider than the measured
        // text, with its labelHeight centered on the top point.
        labelRect.right = leftPadding + labelMargin + textOffset + labelPadding + textBounds.width();
        labelRect.bottom = barHeight + labelHeight / 2f;
        paint.setColor(barColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(labelRect, labelRadius, labelRadius, paint);
        //最后文本
        paint.setColor(arrowColor);
        paint.setTextSize(textSize);
        // Text starts at the box's left edge, so labelPadding shows only on the right. The
        // baseline is half the text height below the center, less half the stroke width: a text
        // height of 10 with a stroke of 2 puts it 4 px below the center.
        canvas.drawText(text, leftPadding + labelMargin + textOffset, barHeight + textBounds.height() / 2f - strokeWidth / 2f, paint);
    }

    public void setEmpty(boolean autoDraw) {
        // Redraws only when there was text to clear, so repeated calls on an empty bar do nothing.
        if (!TextUtils.isEmpty(text)) {
            text = "";
            if (autoDraw) {
                invalidate();
            }
        }
    }
}
