/*
 * Declares two parallel setter contracts for binding data and listeners onto the child views of a
 * list item holder, with each view addressed by its resource id. The two nested interfaces carry
 * the same methods. They differ only in the holder type that bounds their type parameter:
 * CommonViewHolder or EasyRVHolder. Every setter returns that holder type, so an implementation
 * can chain calls such as setText(...).setVisibility(...).
 */
package app.collection;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;

import com.selrivel.mwbox.widget.img.easyadapter.recyclerview.EasyRVHolder;

import app.holder.CommonViewHolder;

/**
 * View holder binders
 */
public interface ViewHolderBinders {

    /**
     * Binder for holders derived from CommonViewHolder; VH is the concrete holder type that each
     * setter hands back.
     */
    interface RecyclerHolderBinder<VH extends CommonViewHolder> {

        VH setText(@IdRes int idRes, String text);

        VH setVisibility(@IdRes int idRes, int state);

        VH setChecked(@IdRes int idRes, boolean checked);

        VH setTag(@IdRes int idRes, Object tag);

        VH setTagWithKey(int idRes, int key, Object tag);

        VH setOnClickListener(@IdRes int idRes, View.OnClickListener listener);

        VH setProgress(@IdRes int idRes, int progress);

        VH setMaxProgress(@IdRes int idRes, int maxProgress);

        VH setImageResource(@IdRes int idRes, @DrawableRes int imageResId);

        VH setBackgroundResource(@IdRes int idRes, @DrawableRes int resId);

        VH setImageDrawable(@IdRes int idRes, Drawable drawable);

        VH setImageBitmap(@IdRes int idRes, Bitmap bitmap);

        VH setTextResource(@IdRes int idRes, @StringRes int stringRes);

        VH setTextColor(@IdRes int idRef, @ColorInt int color);

        VH setEnabled(@IdRes int idRef, boolean enabled);

        VH setTypeface(@IdRes int idRef, Typeface typeface);

        /**
         * The typeface comes first because the ids are a varargs parameter, which Java requires to
         * be last; one call covers several views.
         */
        VH setTypefaceForIds(Typeface typeface, @IdRes int... idRefs);

        VH setHint(@IdRes int idRef, String hint);

        VH setTextSize(@IdRes int idRef, float textSize);
    }

    /**
     * Same contract as RecyclerHolderBinder, bounded by EasyRVHolder instead, so code written
     * against either holder family sees one set of method names.
     */
    interface EasyViewHolderBinder<VH extends EasyRVHolder> {

        VH setText(@IdRes int idRes, String text);

        VH setVisibility(@IdRes int idRes, int state);

        VH setChecked(@IdRes int idRes, boolean checked);

        VH setTag(@IdRes int idRes, Object tag);

        VH setTagWithKey(int idRes, int key, Object tag);

        VH setOnClickListener(@IdRes int idRes, View.OnClickListener listener);

        VH setProgress(@IdRes int idRes, int progress);

        VH setMaxProgress(@IdRes int idRes, int maxProgress);

        VH setImageResource(@IdRes int idRes, @DrawableRes int imageResId);

        VH setBackgroundResource(@IdRes int idRes, @DrawableRes int resId);

        VH setImageDrawable(@IdRes int idRes, Drawable drawable);

        VH setImageBitmap(@IdRes int idRes, Bitmap bitmap);

        VH setTextResource(@IdRes int idRes, @StringRes int stringRes);

        VH setTextColor(@IdRes int idRef, @ColorInt int color);

        VH setEnabled(@IdRes int idRef, boolean enabled);

        VH setTypeface(@IdRes int idRef, Typeface typeface);

        VH setTypefaceForIds(Typeface typeface, @IdRes int... idRefs);

        VH setHint(@IdRes int idRef, String hint) ;

        VH setTextSize(@IdRes int idRef, float textSize) ;
    }
}
