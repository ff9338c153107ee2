package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Finds the file behind a picked Uri.
 */
public class ImagePathUtil {
    private static String selectionId = "";

    /**
     * The media store id found by the last getPath, or "".
     */
    public static String getSelectionId() {
        return selectionId;
    }

    /**
     * A file Uri's path; a media document's file by its id; else the data column of the content.
     * Null when none is found.
     */
    public static String getPath(Context context, Uri uri) {
        selectionId = "";
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                Uri base = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return query(context, base, MediaStore.MediaColumns._ID + "=?", new String[]{split[split.length - 1]});
            }
            return query(context, uri, null, null);
        } catch (Exception e) {
            return null;
        }
    }

    private static String query(Context context, Uri uri, String selection, String[] args) {
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                selectionId = cursor.getString(0) == null ? "" : cursor.getString(0);
                return cursor.getString(1);
            }
        }
        return null;
    }
}
