/*
 * Compile-time constants for a release build with debugging off, plus its application id and
 * version.
 */
package app.build;

public final class BuildInfo {
    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.mwdk.mwdk";

    public static final String BUILD_TYPE = "release";

    public static final int VERSION_CODE = 37;
 
    public static final String VERSION_NAME = "5.0";
}
