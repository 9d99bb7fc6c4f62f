package util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrivel.mwbox.R;

/**
 * The title bar of a screen: a back icon with the title on the left (tv_left, a click finishes the
 * activity unless a listener is given) and an optional text on the right (tv_right). The bar is
 * found in the decor view, or inflated from layout_title_bar above the content on first use.
 */
public class TitleBar {

    private final Activity activity;
    private final View bar;
    private final TextView left;
    private final TextView right;

    public TitleBar(Activity activity, View decor) {
        this.activity = activity;
        View found = decor.findViewById(R.id.title_bar);
        if (found == null) {
            View content = decor.findViewById(android.R.id.content);
            ViewGroup parent = (ViewGroup) content.getParent();
            found = LayoutInflater.from(activity).inflate(R.layout.layout_title_bar, parent, false);
            parent.addView(found, parent.indexOfChild(content));
        }
        bar = found;
        left = bar.findViewById(R.id.tv_left);
        right = bar.findViewById(R.id.tv_right);
    }

    /** Shows the bar with an empty title and no icon; a click on the left finishes the activity. */
    public void reset() {
        bar.setVisibility(View.VISIBLE);
        setTitle(0, "");
        right.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        left.setText(title);
    }

    /** The title with the back icon (mipmap aw_lw) shown or not. */
    public void setTitle(boolean showBack, String title) {
        setTitle(showBack ? R.mipmap.aw_lw : 0, title);
    }

    /** The title after the given back icon (0 for none); a click finishes the activity. */
    public void setTitle(int icon, String title) {
        setTitle(icon, title, v -> activity.finish());
    }

    public void setTitle(int icon, String title, View.OnClickListener listener) {
        left.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        left.setText(title);
        left.setOnClickListener(listener);
    }

    public void setRightText(String text, View.OnClickListener listener) {
        right.setVisibility(View.VISIBLE);
        right.setText(text);
        right.setOnClickListener(listener);
    }

    public void setBarVisibility(int visibility) {
        bar.setVisibility(visibility);
    }
}
