/*
 * Downloads the file at url into apkFile and reports through updateCallback.
 */
package app.update;

import java.io.File;

public interface FileDownloader {


    void download( UpdateCallback updateCallback,String url, File apkFile);


}
