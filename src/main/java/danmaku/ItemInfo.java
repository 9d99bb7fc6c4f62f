package danmaku;

/**
 * A danmaku item; its type picks the row view that shows it.
 */
public interface ItemInfo {
    int getType();
}
