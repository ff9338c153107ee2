/*
 * A chat input box made of an EditText and a send button. A TextWatcher enables the button only
 * while the field holds text. A click passes the trimmed text to the listener and clears the
 * field, while text that trims to nothing shows a toast instead.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

/**
 * 聊天消息编辑框
 */
public class Spot6ShowHostChatEditBox extends FrameLayout implements View.OnClickListener {

    private Button btn_send;
    private EditText et_content;
    private ChatMessageSendListener listener;

    public void setListener(ChatMessageSendListener listener) {
        this.listener = listener;
    }

    public Spot6ShowHostChatEditBox(Context context) {
        super(context);
        init(context);
    }

    public Spot6ShowHostChatEditBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Spot6ShowHostChatEditBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {

        View v = LayoutInflater.from(context).inflate(R.layout.spot_tx_live_view_chat_message_edit, null);
        btn_send = v.findViewById(R.id.btn_send);
        et_content = v.findViewById(R.id.et_content);
        et_content.setHint(R.string.xx_commont_edit_text1);
        et_content.setFocusable(true);
        // IME_FLAG_NO_EXTRACT_UI stops the keyboard's full-screen editor from covering the box in
        // landscape.
        et_content.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        btn_send.setOnClickListener(this);
        // The field starts empty, so the button starts disabled to match the watcher's rule.
        setSendOff();

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Checks the raw length, so spaces alone enable the button; onClick then trims
                // them and rejects the empty result.
                if (s.length() > 0) {
                    setSendOn();
                } else {
                    setSendOff();
                }
            }
        });
        addView(v);
    }

    @Override
    public void onClick(View v) {
        // Without a listener a click does nothing, not even the empty-content toast.
        if (listener != null) {
            if (v.getId() == btn_send.getId()) {
                String content = et_content.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    listener.sendMessage(content);
                    // Clearing the field triggers afterTextChanged with empty text, which disables
                    // the button again.
                    et_content.setText("");
                } else {
                    CustomToast.showToast(getContext(), ResourceUtils.getString(R.string.content_cannot_null),
                            0);
                }

            }
        }
    }

    public void setSendOn() {
        btn_send.setEnabled(true);
        btn_send.setTextColor(Color.parseColor("#1D1D1D"));
    }

    public void setSendOff() {
        btn_send.setEnabled(false);
        // The disabled state is marked by changing the button text to white.
        btn_send.setTextColor(Color.parseColor("#ffffff"));
    }

    public void requestEditFocus() {
        et_content.requestFocus();
    }


    public interface ChatMessageSendListener {
        public void sendMessage(String message);
    }

}
