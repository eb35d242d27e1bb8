/*
 * Empty deprecated activity that only inherits BaseActivity's behaviour.
 */
package com.meldatia.guangfubao;

import com.meldatia.base.BaseActivity;

@Deprecated
public class ChatAc extends BaseActivity {
}
