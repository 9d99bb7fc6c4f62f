// Stand-in for the app-update library ezy.boost.update (not served here); the rest of that library
// is in the tree, renamed, as app/update. A small working replacement.
// One available update.
package ezy.boost.update;

public class UpdateInfo {
    public final boolean isForce;
    public final String title;
    public final String updateContent;
    public final String versionName;
    public final String url;
    public final String md5;

    public UpdateInfo(boolean isForce, String title, String updateContent, String versionName, String url, String md5) {
        this.isForce = isForce;
        this.title = title;
        this.updateContent = updateContent;
        this.versionName = versionName;
        this.url = url;
        this.md5 = md5;
    }
}
