/*
 * Composite banner view: inflates a layout holding an AutoFlingViewPager, an IndicatorView and a
 * counter TextView, then keeps whichever of the indicator or counter is visible in step with the
 * selected page. Page selection and adapter data changes both go through the adapter's real item
 * count, so the looping pager's huge positions reduce to item indexes. While the pager is dragged
 * or the banner is touched, every ancestor is told not to intercept touches, so outer scrolling
 * containers leave the swipe to the pager. Autoplay and scroll duration are forwarded to the
 * pager.
 */
package com.selrivel.mwbox.widget.banner;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.selrivel.mwbox.R;
import com.selrivel.mwbox.utils.AppUtils;

import java.util.List;

public class Banner extends LinearLayout {

    private Context context;
    private AutoFlingViewPager viewPager;
    private IndicatorView indicator;
    private BannerFlingAdapter adapter;
    private TextView rightText;

    public Banner(Context context) {
        super(context);
        initView(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with this as the attached root adds the layout's views to the banner, where
        // the ids looked up next must exist.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_banner, this, true);
        rightText = (TextView) findViewById(R.id.tv_right);
        viewPager = (AutoFlingViewPager) findViewById(R.id.pager_banner);
        indicator = (IndicatorView) findViewById(R.id.indicator);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        // Page changes animate over 1000 ms unless setDuration is called later.
        viewPager.setDuration(1000);
    }

    // 设置高度，指示器底部居中
    public void setIndicatorBottomMargin(float radio, @DimenRes int bottomMarginRes) {
        setBannerHeight(radio);
        // A resource id of 0 means no bottom margin.
        int indicatorBottomMargin = bottomMarginRes != 0 ? getResources().getDimensionPixelSize(bottomMarginRes) : 0;
        // The cast requires the indicator's parent in the layout to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicator.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.setMargins(0, 0, 0, indicatorBottomMargin);
        indicator.setLayoutParams(params);
    }

    // 设置高度，指示器位于右下角
    public void setIndicatorEndBottomMargin(float radio, @DimenRes int bottomMarginRes, @DimenRes int right) {
        setBannerHeight(radio);
        // Non-positive resource ids give no end margin.
        int indicatorRight = right > 0 ? getResources().getDimensionPixelSize(right) : 0;
        int indicatorBottomMargin = bottomMarginRes != 0 ? getResources().getDimensionPixelSize(bottomMarginRes) : 0;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicator.getLayoutParams();
        params.gravity = Gravity.END | Gravity.BOTTOM;
        params.setMargins(0, 0, indicatorRight, indicatorBottomMargin);
        indicator.setLayoutParams(params);
    }

    public void showRightText() {
        // The counter replaces the indicator; the page and data listeners update only whichever of
        // the two is visible, checking the indicator first.
        setIndicatorVisibility(GONE);
        rightText.setVisibility(VISIBLE);
        rightText.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rt12_000000));
    }

    public void startAutoPlay() {
        // Autoplay starts only once the adapter has at least one item.
        if (adapter != null && adapter.items != null) {
            if (adapter.items.size() > 0)
                viewPager.startAutoFling();
        }
    }

    public void stopAutoPlay() {
        viewPager.stopAutoFling();
    }

    /**
     * close GIF animation，close GifDrawable
     */
    public void stopGifAnimation() {
        try {
            // Only the pager's currently attached page views are checked; each direct child that
            // is an ImageView showing a running GifDrawable is stopped, and any exception is
            // printed.
            if (viewPager == null || viewPager.getChildCount() == 0)
                return;
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                View view = viewPager.getChildAt(i);
                if (view instanceof ImageView) {
                    Drawable drawable = ((ImageView) view).getDrawable();
                    if (drawable instanceof GifDrawable) {
                        final GifDrawable gifDrawable = (GifDrawable) drawable;
                        if (gifDrawable.isRunning())
                            gifDrawable.stop();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            // Walks up every ancestor when a drag starts so none of them takes over the horizontal
            // swipe.
            if (ViewPager.SCROLL_STATE_DRAGGING == state) {
                ViewParent parent = getViewPager(Banner.this).getParent();
                while (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                    parent = parent.getParent();
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (getBannerAdapter(Banner.this) != null) {
                // Reduces the looping position to an item index: with 3 items, page 7 becomes 1,
                // selecting indicator dot 1 or showing "2/3".
                position %= getBannerAdapter(Banner.this).getRealCount();
                if (getIndicator(Banner.this).getVisibility() == VISIBLE) {
                    getIndicator(Banner.this).select(position);
                } else if (getRightText(Banner.this).getVisibility() == VISIBLE) {
                    getRightText(Banner.this).setText(String.format("%d/%d", position + 1, getBannerAdapter(Banner.this).getDataCount()));
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached when no child consumed the event; blocks interception by all ancestors, the same
        // way as a drag.
        ViewParent parent = viewPager.getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
            parent = parent.getParent();
        }
        return super.onTouchEvent(event);
    }

    public void setAdapter(BaseAutoFlingAdapter<?> adapter) {
        // Only a BannerFlingAdapter is accepted; any other BaseAutoFlingAdapter subclass fails the
        // cast.
        this.adapter = (BannerFlingAdapter) adapter;
        viewPager.setAdapter(this.adapter);
        // Each call registers a new observer; on a data change it resets the indicator count or
        // shows "1/N" in the counter.
        this.adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (getIndicator(Banner.this).getVisibility() == VISIBLE) {
                    getIndicator(Banner.this).setCount(getBannerAdapter(Banner.this).getRealCount());
                } else if (getRightText(Banner.this).getVisibility() == VISIBLE) {
                    getRightText(Banner.this).setText(String.format("%d/%d", 1, getBannerAdapter(Banner.this).getDataCount()));
                }
            }
        });
    }

    /**
     * Static accessors that the inner listener and observer use to reach the banner's views and
     * adapter.
     */
    public static IndicatorView getIndicator(Banner banner) {
        return banner.indicator;
    }

    public static BannerFlingAdapter getBannerAdapter(Banner banner) {
        return banner.adapter;
    }

    public static TextView getRightText(Banner banner) {
        return banner.rightText;
    }

    public static AutoFlingViewPager getViewPager(Banner banner) {
        return banner.viewPager;
    }

    /**
     * 设置banner高度
     *
     * @param radio
     */
    public void setBannerHeight(float radio) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Height follows screen width: a 1080 px wide screen and a ratio of 0.5 give 540 px. The
        // banner must already have layout params, since getLayoutParams returns null before any
        // are set.
        params.height = (int) (AppUtils.getScreenWidth(context) * radio);
        super.setLayoutParams(params);
    }

    public void setDuration(int Duration) {
        viewPager.setDuration(Duration);
    }

    public void setIndicatorVisibility(int visibility) {
        if (indicator != null) {
            indicator.setVisibility(visibility);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Clicks are registered on the pager rather than on the banner itself.
        viewPager.setOnClickListener(listener);
    }

    public void setPlayerEnabled(boolean playerEnabled) {
        if (viewPager != null) {
            viewPager.setPlayerEnabled(playerEnabled);
        }
    }
}
