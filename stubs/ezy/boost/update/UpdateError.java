// Stand-in for the app-update library ezy.boost.update (not served here); the rest of that library
// is in the tree, renamed, as app/update. A small working replacement.
// An update failure, by code: 20xx while checking, 30xx while downloading.
package ezy.boost.update;

public class UpdateError extends Throwable {
    public static final int DOWNLOAD_DISK_IO = 3002;
    public static final int DOWNLOAD_NETWORK_IO = 3004;
    public static final int DOWNLOAD_HTTP_STATUS = 3005;
    public static final int DOWNLOAD_VERIFY = 3007;

    public final int code;

    public UpdateError(int code) {
        this(code, null);
    }

    public UpdateError(int code, String message) {
        super(message == null ? "update error " + code : "update error " + code + ": " + message);
        this.code = code;
    }
}
