/*
 * Exposes one boolean resource flag through a shared singleton, reading it afresh from the core
 * application's resources on every call, so XSBCoreApplication's onCreate must already have run.
 */
package com.lorvivan.base.utils;

import com.lorvivan.base.R;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;

/**
 * The app's base settings, from its resources.
 */
public class AppBaseConfigUtils {

    private static final AppBaseConfigUtils instance = new AppBaseConfigUtils();

    public static AppBaseConfigUtils getInstance() {
        return instance;
    }

    /**
     * 是否DJ新闻客户端（标题不带标签）
     */
    public boolean isDJNews() {
        return XSBCoreApplication.getInstance().getResources().getBoolean(R.bool.base_isDJNews);
    }
}
