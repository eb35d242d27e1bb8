package com.meldatia.tool;

/**
 * 选中的红包：imageDir为红包编号（cid），voiceDir为红包金额；未选时为""
 */
public class StoragePaths {
    public static String imageDir = "";
    public static String voiceDir = "";
}
