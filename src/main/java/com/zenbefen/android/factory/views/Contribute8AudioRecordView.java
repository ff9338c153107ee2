/*
 * A press-and-hold voice recorder. Pressing the view starts a MediaRecorder that writes to a new
 * timestamped file and shows a non-cancelable animated dialog. Releasing stops the recorder, then
 * either deletes a clip shorter than two seconds or passes its path to the listener. A cancel
 * stops the recorder without reporting a path. Touches are ignored until setTouchEnable(true). The
 * stop is posted to a handler so the recorder runs for at least one second, which means the
 * recorder field is shared between touch handling and that posted task.
 */
package com.zenbefen.android.factory.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenbefen.android.factory.modcontributestyle8.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLImageLoader;
import com.zenbefen.android.util.StorageUtils;

import java.io.File;
import java.io.IOException;

public class Contribute8AudioRecordView extends LinearLayout {

    /**
     * Compared with recordType, which starts at 0, so AMR_NB is the encoder unless recordType is
     * set to this value.
     */
    public static final int AAC = 3;
    /**
     * Used twice: as the minimum gap between presses that start a recording, and as the minimum
     * time the recorder runs before it is stopped.
     */
    public static final int DEFAULT_DELAY = 1000;
    /**
     * A clip held for less than this many milliseconds, from press to release, is deleted instead
     * of reported.
     */
    private static final int MIN_INTERVAL_TIME = 2000;// 2s
    private View recordView;
    private TextView contribute8_edit_audio_tv;
    private Dialog audioDialog;

    private MediaRecorder recorder;
    private OnFinishedRecordListener finishedListener;
    private long startTime;//开始录音的时间
    /**
     * Holds the time of the last press that started a recording; it starts at 0, so the first
     * press always passes the one-second gap check.
     */
    private long downTime;
    private long clickTime;
    private long recordTime = 0;//录音时长
    private int recordType = 0;//默认DEFAULT；

    private String fileName = null;//录音文件名

    private Context mContext;
    //判断是否能触摸
    private boolean touchEnable = false;

    public Contribute8AudioRecordView(Context context) {
        this(context, null);
    }

    public Contribute8AudioRecordView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Contribute8AudioRecordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(mContext);
        createAudioDialog();
    }

    private void initView(Context context) {
        recordView = LayoutInflater.from(context).inflate(R.layout.contribute8_edit_audio_bottom_layout, null);
        contribute8_edit_audio_tv = recordView.findViewById(R.id.contribute8_edit_audio_tv);
        addView(recordView);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down event also means the rest of that gesture is not delivered
        // to this view.
        if (!touchEnable) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Example: a start at 4500 and a new press at 5000 give clickTime 500, which is
                // under 1000, so the press is consumed without recording; startTime is still reset
                // to this press first, so its release measures from here.
                clickTime = System.currentTimeMillis() - downTime;
                startTime = System.currentTimeMillis();
                if (clickTime < DEFAULT_DELAY) {
                    return true;
                }
                downTime = System.currentTimeMillis();
                startRecord();
                break;
            case MotionEvent.ACTION_UP:
                finishRecord();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelRecord();
                break;
        }
        return true;
    }


    /**
     * Creates the storage directory if it is missing and names each recording by the current
     * millisecond, so every start gets a new path.
     */
    private void initFileName() {
        String filePath = StorageUtils.getPath(mContext);
        File saveFile = new File(filePath);
        if (!saveFile.exists()) {
            saveFile.mkdirs();
        }
        fileName = saveFile.getAbsolutePath() + "/" + System.currentTimeMillis() + ".amr";
    }

    private void startRecord() {
        contribute8_edit_audio_tv.setText(R.string.contribute_audio_release);
        startTime = System.currentTimeMillis();
        startRecording();
    }

    /**
     * Example: a press at 10000 released at 11500 gives 1500 ms, below 2000, so a toast is shown
     * and the file is deleted; released at 12500 instead, recordTime becomes 2500 and the path is
     * reported.
     */
    private void finishRecord() {
        contribute8_edit_audio_tv.setText(R.string.contribute_audio_pressed);
        stopRecording();
        //录音时长
        long intervalTime = System.currentTimeMillis() - startTime;
        if (finishedListener != null) {
            // Called before the length check, so the listener hears that recording ended whether
            // or not the clip is kept.
            finishedListener.goFinish();
        }
        if (intervalTime < MIN_INTERVAL_TIME) {
            CustomToast.showToast(mContext, "录音时间过短，请重试", 0);
            File file = new File(fileName);
            file.delete();
            return;
        } else {
            recordTime = intervalTime;
            if (finishedListener != null) {
                finishedListener.onFinishedRecord(fileName);
            }
        }

    }

    @SuppressLint("InlinedApi")
    private void startRecording() {
        // The file name must exist before setOutputFile. MediaRecorder also requires this order:
        // source, then format, then encoder, then output file, then prepare and start.
        initFileName();
        showAudioDialog();
        recordTime = 0;
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置麦克风
        recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        if (recordType == AAC) {
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        } else {
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        }

        recorder.setOutputFile(fileName);
        // Only an IOException is caught here; the recorder stays in the field, and the later
        // stop's catch branch releases it.
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the dialog at once but delays the stop. Example: a release 400 ms after start
     * posts the stop 600 ms later, so the recorder runs 1000 ms in total; a release after 1500 ms
     * posts it with no delay.
     */
    private void stopRecording() {
        dismissAudioDialog();
        long intervalTime = System.currentTimeMillis() - startTime;
        long delayTime = 0;
        if (intervalTime < DEFAULT_DELAY) {
            delayTime = DEFAULT_DELAY - intervalTime;
        }

        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Nulling after release turns any later posted stop into a no-op. When stop
                    // throws, the recorder is released all the same.
                    if (recorder != null) {
                        recorder.stop();
                        recorder.release();
                        recorder = null;
                    }
                } catch (Exception e) {
                    recorder.release();
                    recorder = null;
                }
            }
        }, delayTime);
    }

    /**
     * Unlike finishRecord, the file is neither deleted nor reported, and recordTime is reset to 0.
     */
    private void cancelRecord() {
        recordTime = 0;
        contribute8_edit_audio_tv.setText(R.string.contribute_audio_pressed);
        stopRecording();
        if (finishedListener != null) {
            finishedListener.goFinish();
        }
    }

    /**
     * 创建录音dialog
     */
    private void createAudioDialog() {
        // Built once in the constructor and reused for every recording; setCancelable(false) keeps
        // the back key from closing it mid-recording.
        audioDialog = new Dialog(mContext, R.style.AudioCustomDialogStyle);
        View view = LayoutInflater.from(mContext).inflate(R.layout.contribute8_edit_audio_dialog_layout, null);
        ImageView gifView = view.findViewById(R.id.contribute8_audio_dialog_iv);
        HGLImageLoader.loadingGifImg(mContext, R.drawable.contribute_audio, gifView);
        audioDialog.setContentView(view);
        audioDialog.setCancelable(false);

        int wh[] = new int[2];
        int width = 156;
        int height = 162;

        // Scales a 156-wide design size on a 375 base to Variable.WIDTH and keeps the 156:162
        // ratio, using integer division; for example, 750 gives 312 by 324.
        wh[0] = Variable.WIDTH * width / 375;
        wh[1] = wh[0] * height / width;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(wh[0], wh[1]);
        view.setLayoutParams(params);
    }


    private void showAudioDialog() {
        if (audioDialog != null) {
            audioDialog.show();
        }
    }

    private void dismissAudioDialog() {
        if (audioDialog != null) {
            audioDialog.dismiss();
        }
    }


    /**
     * startRecording replaces this value with a fresh timestamped path, so a value set here does
     * not carry into the next recording.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    /**
     * Gives the length in milliseconds of the last kept clip. It is 0 after a start or a cancel,
     * and it is not updated for a clip that is too short.
     */
    public long getRecordTime() {
        return recordTime;
    }


    /**
     * goFinish fires on every release and cancel; onFinishedRecord fires only with the path of a
     * clip that reached MIN_INTERVAL_TIME.
     */
    public interface OnFinishedRecordListener {
        void goFinish();

        void onFinishedRecord(String audioPath);
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener finishedListener) {
        this.finishedListener = finishedListener;
    }

    public interface OnRequestPermissionListener {
        void setOnRequestPermissionListener();
    }
}
