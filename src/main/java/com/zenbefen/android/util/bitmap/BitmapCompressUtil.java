package com.zenbefen.android.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;

/**
 * Makes photos small enough to upload.
 */
public class BitmapCompressUtil {
    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;

    public interface ISaveImageListener {
        void success(String filePath);

        void failed();
    }

    /**
     * The picture at path decoded at a power-of-two fraction of its size that still covers 480x800.
     */
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= MAX_WIDTH && options.outHeight / (sampleSize * 2) >= MAX_HEIGHT) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes bitmap to path as a JPEG (quality 80).
     */
    public static void saveBitmapToSD(String path, Bitmap bitmap, ISaveImageListener listener) {
        if (bitmap == null) {
            listener.failed();
            return;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
            listener.failed();
            return;
        }
        listener.success(path);
    }
}
