package danmaku;

import android.util.SparseArray;
import android.view.View;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Builds the row views of a danmaku container and keeps the rows that scrolled off, by type,
 * for reuse.
 */
public abstract class ItemAdapter<M> {

    private final SparseArray<Deque<View>> recycled = new SparseArray<>();

    /** A row for the item; view is a recycled row to refill, or null. */
    public abstract View getView(M item, View view);

    public abstract int getItemHeight();

    public abstract int[] getViewTypes();

    /** Number of rows waiting for reuse, all types together. */
    public int getRecycledCount() {
        int count = 0;
        for (int i = 0; i < recycled.size(); i++) {
            count += recycled.valueAt(i).size();
        }
        return count;
    }

    /** Drops half of the waiting rows of each type. */
    public void trimCache() {
        for (int i = 0; i < recycled.size(); i++) {
            Deque<View> views = recycled.valueAt(i);
            for (int n = views.size() / 2; n > 0; n--) {
                views.poll();
            }
        }
    }

    /** A waiting row of this type, or null. */
    public View getRecycledView(int type) {
        Deque<View> views = recycled.get(type);
        return views != null ? views.poll() : null;
    }

    public void recycleView(int type, View view) {
        Deque<View> views = recycled.get(type);
        if (views == null) {
            views = new ArrayDeque<>();
            recycled.put(type, views);
        }
        views.push(view);
    }
}
