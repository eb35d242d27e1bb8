package com.meldatia.guangfubao;

import android.view.View;

import com.meldatia.base.BaseActivity;

/**
 * Has no members. The onClick required by OnClickListener is the one inherited from BaseActivity.
 */
@Deprecated
public class DuiHuaDetailAC extends BaseActivity implements View.OnClickListener {


}
