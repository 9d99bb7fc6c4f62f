// Stand-in for the app-update library ezy.boost.update (not served here); the rest of that library
// is in the tree, renamed, as app/update. A small working replacement.
// The update job: update() shows the update dialog; "update" downloads the file into the given
// folder with a progress dialog, checks its md5 with app.update.Md5Utils (when one is given) and
// hands it to the system installer. A forced update can't be dismissed, and its dialog comes back
// after a failure or after the installer was shown.
package ezy.boost.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import app.update.FileDownloader;
import app.update.Md5Utils;
import app.update.UpdateCallback;

@SuppressWarnings("deprecation")
public class UpdateManager {
    /** The FileProvider (declared in the manifest) that shares the downloaded file. */
    public static final String PROVIDER_SUFFIX = ".update.fileprovider";

    private static UpdateManager instance;

    private final FileDownloader downloader = new UpdateDownloader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UpdateManager() {
    }

    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public void update(Activity activity, boolean force, String title, String content, String dir,
                       String versionName, String url, String md5) {
        showPrompt(activity, new UpdateInfo(force, title, content, versionName, url, md5), dir);
    }

    private void showPrompt(Activity activity, UpdateInfo info, String dir) {
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(info.title)
                .setMessage(info.updateContent)
                .setCancelable(!info.isForce)
                .setPositiveButton("立即更新", (dialog, which) -> download(activity, info, dir));
        if (!info.isForce) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    private void download(Activity activity, UpdateInfo info, String dir) {
        ProgressDialog progress = new ProgressDialog(activity);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMax(100);
        progress.setCancelable(false);
        progress.setMessage("正在下载");
        progress.show();
        File apk = new File(dir, "update_" + info.versionName + ".apk");
        UpdateCallback callback = new UpdateCallback() {
            @Override
            public UpdateInfo getUpdateInfo() {
                return info;
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int percent) {
                mainHandler.post(() -> progress.setProgress(percent));
            }

            @Override
            public void onFinish() {
                mainHandler.post(() -> {
                    progress.dismiss();
                    verifyAndInstall(activity, info, dir, apk);
                });
            }

            @Override
            public void onError(UpdateError error) {
                mainHandler.post(() -> {
                    progress.dismiss();
                    fail(activity, info, dir, error);
                });
            }
        };
        new Thread(() -> {
            File folder = apk.getParentFile();
            if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
                callback.onError(new UpdateError(UpdateError.DOWNLOAD_DISK_IO, folder.getPath()));
                return;
            }
            downloader.download(callback, info.url, apk);
        }, "update-download").start();
    }

    private void verifyAndInstall(Activity activity, UpdateInfo info, String dir, File apk) {
        if (!TextUtils.isEmpty(info.md5) && !info.md5.equalsIgnoreCase(Md5Utils.md5FromFile(apk))) {
            apk.delete();
            fail(activity, info, dir, new UpdateError(UpdateError.DOWNLOAD_VERIFY, "md5 mismatch"));
            return;
        }
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + PROVIDER_SUFFIX, apk)
                : Uri.fromFile(apk);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
        if (info.isForce) {
            showPrompt(activity, info, dir);
        }
    }

    private void fail(Activity activity, UpdateInfo info, String dir, UpdateError error) {
        Toast.makeText(activity, "更新失败 (" + error.code + ")", Toast.LENGTH_SHORT).show();
        if (info.isForce) {
            showPrompt(activity, info, dir);
        }
    }
}
