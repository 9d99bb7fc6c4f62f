/*
 * Wraps Glide's static API so that callers get an AppRequestManager back from with() without
 * casting it themselves. Each with() overload binds requests to the lifecycle of the given
 * activity, fragment, view or context. The init and reset methods replace or discard the Glide
 * singleton and are marked for tests.
 */
package app.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Static entry points. Every method forwards to one static method of Glide and returns its result,
 * cast where needed.
 */
public final class ImageLoader {

  private ImageLoader() {}


  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void enableHardwareBitmaps() {
    Glide.enableHardwareBitmaps();
  }

  @NonNull
  public static Glide getGlide(@NonNull Context context) {
    return Glide.get(context);
  }

  @Nullable
  public static File getPhotoCacheDir(@NonNull Context context) {
    // May return null, per the annotation, when no cache directory is available.
    return Glide.getPhotoCacheDir(context);
  }


  @Nullable
  public static File getNamedPhotoCacheDir(@NonNull Context context, @NonNull String name) {
    return Glide.getPhotoCacheDir(context, name);
  }


  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void initGlide(@NonNull Context context, @NonNull com.bumptech.glide.GlideBuilder builder) {
    Glide.init(context, builder);
  }

  @Deprecated
  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void initGlideWithBuilder(Glide builder) {
    // Installs an already built Glide instance as the singleton instead of building one from a
    // GlideBuilder.
    Glide.init(builder);
  }

  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void resetGlide() {
    // Tears down the singleton, so the next getGlide or with() call builds a new one.
    Glide.tearDown();
  }

  @NonNull
  public static AppRequestManager with(@NonNull Activity activity) {
    return (AppRequestManager) Glide.with(activity);
  }

  @Deprecated
  @NonNull
  public static AppRequestManager with(@NonNull Fragment fragment) {
    return (AppRequestManager) Glide.with(fragment);
  }

  @NonNull
  public static AppRequestManager with(@NonNull Context context) {
    // When given the application context, requests follow the application's lifecycle and are not
    // cleared when a screen closes.
    return (AppRequestManager) Glide.with(context);
  }

  @NonNull
  public static AppRequestManager with(@NonNull View view) {
    // Requests follow the lifecycle of the fragment or activity that hosts the view, if one is
    // found.
    return (AppRequestManager) Glide.with(view);
  }

  @NonNull
  public static AppRequestManager with(@NonNull androidx.fragment.app.Fragment fragment) {
    return (AppRequestManager) Glide.with(fragment);
  }

  @NonNull
  public static AppRequestManager with(@NonNull FragmentActivity activity) {
    return (AppRequestManager) Glide.with(activity);
  }
}
