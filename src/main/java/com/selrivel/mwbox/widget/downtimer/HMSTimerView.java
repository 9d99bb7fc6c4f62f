/*
 * Shows a fixed hours-minutes-seconds value in six single-digit RefreshView cells inflated from a
 * layout; it has no timer, so the digits change only when setTime is called again.
 */
package com.selrivel.mwbox.widget.downtimer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.CodeBean;
import com.selrivel.mwbox.widget.RefreshView;

/**
 * 时间视图
 */

public class HMSTimerView extends LinearLayout {
    private RefreshView mHourDecade,  mHourUnit,  mMinDecade,  mMinUnit,  mSecDecade,  mSecUnit;

    public HMSTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_countdowntimer_hour, this);
        mHourDecade = (RefreshView) view.findViewById(R.id.tv_hour_decade);
        mHourUnit = (RefreshView) view.findViewById(R.id.tv_hour_unit);
        mMinDecade = (RefreshView) view.findViewById(R.id.tv_min_decade);
        mMinUnit = (RefreshView) view.findViewById(R.id.tv_min_unit);
        mSecDecade = (RefreshView) view.findViewById(R.id.tv_sec_decade);
        mSecUnit = (RefreshView) view.findViewById(R.id.tv_sec_unit);
    }

    /**
     * Copies the six digit fields of the CodeBean into the matching cells as text with no range
     * check, so a field holding 12 displays as "12"; a null CodeBean throws NullPointerException.
     */
    public void setTime(CodeBean codeBean) {
        mHourDecade.setSafeText(String.valueOf(codeBean.mHourDecade));
        mHourUnit.setSafeText(String.valueOf(codeBean.mHourUnit));
        mMinDecade.setSafeText(String.valueOf(codeBean.mMinDecade));
        mMinUnit.setSafeText(String.valueOf(codeBean.mMinUnit));
        mSecDecade.setSafeText(String.valueOf(codeBean.mSecDecade));
        mSecUnit.setSafeText(String.valueOf(codeBean.mSecUnit));
    }
}
