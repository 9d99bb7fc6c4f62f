package chat;

import danmaku.ItemInfo;

/**
 * The base of a chat line that the danmaku view shows. All chat lines share one row type, 0.
 */
public class BaseChatBean implements ItemInfo {

    @Override
    public int getType() {
        return 0;
    }
}
