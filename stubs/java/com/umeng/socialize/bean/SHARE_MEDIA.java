// Stand-in for the UMeng share SDK's SHARE_MEDIA (com.umeng.socialize.bean): the platforms the app lists.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
