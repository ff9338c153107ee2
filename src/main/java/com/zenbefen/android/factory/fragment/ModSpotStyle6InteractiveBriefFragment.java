/*
 * Shows a topic brief as an HTML page: newInstance stores the sign, the html and a flag hiding the
 * action bar in the arguments, and getContentView loads that html into a new WebView.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;

/**
 * The brief tab of the live detail: the topic's brief as a page.
 */
public class ModSpotStyle6InteractiveBriefFragment extends BaseSimpleFragment {

    public static ModSpotStyle6InteractiveBriefFragment newInstance(String sign, String html) {
        ModSpotStyle6InteractiveBriefFragment fragment = new ModSpotStyle6InteractiveBriefFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putString("html", html);
        bundle.putString("HIDE_ACTIONBAR", "1");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        WebView webView = new WebView(mContext);
        // The html is loaded as UTF-8 text with no base url, so relative addresses in it have
        // nothing to resolve against.
        webView.loadDataWithBaseURL(null, getArguments().getString("html"), "text/html", "UTF-8", null);
        return webView;
    }
}
