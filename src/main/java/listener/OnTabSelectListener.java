package listener;

/**
 * Tab strips (widget.tab.*) report the tab the user picked.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);
}
