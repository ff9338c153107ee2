/*
 * Lets a user put together a post of one kind, chosen by pickType: 1 is a single video, 2 is an
 * audio recording, and anything else is pictures. The post also has a title and text, and is sent
 * as a multipart request. Attachments from the camera, the gallery picker or the record view are
 * kept in parallel lists. Those lists feed both the grid adapter and upLoadData. Title and text
 * are saved as drafts in shared preferences under keys ending in pickType, on every change and on
 * cancel. Upload callbacks report to a main-thread Handler by message code; it clears isUploading
 * and either closes the screen or shows an error.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.core.model.MimeType;
import com.zenbefen.android.dialog.HGDialog;
import com.zenbefen.android.factory.adapter.Contribute8EditPicAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.ContributeModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcontributestyle8.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.cert.AuthenticationUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImagePathUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.Contribute8AudioRecordView;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.MediaSelectorUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.StringUtils;
import com.zenbefen.android.util.bitmap.BitmapCompressUtil;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses inherited fields such as bundle, module_data, api_data, actionBar, mSharedPreferenceService
 * and mDataRequestUtil. pickType must be set by getDataFromBundle, which initActionBar calls,
 * before initView runs. Otherwise the draft keys and the adapter are built with the default 0.
 */
public class ModContributeStyle8EditActivity extends BaseSimpleActivity {
    private EditText contribute8_edit_content_et, contribute8_edit_title_et;
    /**
     * Cap on attached images. onUploadImageAction refuses a new pick once 9 are held, and the
     * gallery picker is given the same limit.
     */
    public static final int MAX_IMG_COUNT = 9;
    /**
     * Only one video may be attached; onUploadVideoAction refuses once videoPathList holds an
     * entry.
     */
    public static final int MAX_VIDEO_COUNT = 1;
    /**
     * Menu id registered for the publish text in initActionBar and matched again in onMenuClick.
     */
    public static final int MENU_SUBMIT = 1;
    private Contribute8EditPicAdapter contribute8EditPicAdapter;
    private RecyclerView contribute8_edit_pic_rv;
    /**
     * Read from the bundle as a string and converted. It also suffixes the draft keys, so a
     * picture post and a video post keep separate drafts, e.g. draftTitle0 and draftTitle1.
     */
    private int pickType;//投稿类型 图片，视频，语音
    private LinearLayout contribute8_edit_pick_click_ll;
    private ImageView contribute8_edit_pick_click_iv;
    private TextView contribute8_edit_pick_click_tv;

    /**
     * Set just before the camera intent starts and read back in handleImageResult. Each new
     * capture overwrites it.
     */
    private String takeImageUrl;//拍照返回的图片路径


    //audio
    private Contribute8AudioRecordView contribute8_edit_audio_click_ll;
    private LinearLayout contribute8_edit_audio_ll;
    private ImageView contribute8_edit_audio_delete_iv;
    private TextView contribute8_edit_audio_time_tv;
    /**
     * Path of the finished recording. Empty or null means there is none, which lets recording
     * start again.
     */
    private String audioUrl;

    //video
    public static final int TAKE_VIDEO_REQCODE = 80;
    private MediaSelectorUtil mediaSelectorUtil;
    /**
     * Kept index-aligned with imageUrlList. deleteAction removes the same position from both, and
     * a picker result rebuilds the URL list from this one.
     */
    private List<MediaEntity> imagePathList = new ArrayList<>();
    private List<String> imageUrlList = new ArrayList<>();
    /**
     * Index-aligned with videoBitmapList, which holds the thumbnails the grid shows for video
     * entries.
     */
    private List<MediaEntity> videoPathList = new ArrayList<>();
    private List<Bitmap> videoBitmapList = new ArrayList<>();
    private String title;
    /**
     * Path of the attached video. upLoadData sends it as "videofile" when it is not empty, and
     * deleting the video clears it.
     */
    private String videoUrl;

    //模块配置
    private int postContentTextMinLength;//投稿字数限制

    /**
     * Set in upLoadData and cleared by handler codes 0, 1 and 3. While true, submit, adding or
     * deleting attachments and deleting the audio are refused with a toast.
     */
    private boolean isUploading;//是否在投稿逻辑中
    //上传进度
    private int current_count = 0;

    /**
     * Built in a field initializer, so it binds to the main thread's looper. Posting here keeps
     * the UI changes on that thread whichever thread the request callbacks use. Codes: 0 success,
     * 1 failure, 2 progress carried in arg1, 3 failure with its text in obj.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Success: shows the credit animation when the server sent a credit, tells
                // listeners under the same sign to refresh their lists, and closes the screen.
                case 0:
                    current_count = 0;
                    showToast(R.string.upload_success, 102);
                    actionBar.hideProgress();
                    //投稿加积分
                    if (null != msg.obj) {
                        // obj is null when the reply was a plain msg object, since
                        // sendEmptyMessage(0) is used there; in that case no credit animation
                        // appears.
                        upLoadSuccessCallBack((String) msg.obj, "");
                    }
                    isUploading = false;
                    EventUtil.getInstance().post(sign, "refrshList", "success");
                    finish();
                    break;
                // Same as code 3 but with a fixed failure text; the progress bar is hidden and
                // uploading is allowed again.
                case 1:
                    current_count = 0;
                    showToast(R.string.upload_fail, 101);
                    actionBar.hideProgress(false);
                    isUploading = false;
                    break;
                // Progress: arg1 goes straight to the action bar progress without scaling.
                case 2:
                    current_count = msg.arg1;
                    actionBar.setProgress(current_count);
                    break;
                // Failure with text: obj holds the server's ErrorText, its ErrorCode, or the
                // generic upload-failed string.
                case 3:
                    current_count = 0;
                    if (msg.obj != null) {
                        showToast((String) msg.obj, 100);
                    }
                    actionBar.hideProgress(false);
                    isUploading = false;
                    break;
            }
        }
    };

    //投稿成功回调分享
    private void upLoadSuccessCallBack(String credit, String picUrl) {
        // The animation runs only for a real credit. For example, credit "5" shows it, while an
        // empty value, "false" or "0" skips it.
        if (!Util.isEmpty(credit) && !TextUtils.equals("false", credit) && !TextUtils.equals("0", credit)) {
            ShareCallBack.showScoreAnimofCenterText(mContext, credit, "", 0, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views. initView must run before
        // setListener, which attaches listeners to those views and to the adapter initView
        // creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contribute8_edit_layout);
        initActionBarProgressBar();
        initView();
        setListener();
    }

    /**
     * 从bundle中过去intent数据
     */
    private void getDataFromBundle() {
        // A missing "pickType" key gives "0", the picture mode, which is converted to an int. A
        // missing title falls back to a resource string.
        pickType = ConvertUtils.toInt(bundle.getString("pickType", "0"));//默认是图片
        title = bundle.getString("title", ResourceUtils.getString(R.string.contribute_title_write_story));
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        // Android calls this after onCreate. The restored value therefore does not change the
        // views, adapter or draft text already set up from the bundle. It only affects later uses
        // such as draft keys and loadAction.
        super.onRestoreInstanceState(state);
        pickType = state.getInt("pickType");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pickType", pickType);
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // Reads the minimum text length for picture posts from the module configuration.
        postContentTextMinLength = ConfigureUtils.getMultiNum(module_data, ContributeModuleData.postContentTextMinLength, 0);
    }

    @Override
    protected void initActionBar() {
        // getDataFromBundle runs first because the title it reads is used on the next line. The
        // two text buttons below share one style: 60dp wide, single line, 15sp. Their colour comes
        // from the module's navBarTitleColor, else the global config's, else #333333.
        super.initActionBar();
        getDataFromBundle();
        actionBar.setTitle(title);
        //设置bar标题字体
        ((TextView) actionBar.getTitleView()).getPaint().setFakeBoldText(true);
        actionBar.removeAllLeftView();
        //左边取消按钮
        TextView left_tv = Util.getNewTextView(mContext);
        ThemeUtil.setTextFont(mContext, left_tv);
        left_tv.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(Util.dip2px(60), ViewGroup.LayoutParams.MATCH_PARENT);
        lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
        left_tv.setLayoutParams(lp1);
        left_tv.setSingleLine();
        left_tv.setGravity(Gravity.CENTER);
        left_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        left_tv.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#333333")));
        left_tv.setText(R.string.contribute6_cancel);

        // Added after removeAllLeftView, so the cancel text is the only view on the left.
        actionBar.addLeftView(ViewGroup.LayoutParams.WRAP_CONTENT, left_tv, false);
        //右边发布按钮
        TextView right_tv = Util.getNewTextView(mContext);
        ThemeUtil.setTextFont(mContext, right_tv);
        right_tv.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(Util.dip2px(60), ViewGroup.LayoutParams.MATCH_PARENT);
        lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
        right_tv.setLayoutParams(lp1);
        right_tv.setSingleLine();
        right_tv.setGravity(Gravity.CENTER);
        right_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        right_tv.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#333333")));
        right_tv.setText(R.string.contribute6_publish);
        // Registered under MENU_SUBMIT, so a tap reaches onMenuClick with that id.
        actionBar.addMenu(MENU_SUBMIT, right_tv, false);
    }

    @Override
    public void onMenuClick(int resId, View v) {
        switch (resId) {
            case MENU_SUBMIT:
                // Drafts are cleared as soon as the upload starts, not when it succeeds. If it
                // later fails, the fields still hold the text, and the next change saves a draft
                // again through the watchers.
                if (checkData()) {
                    upLoadData();
                    Util.hideSoftInput(contribute8_edit_content_et);
                    Util.hideSoftInput(contribute8_edit_title_et);
                    //清空本地草稿
                    mSharedPreferenceService.put("draftTitle" + pickType, "");
                    mSharedPreferenceService.put("draftContent" + pickType, "");
                }
                break;
            case -2:
                //点击取消时，判断当前EditText是否为空，为空则直接返回，不为空则弹框提示是否保存草稿
                if (StringUtils.isEmpty(contribute8_edit_title_et.getText())) {
                    goBack();
                } else {
                    // The text watchers already save on every change, so the yes branch rewrites
                    // what is stored. The no branch is the one that removes the draft.
                    new HGDialog.Builder(mContext)
                            .setTitle("是否保存输入的内容？")
                            .addPositiveBtn("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //保存草稿
                                    mSharedPreferenceService.put("draftTitle" + pickType, contribute8_edit_title_et.getText().toString());
                                    mSharedPreferenceService.put("draftContent" + pickType, contribute8_edit_content_et.getText().toString());
                                    goBack();
                                }
                            })
                            .addNegativeBtn("否", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mSharedPreferenceService.put("draftTitle" + pickType, "");
                                    mSharedPreferenceService.put("draftContent" + pickType, "");
                                    goBack();
                                }
                            })
                            .setCancelable(true)
                            .build()
                            .showMessageDialog();
                }
                break;
        }
    }


    @SuppressLint("WrongViewCast")
    private void initView() {
        // Drafts are restored here, before setListener adds the text watchers, so these setText
        // calls do not trigger a save.
        contribute8_edit_title_et = findViewById(R.id.contribute8_edit_title_et);
        contribute8_edit_content_et = findViewById(R.id.contribute8_edit_content_et);
        //显示本地草稿
        contribute8_edit_title_et.setText(mSharedPreferenceService.get("draftTitle" + pickType, ""));
        contribute8_edit_content_et.setText(mSharedPreferenceService.get("draftContent" + pickType, ""));
        contribute8_edit_pic_rv = findViewById(R.id.contribute8_edit_pic_rv);
        contribute8_edit_pick_click_ll = findViewById(R.id.contribute8_edit_pick_click_ll);
        contribute8_edit_pick_click_iv = findViewById(R.id.contribute8_edit_pick_click_iv);
        contribute8_edit_pick_click_tv = findViewById(R.id.contribute8_edit_pick_click_tv);
        contribute8_edit_audio_click_ll = findViewById(R.id.contribute8_edit_audio_click_ll);
        contribute8_edit_audio_ll = findViewById(R.id.contribute8_edit_audio_ll);
        contribute8_edit_audio_delete_iv = findViewById(R.id.contribute8_edit_audio_delete_iv);
        contribute8_edit_audio_time_tv = findViewById(R.id.contribute8_edit_audio_time_tv);
        // The selector is bound to this activity; the gallery pick methods build a new one if it
        // is null.
        mediaSelectorUtil = new MediaSelectorUtil.Builder().with(this).build();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        contribute8_edit_pic_rv.setLayoutManager(gridLayoutManager);
        // Four-column grid. The adapter is given pickType at construction, so a pickType changed
        // later does not reach it.
        contribute8EditPicAdapter = new Contribute8EditPicAdapter(mContext, pickType);
        contribute8_edit_pic_rv.setAdapter(contribute8EditPicAdapter);
        contribute8_edit_pic_rv.setFocusableInTouchMode(false);
        contribute8_edit_pic_rv.requestFocus();
        // Must run after the views above are found, since it resizes them and shows or hides them.
        initBottomViewLayout();

    }

    /**
     * 根据配置pickType分别设置不同的样式
     * 代码设置图标宽高和文字左边距
     */
    private void initBottomViewLayout() {
        // Each case fixes the icon size and text margin in dp, converted to pixels. For example,
        // video uses a 20x17dp icon with a 9dp gap. Audio hides the pick button and grid and shows
        // the record view; the other modes do the reverse.
        int imgWidth;
        int imgHeight;
        int leftMargin;
        //设置文字、图标和内容
        switch (pickType) {
            case 1:
                imgWidth = SizeUtils.dp2px(20);
                imgHeight = SizeUtils.dp2px(17);
                leftMargin = SizeUtils.dp2px(9);
                contribute8_edit_pick_click_tv.setText(R.string.contribute_video);
                ThemeUtil.setImageResource(contribute8_edit_pick_click_iv, R.drawable.contribute_take_video);
                Util.setVisibility(contribute8_edit_audio_click_ll, View.GONE);
                Util.setVisibility(contribute8_edit_pick_click_ll, View.VISIBLE);
                Util.setVisibility(contribute8_edit_pic_rv, View.VISIBLE);
                break;
            case 2:
                imgWidth = SizeUtils.dp2px(14);
                imgHeight = SizeUtils.dp2px(21);
                leftMargin = SizeUtils.dp2px(12);
                contribute8_edit_pick_click_tv.setText(R.string.contribute_audio_pressed);
                ThemeUtil.setImageResource(contribute8_edit_pick_click_iv, R.drawable.contribute_take_audio);
                Util.setVisibility(contribute8_edit_audio_click_ll, View.VISIBLE);
                Util.setVisibility(contribute8_edit_pick_click_ll, View.GONE);
                Util.setVisibility(contribute8_edit_pic_rv, View.GONE);
                break;
            case 0:
            default:
                imgWidth = SizeUtils.dp2px(18);
                imgHeight = SizeUtils.dp2px(15);
                leftMargin = SizeUtils.dp2px(10);
                contribute8_edit_pick_click_tv.setText(R.string.contribute_photo);
                ThemeUtil.setImageResource(contribute8_edit_pick_click_iv, R.drawable.contribute_take_photo);
                Util.setVisibility(contribute8_edit_audio_click_ll, View.GONE);
                Util.setVisibility(contribute8_edit_pick_click_ll, View.VISIBLE);
                Util.setVisibility(contribute8_edit_pic_rv, View.VISIBLE);
                break;
        }
        //设置margin
        LinearLayout.LayoutParams tvLayoutParams = (LinearLayout.LayoutParams) contribute8_edit_pick_click_tv.getLayoutParams();
        tvLayoutParams.leftMargin = leftMargin;
        //设置宽高
        ViewGroup.LayoutParams layoutParams = contribute8_edit_pick_click_iv.getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
    }

    private void setListener() {
        //加载文件
        contribute8_edit_pick_click_ll.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Uses pickType, so this button loads pictures or a video by mode. In audio mode
                // the button is hidden, and loadAction ignores type 2 anyway.
                loadAction(pickType);
            }
        });
        //删除文件
        contribute8EditPicAdapter.setOnDeleteListener(new Contribute8EditPicAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int dataType, int position) {
                // dataType comes from the adapter and chooses which pair of lists loses the entry
                // at position.
                deleteAction(dataType, position);
            }
        });
        //点击图片进行加载文件
        contribute8EditPicAdapter.setOnLoadListener(new Contribute8EditPicAdapter.OnLoadListener() {
            @Override
            public void onLoad(int dataType) {
                // Passes the adapter's dataType rather than pickType, so the add slot in the grid
                // decides what kind of file is loaded.
                loadAction(dataType);
            }
        });

        //录音回调
        contribute8_edit_audio_click_ll.setOnFinishedRecordListener(new Contribute8AudioRecordView.OnFinishedRecordListener() {
            @Override
            public void onFinishedRecord(String path) {
                // Once a recording exists the view stops accepting touches, so only one recording
                // can be attached until it is deleted.
                contribute8_edit_audio_click_ll.setTouchEnable(false);
                audioUrl = path;
                Util.setVisibility(contribute8_edit_audio_ll, View.VISIBLE);
                // getRecordTime is divided by 1000 with integer division, so 65400 becomes 65
                // seconds before formatting.
                Util.setText(contribute8_edit_audio_time_tv, DataConvertUtil.getAudioTime(contribute8_edit_audio_click_ll.getRecordTime() / 1000L));
            }

            @Override
            public void goFinish() {

            }
        });
        //点击删除音频
        contribute8_edit_audio_delete_iv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //如果正在提交，提示
                if (isUploading) {
                    showToast(Util.getString(R.string.contribute_uploading), 0);
                    return;
                }
                // Clearing audioUrl and re-enabling touch lets a new recording take its place;
                // upLoadData skips an empty audioUrl.
                audioUrl = "";
                contribute8_edit_audio_click_ll.setTouchEnable(true);
                Util.setVisibility(contribute8_edit_audio_ll, View.GONE);
            }
        });
        //按下录音按钮时检查权限，已有录音则禁止再录
        contribute8_edit_audio_click_ll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //权限
                requestPermission(1, PermissionUtil.getCameraAudioPermission(), new PermissionUtil.IPermissionCallBack() {
                    @Override
                    public void permissionsGranted() {
                        if (Util.isEmpty(audioUrl)){
                            contribute8_edit_audio_click_ll.setTouchEnable(true);
                        }else {
                            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.contribute_upload_tip));
                            contribute8_edit_audio_click_ll.setTouchEnable(false);
                        }

                    }

                    @Override
                    public void permissionsDenied() {
                        //没有权限

                        showToast(ResourceUtils.getString(R.string.permission_camera_audio));
                    }
                });
                // Returning false leaves the event unconsumed, so the record view still handles
                // the press-and-hold gesture itself.
                return false;
            }
        });

        //输入标题时保存本地草稿
        contribute8_edit_title_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Saves the whole title on each change under the current pickType's key.
                mSharedPreferenceService.put("draftTitle" + pickType, contribute8_edit_title_et.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //输入内容时保存本地草稿
        contribute8_edit_content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same for the text; this is what keeps a draft even when cancel skips the dialog.
                mSharedPreferenceService.put("draftContent" + pickType, contribute8_edit_content_et.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * 加载文件
     * 0：加载图片
     * 1：加载视频
     */
    private void loadAction(int type) {
        // Type 2 does nothing here, because audio is captured through the record view, not a
        // picker.
        switch (type) {
            case 0:
                onUploadImageAction();
                break;
            case 1:
                onUploadVideoAction();
                break;
            case 2:
                break;
        }
    }

    /**
     * 删除文件
     */
    private void deleteAction(int type, int position) {
        //如果正在提交，提示
        if (isUploading) {
            showToast(Util.getString(R.string.contribute_uploading), 0);
            return;
        }
        try {
            switch (type) {
                case 0:
                    // Both lists must shrink at the same index to stay aligned. An out-of-range
                    // position throws, and the catch below only logs it.
                    imagePathList.remove(position);
                    imageUrlList.remove(position);
                    // The adapter is refilled from the whole list rather than told about a single
                    // removal.
                    contribute8EditPicAdapter.clearData();
                    contribute8EditPicAdapter.appendData(imageUrlList);
                    break;
                case 1:
                    // Clearing videoUrl keeps upLoadData from sending the removed video.
                    videoUrl = "";
                    videoPathList.remove(position);
                    videoBitmapList.remove(position);
                    contribute8EditPicAdapter.clearData();
                    contribute8EditPicAdapter.appendData(videoBitmapList);
                    break;
                case 2:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //上传照片
    private void onUploadImageAction() {
        //如果正在提交，提示
        if (isUploading) {
            showToast(Util.getString(R.string.contribute_uploading), 0);
            return;
        }
        //照片大于9张无法继续上传
        if (imagePathList.size() >= MAX_IMG_COUNT) {
            showToast(ResourceUtils.getString(R.string.contribute_image_upload_tip), 0);
            return;
        }
        // Options come from select_img_item; the video dialog uses the same array.
        MMAlert.showAlert(mContext, mContext.getString(R.string.choose_picture),
                mContext.getResources().getStringArray(R.array.select_img_item), null, new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int whichButton) {
                        // Option 0 starts camera capture (REQUEST_CAMERA). Option 1 opens the
                        // multi-picker (REQUEST_PHOTO).
                        switch (whichButton) {
                            case 0:
                                takeImageWithCamera();
                                break;
                            case 1:
                                pickImageFromGallery();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    //上传视频
    private void onUploadVideoAction() {
        //如果正在提交，提示
        if (isUploading) {
            showToast(Util.getString(R.string.contribute_uploading), 0);
            return;
        }
        // With MAX_VIDEO_COUNT at 1, any attached video blocks another pick until it is deleted.
        if (videoPathList.size() >= MAX_VIDEO_COUNT) {
            showToast(ResourceUtils.getString(R.string.contribute_upload_tip), 0);
            return;
        }
        MMAlert.showAlert(mContext, mContext.getString(R.string.choose_video),
                mContext.getResources().getStringArray(R.array.select_img_item), null, new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int whichButton) {
                        // Option 0 records with the camera (TAKE_VIDEO_REQCODE). Option 1 opens
                        // the single-video picker (REQUEST_VIDEO).
                        switch (whichButton) {
                            case 0:
                                takeVideoWithCamera();
                                break;
                            case 1:
                                pickVideoFromGallery();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * 拍照
     */
    private void takeImageWithCamera() {
        //权限
        requestPermission(0, PermissionUtil.getCameraAudioPermission(), new PermissionUtil.IPermissionCallBack() {
            @Override
            public void permissionsGranted() {
                //有权限
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
                    // The name is a timestamp to the second, so two captures within the same
                    // second write to one path.
                    String filename = timeStampFormat.format(new Date());
                    takeImageUrl = StorageUtils.getPath(mContext) + filename + ".jpg";
                    File imgFile = new File(takeImageUrl);
                    //Android7.0以上通过MediaStore获取Uri
                    if (Build.VERSION.SDK_INT >= 24) {
                        ContentValues contentValues = new ContentValues(1);
                        contentValues.put(MediaStore.Images.Media.DATA, imgFile.getAbsolutePath());
                        // 声明一个Uri对象
                        Uri imgUri = mContext.getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        // 将拍取的照片保存到指定URI
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                    } else {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(imgFile));
                    }
                    // REQUEST_CAMERA is matched in onActivityResult, which then reads takeImageUrl.
                    // That field must still hold this path when the result returns.
                    startActivityForResult(intent, MediaSelectorUtil.REQUEST_CAMERA);
                } catch (Exception e) {
                    // Any failure here, such as no app handling the capture intent, is only
                    // logged, and no result will arrive.
                    e.printStackTrace();
                }
            }

            // A denied permission ends the action without a message.
            @Override
            public void permissionsDenied() {
                //无权限
            }
        });

    }

    /**
     * 从相册中选择
     */
    private void pickImageFromGallery() {
        if (mediaSelectorUtil == null) {
            mediaSelectorUtil = new MediaSelectorUtil.Builder().with(mActivity).build();
        }
        // Passes the current list together with the cap of 9; the picker's result replaces
        // imagePathList entirely in handleChooseImageResult.
        mediaSelectorUtil.pickMultiplePhoto(MAX_IMG_COUNT, imagePathList);
    }

    /**
     * 从视频库选择
     */
    private void pickVideoFromGallery() {
        if (mediaSelectorUtil == null) {
            mediaSelectorUtil = new MediaSelectorUtil.Builder().with(mActivity).build();
        }
        // The picked video comes back with REQUEST_VIDEO and is handled by
        // handleChooseVideoResult.
        mediaSelectorUtil.pickOneVideo();
    }

    /**
     * 录制视频
     */
    private void takeVideoWithCamera() {
        //权限
        requestPermission(18, PermissionUtil.getCameraAudioPermission(), new PermissionUtil.IPermissionCallBack() {
            @Override
            public void permissionsGranted() {
                //有权限
                try {
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    startActivityForResult(intent, TAKE_VIDEO_REQCODE);
                } catch (Exception e) {
                    // Any exception, such as no app handling video capture, is shown as an
                    // unsupported-feature toast.
                    showToast(ResourceUtils.getString(R.string.no_support_the_function));
                }
            }

            @Override
            public void permissionsDenied() {
                //无权限
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so takeImageUrl from a cancelled capture is
        // never read.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TAKE_VIDEO_REQCODE:
                    handleVideoResult(data, mContext.getContentResolver());
                    break;
                case MediaSelectorUtil.REQUEST_CAMERA:
                    handleImageResult();
                    break;
                //图片
                case MediaSelectorUtil.REQUEST_PHOTO:
                    handleChooseImageResult(data);
                    break;
                //视频
                case MediaSelectorUtil.REQUEST_VIDEO:
                    handleChooseVideoResult(data);
                    break;
            }
        }
    }

    /**
     * 处理图片选择返回的数据
     */
    private void handleChooseImageResult(Intent data) {

        // The picker returns the full selection, so both lists are replaced rather than appended
        // to. imageUrlList is rebuilt from each entity's final path, which keeps the two lists
        // aligned.
        if (data == null) {
            showToast(ResourceUtils.getString(R.string.contribute_image_res_error));
            return;
        }
        imagePathList = MediaSelectorUtil.getResult(data);
        // On an empty result the URL list and the adapter keep their previous contents.
        if (imagePathList == null || imagePathList.size() == 0) {
            showToast(ResourceUtils.getString(R.string.contribute_image_res_error));
            return;
        }
        imageUrlList.clear();
        for (MediaEntity path : imagePathList) {
            imageUrlList.add(path.getFinalPath());
        }

        contribute8EditPicAdapter.clearData();
        contribute8EditPicAdapter.appendData(imageUrlList);
    }

    private void handleImageResult() {
        try {
            // Shrinks the captured photo and writes it back under takeImageUrl. Only the save
            // callback adds it, appending to both lists so earlier picks stay.
            Bitmap bitmap = BitmapCompressUtil.getSmallBitmap(takeImageUrl);
            BitmapCompressUtil.saveBitmapToSD(takeImageUrl, bitmap, new BitmapCompressUtil.ISaveImageListener() {
                @Override
                public void success(String filePath) {
                    imageUrlList.add(filePath);
                    MediaEntity bean = MediaEntity.newBuilder().localPath(filePath).fileType(MimeType.ofImage()).build();
                    imagePathList.add(bean);

                    contribute8EditPicAdapter.clearData();
                    contribute8EditPicAdapter.appendData(imageUrlList);
                }

                @Override
                public void failed() {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理视频录制返回的数据
     */
    private void handleVideoResult(Intent data, ContentResolver cr) {
        try {
            // Images.Media._ID and DATA are the shared "_id" and "_data" column names, so they
            // also match a video Uri.
            String[] proj = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
            Bitmap videoBitmap = null;
            if (data.getData() != null && data.getData().toString().startsWith("file:///")) {
                videoUrl = data.getData().getPath();
                videoBitmap = ThumbnailUtils.createVideoThumbnail(videoUrl, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
            } else {
                // Other Uris are queried through the resolver, and the cursor may come back null.
                Cursor cursor = cr.query(data.getData(), proj, null, null, null);
                String videoId = "";
                try {
                    // From API 19 the path comes from ImagePathUtil, whose selection id is used
                    // first; the cursor's _id is the fallback. Below 19 both id and path come from
                    // the cursor.
                    if (Build.VERSION.SDK_INT >= 19) {
                        videoUrl = ImagePathUtil.getPath(mContext, data.getData());
                        videoId = ImagePathUtil.getSelectionId();
                        if (TextUtils.isEmpty(videoId)) {
                            if (cursor != null) {
                                cursor.moveToFirst();
                                videoId = cursor.getString(cursor.getColumnIndex(proj[0]));
                            } else {
                                CustomToast.showToast(mContext, "视频选择不正确", 0);
                                return;
                            }
                        }
                    } else {
                        if (cursor != null) {
                            cursor.moveToFirst();
                            videoId = cursor.getString(cursor.getColumnIndex(proj[0]));
                            videoUrl = cursor.getString(cursor.getColumnIndex(proj[1]));
                        } else {
                            CustomToast.showToast(mContext, mContext.getString(R.string.video_file_does_not_exist), 0);
                            return;
                        }
                    }
                } catch (Exception e) {
                } finally {
                    // The cursor is closed on every path, including the early returns and ignored
                    // exceptions above.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // The id must parse as a long. A non-numeric id throws, and the outer catch drops
                // the whole result without adding anything.
                if (!TextUtils.isEmpty(videoId)) {
                    videoBitmap = MediaStore.Video.Thumbnails.getThumbnail(cr,
                            Long.parseLong(videoId), MediaStore.Video.Thumbnails.MINI_KIND,
                            null);
                }
                // If the MediaStore lookup gave no thumbnail, one is made from the resolved path.
                if (videoBitmap == null) {
                    videoBitmap = ThumbnailUtils.createVideoThumbnail(videoUrl, MediaStore.Video.Thumbnails.MINI_KIND);
                }
            }

            // Appended, and may be null if both thumbnail attempts failed. The entity is added at
            // the same index so the two lists stay aligned.
            videoBitmapList.add(videoBitmap);
            MediaEntity bean = MediaEntity.newBuilder().localPath(videoUrl).fileType(MimeType.ofVideo()).build();
            videoPathList.add(bean);

            contribute8EditPicAdapter.clearData();
            contribute8EditPicAdapter.appendData(videoBitmapList);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 处理视频选择返回的数据
     */
    private void handleChooseVideoResult(Intent data) {
        if (data == null) {
            showToast(ResourceUtils.getString(R.string.contribute_video_res_error));
            return;
        }
        // Replaces the whole video list with the picker's result; only the first entry's final
        // path is used.
        videoPathList = MediaSelectorUtil.getResult(data);
        if (videoPathList == null || videoPathList.size() == 0) {
            showToast(ResourceUtils.getString(R.string.contribute_video_res_error));
            return;
        }

        videoUrl = videoPathList.get(0).getFinalPath();
        File videoFile = new File(videoUrl);
        // If the file is missing, videoUrl stays set, but no thumbnail is added and the grid keeps
        // its old contents.
        if (videoFile.exists()) {

            try {
                Bitmap videoBitmap = ThumbnailUtils.createVideoThumbnail(videoFile.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
                //仅保留第一个视频的缩略图
                videoBitmapList.clear();
                videoBitmapList.add(videoBitmap);
                contribute8EditPicAdapter.clearData();
                contribute8EditPicAdapter.appendData(videoBitmapList);
            } catch (Exception e) {
                showToast(ResourceUtils.getString(R.string.contribute_video_res_error));
            }
        }
    }

    private boolean checkData() {
        // Checks run in order: upload in progress, trimmed title, then the text, but only for
        // picture posts.
        if (isUploading) {
            showToast(ResourceUtils.getString(R.string.contribute_uploading), 0);
            return false;
        }
        if (Util.isEmpty(contribute8_edit_title_et.getText().toString().trim())) {
            showToast(ResourceUtils.getString(R.string.contribute_please_input_title), 0);
            return false;
        }
        if (pickType == 0) {//图文投稿里文本为必填
            String content = contribute8_edit_content_et.getText().toString().trim();
            if (Util.isEmpty(content)) {
                showToast(ResourceUtils.getString(R.string.contribute_please_input_content), 0);
                return false;
            } else if (postContentTextMinLength > content.length()) {//文字数量不够无法发布
                showToast(String.format(ResourceUtils.getString(R.string.contribute_please_input_content_length_min), postContentTextMinLength), 0);
                return false;
            }
        }
        // Video and audio posts need only a title; attachments are not checked here.
        return true;
    }

    private void upLoadData() {

        // Set before the request, so further submits and attachment edits are refused until the
        // handler clears it.
        isUploading = true;
        current_count = 0;

        HashMap<String, Object> paramsmap = new HashMap<>();
        if (!Util.isEmpty(videoUrl)) {
            paramsmap.put("videofile", new File(videoUrl));
        }
        int size = imageUrlList.size();
        // Keys use the list index, so skipped empty entries leave gaps. For example, paths a,
        // empty, c give photos[0] and photos[2].
        for (int i = 0; i < size; i++) {
            String filePath = imageUrlList.get(i);
            if (Util.isEmpty(filePath)) {
                continue;
            }
            paramsmap.put("photos[" + i + "]", new File(filePath));
        }

        // The recording goes under the same "videofile" key, so whenever audioUrl is set it holds
        // that key.
        if (!Util.isEmpty(audioUrl)) {
            paramsmap.put("videofile", new File(audioUrl));
        }

        String contribute_url = ConfigureUtils.getUrl(api_data, "contribute");
        String title = contribute8_edit_title_et.getText().toString().trim();
        String content = contribute8_edit_content_et.getText().toString().trim();
        // Empty text is left out. The title is always sent, and checkData has already ensured it
        // is not empty.
        if (!TextUtils.isEmpty(content)) {
            paramsmap.put("content", content);
        }
        paramsmap.put("title", title);

        // The URL comes from api_data's "contribute" entry. The success, error and progress
        // listeners each end up posting to the handler.
        mDataRequestUtil.postWithProgress(contribute_url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        try {
                            // The reply's shape is told apart by substrings: first a JSON array
                            // holding an object, then an error object, then an object with msg,
                            // and anything else is a failure.
                            if (!Util.isEmpty(response) && response.contains("[{")) {
                                JSONArray array = new JSONArray(response);
                                JSONObject object = array.getJSONObject(0);
                                String id = JsonUtil.parseJsonBykey(object, "id");
                                String msg = JsonUtil.parseJsonBykey(object, "msg");
                                String copywriting_credit = JsonUtil.parseJsonBykey(object, "copywriting_credit");
                                // Either msg "提交成功" or a non-empty id counts as success, and
                                // copywriting_credit is carried along for the credit animation.
                                if (msg.equals("提交成功")) {
                                    Message message = new Message();
                                    message.obj = copywriting_credit;
                                    message.what = 0;
                                    handler.sendMessage(message);
                                } else if (!Util.isEmpty(id)) {
                                    Message message = new Message();
                                    message.obj = copywriting_credit;
                                    message.what = 0;
                                    handler.sendMessage(message);
                                } else {
                                    Message message = new Message();
                                    message.obj = getString(R.string.upload_fail);
                                    message.what = 3;
                                    handler.sendMessage(message);
                                }
                            } else if (!Util.isEmpty(response) && (response.contains("ErrorCode") || response.contains("ErrorText"))) {
                                // Error reply: the toast prefers ErrorText, then ErrorCode, then
                                // the generic string. The raw reply is also passed to
                                // AuthenticationUtil.
                                JSONObject object = new JSONObject(response);
                                String errorText = JsonUtil.parseJsonBykey(object, "ErrorText");
                                String errorCode = JsonUtil.parseJsonBykey(object, "ErrorCode");
                                Message message = new Message();
                                if (!Util.isEmpty(errorText)) {
                                    message.obj = errorText;
                                } else if (!Util.isEmpty(errorCode)) {
                                    message.obj = errorCode;
                                } else {
                                    message.obj = getString(R.string.upload_fail);
                                }
                                message.what = 3;
                                handler.sendMessage(message);
                                //跳转认证
                                AuthenticationUtil.goAuthentication(mContext, response);
                            } else if (!Util.isEmpty(response) && response.contains("msg")) {
                                // Plain object with msg: success sends an empty message 0, so no
                                // credit animation is shown.
                                JSONObject object = new JSONObject(response);
                                String msg = JsonUtil.parseJsonBykey(object, "msg");
                                if (msg.equals("提交成功")) {
                                    handler.sendEmptyMessage(0);
                                } else {
                                    Message message = new Message();
                                    message.obj = getString(R.string.upload_fail);
                                    message.what = 3;
                                    handler.sendMessage(message);
                                }
                            } else {
                                Message message = new Message();
                                message.obj = getString(R.string.upload_fail);
                                message.what = 3;
                                handler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is reported as a generic failure, so isUploading is
                            // still cleared and the progress bar hidden.
                            e.printStackTrace();

                            Message message = new Message();
                            message.obj = getString(R.string.upload_fail);
                            message.what = 3;
                            handler.sendMessage(message);
                        }

                    }

                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String errorInfo) {
                        //上传失败
                        Message message = new Message();
                        // The error text from the network layer is not shown; the generic failure
                        // string is used instead.
                        message.obj = getString(R.string.upload_fail);
                        message.what = 3;
                        handler.sendMessage(message);
                    }
                }, new HGLNet.ProgressResponseListener() {
                    @Override
                    public void progressResponse(int progress) {
                        //上传中
                        Message message = new Message();
                        // Each progress value is forwarded unchanged as message 2.
                        message.what = 2;
                        message.arg1 = progress;
                        handler.sendMessage(message);

                    }
                }, paramsmap);

    }


}
