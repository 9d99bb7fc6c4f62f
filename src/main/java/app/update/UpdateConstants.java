/*
 * Fixed settings for the update code: debug off, a log tag and a release build type.
 */
package app.update;

public final class UpdateConstants {

    public static final boolean DEBUG = false;
    public static final String TAG = "ezy.boost.update";
    public static final String BUILD_TYPE = "release";
}
