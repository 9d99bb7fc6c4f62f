package com.selrivel.mwbox.widget.autorv;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Helper class that can be used to switch between horizontal and vertical
 * orientations for the various layout helpers.
 */
public abstract class OrientationHelper {

    /**
     * Sentinel meaning no space has been stored yet; while savedOffset holds it,
     * getTotalSpaceChange returns 0.
     */
    private static final int UNSET_OFFSET = Integer.MIN_VALUE;

    /**
     * The horizontal orientation.
     */
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;

    /**
     * The vertical orientation.
     */
    public static final int VERTICAL = RecyclerView.VERTICAL;

    /**
     * Every measurement is read live from this LayoutManager; the only state the helper keeps is
     * savedOffset.
     */
    public final RecyclerView.LayoutManager layoutManager;

    /**
     * Scratch rect shared by both transformed-bounds queries. Each call overwrites it, so read the
     * result before making another call.
     */
    public final Rect tmpRect = new Rect();

    /**
     * Total space captured by the last storeCurrentSpace call. It starts as UNSET_OFFSET and can
     * never be reset to that value.
     */
    private int savedOffset = Integer.MIN_VALUE;


    /**
     * Creates a horizontal OrientationHelper for the given LayoutManager.
     *
     * @param layoutManager The LayoutManager to attach to.
     * @return A new OrientationHelper
     */
    public static OrientationHelper createHorizontalHelper(
            RecyclerView.LayoutManager layoutManager) {
        // Horizontal mapping: start is the left edge, end is the right edge, and sizes come from
        // width and left/right padding. RTL is not taken into account.
        return new OrientationHelper(layoutManager) {
            @Override
            public int getEndAfterPadding() {
                // For example, width 1080 with right padding 40 gives 1040.
                return layoutManager.getWidth() - layoutManager.getPaddingRight();
            }

            @Override
            public int getEnd() {
                return layoutManager.getWidth();
            }

            @Override
            public int getStartAfterPadding() {
                return layoutManager.getPaddingLeft();
            }

            @Override
            public int getDecoratedMeasurement(View view) {
                // The cast assumes the child carries RecyclerView.LayoutParams; any other type
                // throws ClassCastException.
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                // The decorated width already includes item decoration insets, and the margins are
                // added on top. For example, 200 + 8 + 8 = 216.
                return layoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin
                        + params.rightMargin;
            }

            @Override
            public int getDecoratedMeasurementInOther(View view) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                return layoutManager.getDecoratedMeasuredHeight(view) + params.topMargin
                        + params.bottomMargin;
            }

            @Override
            public int getEndPadding() {
                return layoutManager.getPaddingRight();
            }

            @Override
            public int getDecoratedEnd(View view) {
                final RecyclerView.LayoutParams params =
                        (RecyclerView.LayoutParams) view.getLayoutParams();
                return layoutManager.getDecoratedRight(view) + params.rightMargin;
            }

            @Override
            public int getDecoratedStart(View view) {
                final RecyclerView.LayoutParams params =
                        (RecyclerView.LayoutParams) view.getLayoutParams();
                // The start moves left by the margin, and getDecoratedEnd moves right by the other
                // margin, so the range covers both margins.
                return layoutManager.getDecoratedLeft(view) - params.leftMargin;
            }

            @Override
            public int getTransformedEndWithDecoration(View view) {
                // true includes decoration insets. The box follows the view's matrix, so
                // translation, scale or rotation change the result.
                layoutManager.getTransformedBoundingBox(view, true, tmpRect);
                return tmpRect.right;
            }

            @Override
            public int getTransformedStartWithDecoration(View view) {
                layoutManager.getTransformedBoundingBox(view, true, tmpRect);
                return tmpRect.left;
            }

            @Override
            public int getTotalSpace() {
                // The result is not clamped. For example, width 1080 with 40 px padding on each
                // side gives 1000, and padding wider than the view gives a negative value.
                return layoutManager.getWidth() - layoutManager.getPaddingLeft()
                        - layoutManager.getPaddingRight();
            }

            @Override
            public int getMode() {
                // MeasureSpec mode along the main axis, for example EXACTLY or UNSPECIFIED.
                return layoutManager.getWidthMode();
            }

            @Override
            public int getOtherMode() {
                return layoutManager.getHeightMode();
            }

            @Override
            public int getOtherSpaceWithoutPadding() {
                return layoutManager.getHeight() - layoutManager.getPaddingTop()
                        - layoutManager.getPaddingBottom();
            }
        };
    }

    /**
     * Creates a vertical OrientationHelper for the given LayoutManager.
     *
     * @param layoutManager The LayoutManager to attach to.
     * @return A new OrientationHelper
     */
    public static OrientationHelper createVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        // Vertical mapping: start is the top, end is the bottom, and sizes come from height and
        // top/bottom padding.
        return new OrientationHelper(layoutManager) {
            @Override
            public int getEndAfterPadding() {
                // For example, height 1920 with bottom padding 0 gives 1920.
                return layoutManager.getHeight() - layoutManager.getPaddingBottom();
            }

            @Override
            public int getEnd() {
                return layoutManager.getHeight();
            }

            @Override
            public int getStartAfterPadding() {
                return layoutManager.getPaddingTop();
            }

            @Override
            public int getDecoratedMeasurement(View view) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                // The decorated height includes insets, and the top and bottom margins are added
                // on top.
                return layoutManager.getDecoratedMeasuredHeight(view) + params.topMargin
                        + params.bottomMargin;
            }

            @Override
            public int getDecoratedMeasurementInOther(View view) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                return layoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin
                        + params.rightMargin;
            }

            @Override
            public int getEndPadding() {
                return layoutManager.getPaddingBottom();
            }

            @Override
            public int getDecoratedEnd(View view) {
                final RecyclerView.LayoutParams params =
                        (RecyclerView.LayoutParams) view.getLayoutParams();
                // The bottom edge is extended by the bottom margin, mirroring getDecoratedStart.
                return layoutManager.getDecoratedBottom(view) + params.bottomMargin;
            }

            @Override
            public int getDecoratedStart(View view) {
                final RecyclerView.LayoutParams params =
                        (RecyclerView.LayoutParams) view.getLayoutParams();
                return layoutManager.getDecoratedTop(view) - params.topMargin;
            }

            @Override
            public int getTransformedEndWithDecoration(View view) {
                layoutManager.getTransformedBoundingBox(view, true, tmpRect);
                return tmpRect.bottom;
            }

            @Override
            public int getTransformedStartWithDecoration(View view) {
                layoutManager.getTransformedBoundingBox(view, true, tmpRect);
                return tmpRect.top;
            }

            @Override
            public int getTotalSpace() {
                // Same arithmetic as the horizontal case: height minus top and bottom padding, not
                // clamped.
                return layoutManager.getHeight() - layoutManager.getPaddingTop()
                        - layoutManager.getPaddingBottom();
            }

            @Override
            public int getMode() {
                return layoutManager.getHeightMode();
            }

            @Override
            public int getOtherMode() {
                return layoutManager.getWidthMode();
            }

            @Override
            public int getOtherSpaceWithoutPadding() {
                return layoutManager.getWidth() - layoutManager.getPaddingLeft()
                        - layoutManager.getPaddingRight();
            }
        };
    }

    /**
     * Creates an OrientationHelper for the given LayoutManager and orientation.
     *
     * @param layoutManager The LayoutManager to attach to.
     * @param orientation   The orientation which should be used by the OrientationHelper.
     * @return A new OrientationHelper
     */
    public static OrientationHelper createOrientationHelper(
            RecyclerView.LayoutManager layoutManager, int orientation) {
        // Only the two RecyclerView orientation constants are accepted.
        switch (orientation) {
            case HORIZONTAL:
                return createHorizontalHelper(layoutManager);
            case VERTICAL:
                return createVerticalHelper(layoutManager);
        }
        // Any other value throws, so this method never returns null.
        throw new IllegalArgumentException("invalid orientation");
    }

    /**
     * The constructor is private, so the two factories are the only possible implementations.
     */
    private OrientationHelper(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Returns the start of the layout after the padding is added.
     *
     * @return The very first pixel we can draw.
     */
    public abstract int getStartAfterPadding();

    /**
     * Returns the end of the layout after the end padding is removed.
     *
     * @return The end boundary for this layout.
     */
    public abstract int getEndAfterPadding();

    /**
     * Returns the end boundary of the layout, padding included.
     *
     * @return The end boundary for this layout.
     */
    public abstract int getEnd();

    /**
     * Returns the padding at the end of the layout. For horizontal helper, this is the right
     * padding and for vertical helper, this is the bottom padding. This method does not
     * check whether the layout is RTL or not.
     *
     * @return The padding at the end of the layout.
     */
    public abstract int getEndPadding();

    /**
     * Returns the MeasureSpec mode for the current orientation from the LayoutManager.
     *
     * @return The current measure mode.
     * @see View.MeasureSpec#getMode(int)
     * @see RecyclerView.LayoutManager#getWidthMode()
     * @see RecyclerView.LayoutManager#getHeightMode()
     */
    public abstract int getMode();

    /**
     * Returns the MeasureSpec mode for the opposite orientation from the LayoutManager.
     */
    public abstract int getOtherMode();


    /**
     * Returns the change of the total space since {@link #storeCurrentSpace()} was called,
     * or 0 if it was never called.
     */
    public int getTotalSpaceChange() {
        // Signed difference from the stored baseline. For example, stored 1000 and now 1200 gives
        // 200; a shrinking layout gives a negative value.
        return UNSET_OFFSET == savedOffset ? 0 : getTotalSpace() - savedOffset;
    }

    /**
     * Returns the layout space without padding values in the opposite orientation to the helper.
     * For vertical orientation, this will return the width value without padding.
     *
     * @return Layout space in the opposite orientation.
     */
    public abstract int getOtherSpaceWithoutPadding();

    /**
     * Returns the total space to layout. This number is the difference between
     * the end boundary and the start boundary minus padding.
     *
     * @return Total space to layout children.
     */
    public abstract int getTotalSpace();

    /**
     * Returns the end of the view's transformed bounding box, including decoration insets.
     *
     * @param view The view element to check
     * @return The end of the transformed bounds of this view
     * @see #getTransformedStartWithDecoration(View)
     */
    public abstract int getTransformedEndWithDecoration(View view);

    /**
     * Returns the start of the view's transformed bounding box, including decoration insets.
     *
     * @param view The view element to check
     * @return The start of the transformed bounds of this view
     * @see #getTransformedEndWithDecoration(View)
     */
    public abstract int getTransformedStartWithDecoration(View view);

    /**
     * Returns the decorated start (top or left) of the view minus its start margin.
     *
     * @param child View to query
     * @return Decorated start of the child view including its margin
     * @see #getDecoratedEnd(View)
     */
    public abstract int getDecoratedStart(View child);

    /**
     * Returns the decorated end (bottom or right) of the view plus its end margin.
     *
     * @param child View to query
     * @return Decorated end of the child view including its margin
     * @see #getDecoratedStart(View)
     */
    public abstract int getDecoratedEnd(View child);

    /**
     * Returns the decorated measured size of the view plus its margins in this orientation.
     *
     * @param view The view element to check
     * @return The measurement including insets and margins of the given view.
     */
    public abstract int getDecoratedMeasurement(View view);

    /**
     * Returns the decorated measured size of the view plus its margins in the opposite
     * orientation.
     *
     * @param view The view element to check
     * @return The measurement including insets and margins of the given view.
     */
    public abstract int getDecoratedMeasurementInOther(View view);

    /**
     * Saves the current total space so that {@link #getTotalSpaceChange()} can report the change.
     */
    public void storeCurrentSpace() {
        // Calling this again replaces the baseline that getTotalSpaceChange measures against.
        savedOffset = getTotalSpace();
    }
}
