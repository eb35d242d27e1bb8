/*
 * Hosts the Fragment_MyPowerStation screen inside the fl_display_station container of its layout.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.meldatia.base.BaseActivity;
import com.meldatia.fragment.Fragment_MyPowerStation;

@Deprecated
public class DisplayStationActivity extends BaseActivity {

  private void showStationFragment() {
      FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
      Fragment_MyPowerStation fragment = new Fragment_MyPowerStation();
      // replace removes any fragment already in the container before adding this one.
      ft.replace(R.id.fl_display_station, fragment);
      ft.commit();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.ac_display_station);
      showStationFragment();
  }
}
