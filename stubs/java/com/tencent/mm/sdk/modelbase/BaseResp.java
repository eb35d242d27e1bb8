// Stand-in for the WeChat SDK's BaseResp: WeChat's answer, with its command type (5 = pay) and errCode (0 ok, -1 error, -2 cancelled).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;

    public abstract int getType();
}
