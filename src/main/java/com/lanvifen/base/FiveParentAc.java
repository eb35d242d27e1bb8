/*
 * Extends HttpAc and adds a package-visible list of views, empty at creation.
 */
package com.lanvifen.base;

import android.annotation.SuppressLint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class FiveParentAc extends HttpAc {

    List<View> viewlist=new ArrayList<>();



}
