package com.pribevan.umeng_tools.common;

/**
 * Stand-in for the share SDK's platforms (UMeng, not served): the targets a share can go to.
 */
public enum PlatformType {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, DINGTALK
}
