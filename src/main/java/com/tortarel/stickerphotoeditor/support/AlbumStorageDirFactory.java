/*
 * Abstract hook that maps an album name to a storage directory, which subclasses supply.
 */
package com.tortarel.stickerphotoeditor.support;

import java.io.File;

public abstract class AlbumStorageDirFactory {
    public abstract File getAlbumStorageDir(String albumName);
}
