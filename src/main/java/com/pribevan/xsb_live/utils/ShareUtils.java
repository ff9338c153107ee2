/*
 * Maps a sharing platform to the Chinese name shown to users. Any constant not listed gives an
 * empty string, and a null type throws in the switch.
 */
package com.pribevan.xsb_live.utils;

import com.pribevan.umeng_tools.common.PlatformType;

/**
 * 描述 :分享工具
 */
public class ShareUtils {

    /**
     * 分享平台的名称
     */
    public static String getShareName(PlatformType type) {
        switch (type) {
            case WEIXIN:
                return "微信";
            case WEIXIN_CIRCLE:
                return "朋友圈";
            case QQ:
                return "QQ";
            case QZONE:
                return "QQ空间";
            case SINA:
                return "新浪微博";
            case DINGTALK:
                return "钉钉";
            default:
                return "";
        }
    }
}
