package app.user;

/**
 * Asks MainActivity to switch its bottom tab (page) and the game tab inside it (smPage); -1 keeps
 * the current one. Posted by DeepLinkRouter for ddBox://.../main links.
 */
public class MainPageEvent {

    public int page;
    public int smPage;

    public MainPageEvent(int page, int smPage) {
        this.page = page;
        this.smPage = smPage;
    }
}
