// Stand-in for ShareSDK's copy of WeChat's WXAppExtendObject: app data sent along a WeChat message.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {

    public String extInfo;
}
