/*
 * Shared static state plus a connectivity check that is true only when an active network exists
 * and reports itself connected.
 */
package com.tortarel.stickerphotoeditor.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tortarel.stickerphotoeditor.support.AlbumStorageDirFactory;

public class CommonMethod {

    /**
     * Null until assigned; EditImagePresenter.saveBitmapToDeviceMemory dereferences it, so saving
     * needs it set first.
     */
    public static AlbumStorageDirFactory mAlbumStorageDirFactory;
    // Set by EditActivity so that MainActivity reloads its pager when it resumes.
    public static boolean FLAG_CHECK_RESUME_MAINACTI = false;

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
