// Stand-in for ShareSDK's copy of WeChat's WXMediaMessage: a message carrying a media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    public Object mediaObject;
}
