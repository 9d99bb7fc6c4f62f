/*
 * Wraps a row view and sets its children by id, returning itself so calls chain.
 */
package listadapter;

import android.view.View;
import android.widget.TextView;

/**
 * Row of a BaseListAdapter with setters by child id.
 */
public class BaseListHolder {

    private final View convertView;

    BaseListHolder(View convertView) {
        this.convertView = convertView;
        // The tag is how BaseListAdapter finds this holder again for a reused row.
        convertView.setTag(this);
    }

    public View getConvertView() {
        return convertView;
    }

    public View getView(int viewId) {
        // Looks the view up again on every call, with no caching.
        return convertView.findViewById(viewId);
    }

    public BaseListHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public BaseListHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
