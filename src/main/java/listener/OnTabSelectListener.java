package listener;

/**
 * Tab selection callback of the sliding tab layouts; the argument is the selected tab position.
 */
public interface OnTabSelectListener {
    void onTabSelected(int position);
}
