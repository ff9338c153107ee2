/*
 * Static helpers for a contribute screen. They offer a two-item chooser (camera or gallery) for
 * images or videos, and turn a video result Intent into a file path plus a thumbnail. Camera video
 * capture is started with TAKE_VIDEO_REQCODE, so the caller's onActivityResult can recognise the
 * result and pass its Intent to getUploadVideoUrl. getUploadVideoUrl reports through
 * OnSaveResultListener, and only when it resolves a result.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.zenbefen.android.factory.modcontributestyle8.R;
import com.zenbefen.android.factory.util.ui.ImagePathUtil;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.MediaSelectorUtil;
import com.zenbefen.android.util.CustomToast;

import java.util.List;

/**
 * <p>
 * 参加8.0模块通用方法
 * </p>
 */

public class Contribute8Util {

    /**
     * Request code given to the system video camera; it comes back in the activity's
     * onActivityResult.
     */
    public static final int TAKE_VIDEO_REQCODE = 80;

    /**
     * 选择上传图片 拍照、相册
     */
    public static void onUploadImageAction(final MediaSelectorUtil mSelectorUtil, final int maxSelect,
                                           final List<MediaEntity> selectImages, final Context mContext) {
        // Without a selector nothing is shown, because both choices need it.
        if (mSelectorUtil == null) {
            return;
        }

        MMAlert.showAlert(mContext, mContext.getString(R.string.choose_picture),
                mContext.getResources().getStringArray(R.array.select_img_item),
                null, new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int which) {
                        // Item 0 is the camera and item 1 the gallery; any other index does
                        // nothing. This relies on the order of entries in select_img_item.
                        switch (which) {
                            case 0:
                                mSelectorUtil.takePhotoWithSyetemCamera(mContext);
                                break;

                            case 1:
                                // The picker gets the limit and the images already chosen, so it
                                // can account for them.
                                mSelectorUtil.pickMultiplePhoto(maxSelect, selectImages);
                                break;
                        }
                    }
                });
    }

    /**
     * 选择上传视频
     */
    public static void onUploadVideoAction(final MediaSelectorUtil mSelectorUtil, final int maxSelect,
                                           final List<MediaEntity> selectImages, final Context mContext) {
        if (mSelectorUtil == null) {
            return;
        }

        // The video chooser reuses the image chooser's item list, so its two entries map to the
        // same 0 and 1 positions.
        MMAlert.showAlert(mContext, mContext.getString(R.string.choose_video),
                mContext.getResources().getStringArray(R.array.select_img_item),
                null, new MMAlert.OnAlertSelectId() {

                    @Override
                    public void onClick(int which) {
                        switch (which) {
                            case 0:
                                try {
                                    // Started for a result so the capture comes back with
                                    // TAKE_VIDEO_REQCODE. The cast requires the Context to be an
                                    // Activity. A failed cast or a missing camera app is caught
                                    // and shown as an unsupported-feature toast.
                                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                                    ((Activity) mContext).startActivityForResult(intent, TAKE_VIDEO_REQCODE);
                                } catch (Exception e) {
                                    CustomToast.showToast(mContext, mContext.getString(R.string.no_support_the_function), 0);
                                }
                                break;

                            case 1:
                                mSelectorUtil.pickMultipleVideo(maxSelect, selectImages);
                                break;
                        }
                    }
                });
    }

    /**
     * 获取上传视频的地址
     */
    public static void getUploadVideoUrl(Intent data, Context mContext, OnSaveResultListener listener) {
        // SDK 19 is Android 4.4, where the path lookup switches to ImagePathUtil.
        boolean isKitKat = Build.VERSION.SDK_INT >= 19;
        ContentResolver contentResolver = mContext.getContentResolver();
        // A null Intent, such as a cancelled pick, returns without calling the listener.
        if (data != null) {
            String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA};
            Cursor cursor = null;
            String path = "";
            try {
                if (data.getData() != null && data.getData().toString().startsWith("file:///")) {
                    path = data.getData().getPath();
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path,
                            MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
                    if (listener != null) {
                        listener.onSaveImageResult(path, bitmap);
                    }
                    return;
                }
                // The query may return null; each branch below checks the cursor before using it.
                cursor = contentResolver.query(data.getData(), projection, null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while reading the URI or querying ends the call without calling the
                // listener.
                return;
            }

            if (isKitKat) {
                String selectionId = "";

                try {
                    path = ImagePathUtil.getPath(mContext, data.getData());
                    // The id is read right after getPath. The cursor's first _ID is used only when
                    // it is empty, and a null cursor then ends the call with a toast.
                    selectionId = ImagePathUtil.getSelectionId();

                    if (TextUtils.isEmpty(selectionId)) {
                        if (cursor == null) {
                            CustomToast.showToast(mContext, "视频选择不正确", 0);
                            return;
                        }

                        cursor.moveToFirst();
                        selectionId = cursor.getString(cursor.getColumnIndex(projection[0]));
                    }

                } catch (Exception e) {
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                try {
                    Bitmap bitmap = null;

                    if (!TextUtils.isEmpty(selectionId)) {
                        // The media-store thumbnail is looked up by id. A non-numeric id throws
                        // here, which is caught below, and the listener is then not called.
                        long id = Long.parseLong(selectionId);
                        bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, id,
                                MediaStore.Video.Thumbnails.MINI_KIND, null);
                    }

                    // Falls back to extracting a frame from the path when the media store has no
                    // thumbnail.
                    if (bitmap == null) {
                        bitmap = ThumbnailUtils.createVideoThumbnail(path,
                                MediaStore.Video.Thumbnails.MINI_KIND);
                    }
                    if (listener != null) {
                        listener.onSaveImageResult(path, bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {// 4.4以下版本
                // Below 4.4 both id and file path come only from the cursor, so without one there
                // is nothing to read.
                if (cursor == null) {
                    CustomToast.showToast(mContext,
                            mContext.getString(com.zenbefen.android.factory.compbase.R.string.video_file_does_not_exist),
                            0);
                    return;
                }

                String fileName = "";
                String selectionId = "";
                try {
                    // If the cursor has no rows, the reads throw, the error is caught, and
                    // selectionId and fileName stay empty.
                    cursor.moveToFirst();
                    selectionId = cursor.getString(cursor.getColumnIndex(projection[0]));
                    fileName = cursor.getString(cursor.getColumnIndex(projection[1]));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }

                try {
                    long id = 0;

                    Bitmap bitmap = null;

                    if (!TextUtils.isEmpty(selectionId)) {
                        id = Long.parseLong(selectionId);
                        bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, id,
                                MediaStore.Video.Thumbnails.MINI_KIND, null);
                    }

                    if (bitmap == null) {
                        // fileName is both the fallback thumbnail source and the path reported; it
                        // can be empty if the cursor had no DATA value.
                        bitmap = ThumbnailUtils.createVideoThumbnail(fileName,
                                MediaStore.Video.Thumbnails.MINI_KIND);
                    }
                    if (listener != null) {
                        listener.onSaveImageResult(fileName, bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 选择上传对象的回调
     */
    public interface OnUploadActionListener {
        /**
         * Carries the chosen object's path, the result Intent, its request code and whether the
         * camera was used; isCamera is a boxed Boolean, so it can be null.
         */
        void onUploadAction(String originalPath, Intent data, int requestCode, Boolean isCamera);
    }

    /**
     * 保存视频截图的回调
     */
    public interface OnSaveResultListener {
        /**
         * bitmap is null when neither the media store nor frame extraction produced a thumbnail.
         */
        void onSaveImageResult(String path, Bitmap bitmap);
    }
}
