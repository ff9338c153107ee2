/*
 * Keeps the chat list in step with the server through loadData, called on first build, after each
 * successful send and by a 30 s poll. Each reply's ids go into a seen set: ids new after the first
 * load become danmaku events, and a list with new ids is held in pending while the user is
 * scrolled away from the top. The activity's badge click shows the held list.
 */
package com.zenbefen.android.factory.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.ModSpotStyle6LiveDetail2Activity;
import com.zenbefen.android.factory.adapter.Spot6MessageAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.Spot6ShowHostChatEditBox;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The chat tab of the live detail: the chat messages, newest first, and the chat box (sending asks
 * for a sign-in first). It checks for new messages every 30 s: they run over the player as danmaku
 * (event DanMu_Content) and, while the list is scrolled down, wait behind the screen's badge
 * (event hasnewmessage).
 */
public class ModSpotStyle6InteractiveChatFragment extends BaseSimpleFragment {
    private static final long POLL = 30000;
    private String topic_id, thread_id;
    private RecyclerView mSpot4_detail_chat_lv;
    private Spot6MessageAdapter adapter;
    /**
     * List from a poll held back while the user reads lower in the list; null when nothing waits.
     */
    private ArrayList<Spot4LiveMessageBean> pending;
    /**
     * Ids of every message received so far; a message becomes danmaku only the first time its id
     * is added here.
     */
    private final Set<String> seen = new HashSet<>();
    /**
     * False until the first valid reply, so messages already there when the tab opens go into seen
     * without being sent as danmaku.
     */
    private boolean loaded;
    /**
     * Polls pass false so new messages do not replace the list while the user is scrolled down.
     */
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            loadData(false);
        }
    };

    public static ModSpotStyle6InteractiveChatFragment newInstance(String sign, String topic_id, String thread_id) {
        ModSpotStyle6InteractiveChatFragment fragment = new ModSpotStyle6InteractiveChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putString("topic_id", topic_id);
        bundle.putString("thread_id", thread_id);
        bundle.putString("HIDE_ACTIONBAR", "1");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        topic_id = getArguments().getString("topic_id");
        thread_id = getArguments().getString("thread_id");
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        mSpot4_detail_chat_lv = new RecyclerView(mContext);
        mSpot4_detail_chat_lv.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new Spot6MessageAdapter(mContext);
        mSpot4_detail_chat_lv.setAdapter(adapter);
        layout.addView(mSpot4_detail_chat_lv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Spot6ShowHostChatEditBox chatBox = new Spot6ShowHostChatEditBox(mContext);
        chatBox.setListener(new Spot6ShowHostChatEditBox.ChatMessageSendListener() {
            @Override
            public void sendMessage(final String text) {
                // Without a token the user is sent to sign in first, and the text is sent only
                // once sign-in succeeds.
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            send(text);
                        }
                    });
                } else {
                    send(text);
                }
            }
        });
        layout.addView(chatBox);
        // The badge listener is set only when the host is the live detail activity; in another
        // host only a later load that shows its list brings held messages on screen.
        if (mActivity instanceof ModSpotStyle6LiveDetail2Activity) {
            ((ModSpotStyle6LiveDetail2Activity) mActivity).setOnHasNewLiveMessagesClickListener(
                    new ModSpotStyle6LiveDetail2Activity.OnHasNewLiveMessagesClickListener() {
                        @Override
                        public void OnNewLiveMessagesClick() {
                            if (pending != null) {
                                adapter.setItems(pending);
                                pending = null;
                            }
                            // Scrolls to the top even when nothing is pending, where the next poll
                            // shows new messages at once.
                            mSpot4_detail_chat_lv.scrollToPosition(0);
                        }
                    });
        }
        loadData(true);
        return layout;
    }

    public RecyclerView getmSpot4_detail_chat_lv() {
        return mSpot4_detail_chat_lv;
    }

    private void send(String text) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "comment");
        params.put("topic_id", topic_id);
        params.put("thread_id", thread_id);
        params.put("content", text);
        params.put("user_id", Variable.SETTING_USER_ID);
        params.put("user_name", Variable.SETTING_USER_NAME);
        mDataRequestUtil.post(ConfigureUtils.getUrl(api_data, "tuwenol_comment_create"), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A valid reply reloads with show set, so the user's own message appears even when
                // the list is scrolled down. An invalid reply or network error shows the
                // connection toast, and neither is shown once the fragment is detached.
                if (isAdded() && ValidateHelper.isValidData(mContext, response)) {
                    loadData(true);
                } else if (isAdded()) {
                    CustomToast.showToast(mContext, R.string.error_connection, 0);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (isAdded()) {
                    CustomToast.showToast(mContext, R.string.error_connection, 0);
                }
            }
        }, params);
    }

    private void loadData(final boolean show) {
        // Clears any queued poll first, so a load started by a send does not leave two poll chains
        // running side by side.
        mSpot4_detail_chat_lv.removeCallbacks(poll);
        // Parameters are appended with &, so this relies on the configured url already holding a
        // query part.
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_comment") + "&topic_id=" + topic_id + "&type=1";
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Once detached, the reply is dropped and no new poll is queued, which ends the
                // polling.
                if (!isAdded()) {
                    return;
                }
                if (ValidateHelper.isValidData(mContext, response)) {
                    ArrayList<Spot4LiveMessageBean> list = SpotJsonUtil.getLiveMessageList(response);
                    boolean changed = false;
                    // Runs from the end of the list to the start, so with newest-first data new
                    // messages go out as danmaku oldest first. Example: a first load of [c, b, a]
                    // only fills seen; a later [e, d, c, b, a] posts d, then e.
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (seen.add(list.get(i).getId()) && loaded) {
                            changed = true;
                            EventUtil.getInstance().post(sign, "DanMu_Content", list.get(i));
                        }
                    }
                    loaded = true;
                    // The list shows at once on a showing load, when no id is new, or when it
                    // cannot scroll up, that is, when it is at the top; otherwise it waits in
                    // pending with the badge event. A reply that only drops messages counts as
                    // unchanged.
                    if (show || !changed || !mSpot4_detail_chat_lv.canScrollVertically(-1)) {
                        adapter.setItems(list);
                    } else {
                        pending = list;
                        EventUtil.getInstance().post(sign, "hasnewmessage", true);
                    }
                }
                // Queued again after every reply while attached, even one that fails validation,
                // so a bad reply does not stop the polling.
                mSpot4_detail_chat_lv.postDelayed(poll, POLL);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (isAdded()) {
                    mSpot4_detail_chat_lv.postDelayed(poll, POLL);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Removes the queued poll so it cannot run on a view that is being torn down.
        mSpot4_detail_chat_lv.removeCallbacks(poll);
        super.onDestroyView();
    }
}
