package com.selrivel.mwbox.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selrivel.mwbox.app.App;

import java.io.File;

import app.files.BitmapSaver;
import mvp.base.BaseView;

/**
 * Shared helpers: click debounce, network state, screen and dialog sizes, dp, resources by name,
 * clipboard, soft keyboard, file deletion and saving a game frame.
 */
public class AppUtils {

    /** Clicks closer together than this count as one (isFastClick). */
    public static final long CLICK_INTERVAL = 500L;
    private static long lastClickTime;

    /** True when the previous accepted click was less than CLICK_INTERVAL ago; otherwise this click is accepted. */
    public static boolean isFastClick() {
        return isFastClickWithin(CLICK_INTERVAL);
    }

    public static synchronized boolean isFastClickWithin(long interval) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= 0 && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** Sets the time of the last accepted click (0 lets the next click through). */
    public static synchronized void setTime(long time) {
        lastClickTime = time;
    }

    public static boolean isNetworkAvailable() {
        try {
            ConnectivityManager manager = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** The side of a square panel: the shorter screen side. */
    public static int getPanelSize(Context context) {
        DisplayMetrics metrics = metrics(context);
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /** The width of a centred dialog: four fifths of the shorter screen side. */
    public static int getDialogWidth(Context context) {
        return getPanelSize(context) * 4 / 5;
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context)));
    }

    /** The mipmap, else the drawable, of this name (e.g. cp_v3, team_v2o, live_z1, user_tab_1); 0 when there is none. */
    public static int getResourceId(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
        if (id == 0) {
            id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        }
        return id;
    }

    public static void copyText(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        showSoftInput(view, true);
    }

    /** Focuses the view and opens the soft keyboard for it, or closes the keyboard when hide is true. */
    public static void showSoftInput(View view, boolean hide) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hide) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Deletes the file, or the folder with everything in it. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /** Closes the activity's loading dialog and dialog fragments (before the update dialog). */
    public static void dismissAllDialogs(Activity activity) {
        if (activity instanceof BaseView) {
            ((BaseView) activity).hideLoading();
        }
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment) {
                    ((DialogFragment) fragment).dismissAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Saves a video frame as the screen shows it: the frame stretched over the view, with the view
     * drawn on top. Returns the file path, or null when nothing could be written.
     */
    public static String saveFrame(Context context, String name, Bitmap frame, View view) {
        if (frame == null) {
            return null;
        }
        Bitmap bitmap = frame;
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(frame, null, new Rect(0, 0, view.getWidth(), view.getHeight()), null);
            view.draw(canvas);
        }
        try {
            return BitmapSaver.writeBitmap(context, bitmap, name, Bitmap.CompressFormat.JPEG).getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
