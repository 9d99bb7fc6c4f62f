/*
 * ViewGroup that creates one image child per adapter image, up to nine, and places them in a
 * three-column grid of square cells. setAdapter rebuilds the children and setImageLoader supplies
 * the drawing callback. display runs after either call but does nothing until both have been
 * given, so they may come in either order. Measuring sizes every cell from the available width,
 * and layout reuses the measured cell width.
 */
package com.selrivel.mwbox.widget.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.selrivel.mwbox.R;

/**
 * Up to nine images in rows of three square cells.
 * The images come from the adapter and are drawn by the image loader.
 */
public class NineGridView extends ViewGroup {

    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;
    private final int spacing;
    private NineGridViewClickAdapter adapter;
    private ImageLoader imageLoader;

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gap between cells, both across and down, is read once from resources.
        spacing = getResources().getDimensionPixelSize(R.dimen.dimen_5dp);
    }

    public interface ImageLoader {
        void onDisplayImage(Context context, AppCompatImageView imageView, String url);
    }

    public void setAdapter(NineGridViewClickAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        // Images past the ninth get no cell, and display reads only as many images as there are
        // children.
        int count = Math.min(MAX_COUNT, adapter.getImages().size());
        for (int i = 0; i < count; i++) {
            AppCompatImageView image = new AppCompatImageView(getContext());
            image.setScaleType(AppCompatImageView.ScaleType.CENTER_CROP);
            // Copied to a final local so each listener reports its own cell index.
            final int index = i;
            image.setOnClickListener(v -> adapter.onImageClick(index));
            addView(image);
        }
        display();
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        display();
    }

    private void display() {
        if (adapter == null || imageLoader == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            imageLoader.onDisplayImage(getContext(), (AppCompatImageView) getChildAt(i), adapter.getImages().get(i));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 330, no padding and spacing 10 give (330 - 20) / 3 = 103 per cell.
        int cell = (width - getPaddingLeft() - getPaddingRight() - spacing * (COLUMNS - 1)) / COLUMNS;
        // Ceiling division: 4 images give (4 + 2) / 3 = 2 rows.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int spec = MeasureSpec.makeMeasureSpec(Math.max(cell, 0), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        // Continuing the example, 2 rows give 2 * 103 + 10 = 216 plus vertical padding; with no
        // children the height is 0.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * spacing + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int cell = getChildAt(i).getMeasuredWidth();
            // Example: index 4 lands in column 1, row 1, at left padding + 113 with the cell
            // above.
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + spacing);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + spacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
