// Stand-in for RongCloud IMKit's R: the one id the app borrows from it is the app's own tv_title.
package io.rong.imkit;

public final class R {

    public static final class id {

        public static final int tv_title = com.meldatia.guangfubao.R.id.tv_title;
    }
}
