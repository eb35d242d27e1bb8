/*
 * These static fields are shared process-wide and keep their values until reassigned.
 */
package com.meldatia.tool;

/**
 * 选中的红包：redEnvelopeId为红包编号（cid），redEnvelopeMoney为红包金额；未选时为""
 */
public class StoragePaths {
    public static String redEnvelopeId = "";
    public static String redEnvelopeMoney = "";
}
