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

import com.bumptech.glide.b;

import java.io.File;

/**
 * Static entry points. Every method forwards to one static method of b and returns its result,
 * cast where needed.
 */
public final class ImageLoader {

  /**
   * Prevents instantiation.
   */
  private ImageLoader() {}


  /**
   * Test-only hooks. Keep them out of production paths.
   */
  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void tearDown() {
    b.d();
  }

  @NonNull
  public static b getGlide(@NonNull Context context) {
    return b.e(context);
  }

  @Nullable
  public static File getPhotoCacheDir(@NonNull Context context) {
    return b.l(context);
  }


  @Nullable
  public static File getNamedPhotoCacheDir(@NonNull Context context, @NonNull String name) {
    return b.m(context, name);
  }


  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void initGlide(@NonNull Context context, @NonNull com.bumptech.glide.c_2 builder) {
    b.q(context, builder);
  }

  @Deprecated
  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void initGlideWithBuilder(b builder) {
    b.r(builder);
  }

  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void resetGlide() {
    b.y();
  }

  /**
   * Each with() overload casts the manager it gets. The cast throws ClassCastException unless that
   * manager is an AppRequestManager.
   */
  @NonNull
  public static AppRequestManager with(@NonNull Activity activity) {
    return (AppRequestManager) b.C(activity);
  }

  /**
   * Takes the platform Fragment, which Android deprecates.
   */
  @Deprecated
  @NonNull
  public static AppRequestManager with(@NonNull Fragment fragment) {
    return (AppRequestManager) b.D(fragment);
  }

  @NonNull
  public static AppRequestManager with(@NonNull Context context) {
    return (AppRequestManager) b.E(context);
  }

  @NonNull
  public static AppRequestManager with(@NonNull View view) {
    return (AppRequestManager) b.F(view);
  }

  @NonNull
  public static AppRequestManager with(@NonNull androidx.fragment.app.Fragment fragment) {
    return (AppRequestManager) b.G(fragment);
  }

  @NonNull
  public static AppRequestManager with(@NonNull FragmentActivity activity) {
    return (AppRequestManager) b.H(activity);
  }
}
