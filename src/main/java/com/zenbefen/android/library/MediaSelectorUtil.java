/*
 * Starts a system picker or the camera, then turns what comes back into MediaEntity objects. The
 * pick settings live in static fields shared by every instance: the earlier selection, the limit,
 * the file type and the camera file path. Only one pick can be in flight at a time, and each new
 * pick or photo overwrites the previous one's settings. getResult reads those fields when the
 * result comes back.
 */
package com.zenbefen.android.library;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.core.model.MimeType;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.ui.ImagePathUtil;
import com.zenbefen.android.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks photos and videos for a screen with the system's picker. The screen gets the pick in
 * onActivityResult (photos 77, videos 78, camera 76) and reads it with getResult: the selection
 * given to the pick, then the files picked, at most the count asked for.
 */
public class MediaSelectorUtil {
    public static final int REQUEST_CAMERA = 76;
    public static final int REQUEST_PHOTO = 77;
    public static final int REQUEST_VIDEO = 78;

    /**
     * Reset by every pick, and read but never changed by getResult.
     */
    private static final List<MediaEntity> selected = new ArrayList<>();
    private static int maxCount;
    private static int fileType;
    private static String cameraPath;
    private Activity activity;

    public static class Builder {
        private Activity activity;

        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public MediaSelectorUtil build() {
            MediaSelectorUtil util = new MediaSelectorUtil();
            util.activity = activity;
            return util;
        }
    }

    public void pickMultiplePhoto(int max, List<MediaEntity> selectList) {
        pick("image/*", true, max, selectList, MimeType.ofImage(), REQUEST_PHOTO);
    }

    public void pickMultipleVideo(int max, List<MediaEntity> selectList) {
        pick("video/*", true, max, selectList, MimeType.ofVideo(), REQUEST_VIDEO);
    }

    public void pickOneVideo() {
        pick("video/*", false, 1, null, MimeType.ofVideo(), REQUEST_VIDEO);
    }

    private void pick(String type, boolean multiple, int max, List<MediaEntity> selectList, int kind, int requestCode) {
        // Every pick starts from the caller's list, or from an empty one, and clears cameraPath so
        // a file left from an earlier camera shot is not added to a gallery result.
        selected.clear();
        if (selectList != null) {
            selected.addAll(selectList);
        }
        maxCount = max;
        fileType = kind;
        cameraPath = null;
        // EXTRA_ALLOW_MULTIPLE only lets the user choose several items; the limit is applied later
        // in addPath through maxCount.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(type).addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Takes a photo with the camera into a new file of the app, added to the selection.
     */
    public void takePhotoWithSyetemCamera(Context context) {
        selected.clear();
        // No limit applies to a camera result.
        maxCount = Integer.MAX_VALUE;
        fileType = MimeType.ofImage();
        // The name comes from the current time in milliseconds, so two shots taken within the same
        // millisecond would share a path.
        cameraPath = StorageUtils.getPath(context) + System.currentTimeMillis() + ".jpg";
        ContentValues values = new ContentValues(1);
        values.put(MediaStore.Images.Media.DATA, new File(cameraPath).getAbsolutePath());
        // The output file is registered with MediaStore through its DATA column, and the camera
        // writes to the returned Uri.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri), REQUEST_CAMERA);
    }

    public static List<MediaEntity> getResult(Intent data) {
        // The result starts with the earlier selection. paths holds every final path already
        // present, so a file picked again is not added twice.
        List<MediaEntity> result = new ArrayList<>(selected);
        List<String> paths = new ArrayList<>();
        for (MediaEntity entity : selected) {
            paths.add(entity.getFinalPath());
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        // A multiple pick returns its items in ClipData, and a single pick returns one Uri in
        // getData. Both are read, and any overlap between them is removed by path.
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            uris.add(clip.getItemAt(i).getUri());
        }
        if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            addPath(result, paths, ImagePathUtil.getPath(BaseApplication.getInstance(), uri));
        }
        // A camera result is read from the file on disk rather than from data, which can be null
        // for a capture. The file is added only if the camera actually wrote it.
        if (cameraPath != null && new File(cameraPath).exists()) {
            addPath(result, paths, cameraPath);
        }
        return result;
    }

    private static void addPath(List<MediaEntity> result, List<String> paths, String path) {
        // Null paths, duplicates and anything past maxCount are dropped. For example, with max 3,
        // one earlier item and three new picks, only the first two new picks are kept.
        if (path != null && !paths.contains(path) && result.size() < maxCount) {
            paths.add(path);
            result.add(MediaEntity.newBuilder().localPath(path).fileType(fileType).build());
        }
    }
}
