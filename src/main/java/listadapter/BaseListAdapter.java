/*
 * Inflates one layout per new row and reuses old rows through the holder stored in the view's tag.
 * Subclasses fill each row in convert.
 */
package listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter over a list with one row layout; rows are reused through BaseListHolder.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    protected final List<T> mList;
    private final int layoutId;

    public BaseListAdapter(Context context, List<T> list, int layoutId) {
        this.mContext = context;
        this.mList = list;
        this.layoutId = layoutId;
    }

    public abstract void convert(BaseListHolder holder, int position, T item);

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row gets its holder back from the tag that the BaseListHolder constructor set.
        BaseListHolder holder = convertView == null
                ? new BaseListHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false))
                : (BaseListHolder) convertView.getTag();
        // Runs for new and reused rows alike, so convert must set every field it shows.
        convert(holder, position, getItem(position));
        return holder.getConvertView();
    }
}
