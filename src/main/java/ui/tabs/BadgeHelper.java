/*
 * Sizes and fills MsgView badges. Each badge is assumed to sit in a RelativeLayout, since its
 * layout params are cast to that type. A null badge is ignored.
 */
package ui.tabs;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selrivel.mwbox.widget.tab.MsgView;

/**
 * 处理消息提示View尺寸以及显示的工具类
 */

public class BadgeHelper {
    /**
     * Makes the badge a square that is width pixels on each side.
     */
    public static void setBadgeSize(MsgView badgeView, int width) {
        if (badgeView == null)
            return;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) badgeView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        badgeView.setLayoutParams(layoutParams);
    }

    public static void setBadgeCount(MsgView badgeView, int count) {
        if (badgeView == null)
            return;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) badgeView.getLayoutParams();
        DisplayMetrics metrics = badgeView.getResources().getDisplayMetrics();
        // The badge is made visible for every count, including the dot case.
        badgeView.setVisibility(View.VISIBLE);
        // Zero or negative counts show a 5dp dot with no stroke and no text.
        if (count <= 0) {
            badgeView.setStrokeWidth(0);
            badgeView.setText("");
            layoutParams.width = (int) (5 * metrics.density);
            layoutParams.height = (int) (5 * metrics.density);
            badgeView.setLayoutParams(layoutParams);
        } else {
            // Every positive count is 18dp tall; at density 2.0 that is 36 pixels.
            layoutParams.height = (int) (18 * metrics.density);
            // One digit fits an 18dp circle. Counts from 10 to 99 wrap their width with 6dp side
            // padding. Counts of 100 and above are capped at the text "99+".
            if (count > 0 && count < 10) {
                layoutParams.width = (int) (18 * metrics.density);
                badgeView.setPadding(0, 0, 0, 0);
                badgeView.setText(count + "");
            } else if (count > 9 && count < 100) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                badgeView.setPadding((int) (6 * metrics.density), 0, (int) (6 * metrics.density), 0);
                badgeView.setText(count + "");
            } else {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                badgeView.setPadding((int) (6 * metrics.density), 0, (int) (6 * metrics.density), 0);
                badgeView.setText("99+");
            }
            badgeView.setLayoutParams(layoutParams);
        }

    }
}
