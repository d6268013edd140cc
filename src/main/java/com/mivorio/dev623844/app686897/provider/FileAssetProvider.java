/*
 * Read-only provider over the APK's assets: the URI path without its leading slash names the
 * asset, openAssetFile opens a descriptor on it and getType guesses its MIME type from the name.
 * query and insert return null, delete and update return zero.
 */
package com.mivorio.dev623844.app686897.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

/**
 * Serves the bundled assets to the apps a photo is shared with:
 * content://com.mivorio.dev623844.app686897.provider.FileAssetProvider/&lt;asset path&gt;
 */
public class FileAssetProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        try {
            // openFd works only for assets stored uncompressed; any IOException from it becomes a
            // FileNotFoundException naming the URI.
            return getContext().getAssets().openFd(assetPath(uri));
        } catch (IOException e) {
            throw new FileNotFoundException(uri + ": " + e.getMessage());
        }
    }

    @Override
    public String getType(Uri uri) {
        // Null when URLConnection does not know the extension.
        return URLConnection.guessContentTypeFromName(assetPath(uri));
    }

    private static String assetPath(Uri uri) {
        // For a URI whose path is /photos/a.jpg the asset is photos/a.jpg.
        return uri.getPath().substring(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
