/*
 * Plots stations that have maintenance reminders as markers on a Baidu map, centres the map once
 * on the device location, and shows a station's reminder in a detail panel when its marker is
 * tapped. Two requests feed the same handler: 0x112 loads every station and 0x111 searches by the
 * typed name. onSuccess2 redraws all markers for either result, but only a search also opens the
 * first result and recentres the map. Each marker carries its RemindEntity in its extra bundle,
 * which is how a tap finds the entity to show. onCreate runs initViews, which already sends the
 * first load, before initMap assigns baiduMap, so that response must arrive after onCreate
 * returns.
 */
package com.meldatia.guangfubao;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import app.common.util.JsonParser;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.meldatia.base.BaseActivity;
import com.meldatia.entity.RemindEntity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class UnusualStationAc extends BaseActivity implements BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener, BDLocationListener {
    private EditText searchEdit;
    private TextureMapView mapView;
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    /**
     * One icon shared by every marker. It is recycled only in onDestroy, after the map has been
     * destroyed.
     */
    private BitmapDescriptor stationIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
    /**
     * Detail panel. It is hidden at start, shown for a tapped marker or the first search hit, and
     * hidden again on a map tap or when a new result arrives.
     */
    private View detailView;

    private ImageView remindImage;
    private TextView titleView;
    private TextView contentView;
    private TextView statusView;
    private TextView circleView;

    /**
     * Clears params so an earlier search term is not sent along. The result arrives in onSuccess2
     * with code 0x112.
     */
    private void loadStations() {
        params.clear();
        requestPostWithType("http://203.0.113.10/app/sremind/mapnum/", params, "运维提醒电站", 0x112);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_unusual_station);
        initViews();
        initMap();
    }

    private void initMap() {
        baiduMap = mapView.getMap();
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setMyLocationEnabled(true);

        // Location uses bd09ll coordinates, the system the Baidu map itself uses. The client is
        // stopped again after the first accepted fix in onReceiveLocation.
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    private void initViews() {
        mapView = (TextureMapView) findViewById(R.id.map_search);
        Button rollback = (Button) findViewById(R.id.btn_rollback);
        rollback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEdit = (EditText) findViewById(R.id.edit_search);
        searchEdit.setHint("电站名称");
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the keyboard's search action and a hardware Enter key. event can be
                // null for keyboard actions, hence the check. An empty box reloads all stations
                // instead of searching, and returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                        loadStations();
                    } else {
                        searchStations();
                    }
                    return true;
                }
                return false;
            }
        });

        RelativeLayout search = (RelativeLayout) findViewById(R.id.rl_right);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the keyboard search: empty text loads all stations, and any text
                // searches.
                if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                    loadStations();
                } else {
                    searchStations();
                }
            }
        });

        detailView = findViewById(R.id.in_unusual_detail);
        remindImage = (ImageView) findViewById(R.id.iv_remind);
        titleView = (TextView) findViewById(R.id.tv_remind_title);
        statusView = (TextView) findViewById(R.id.tv_remind_statue);
        contentView = (TextView) findViewById(R.id.tv_remind_content);
        circleView = (TextView) findViewById(R.id.tv_circle);
        detailView.setVisibility(View.GONE);

        loadStations();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        detailView.setVisibility(View.GONE);
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The entity was stored under "remind" by showMarkers. Returning true consumes the tap so
        // the map does not handle it further.
        RemindEntity remind = (RemindEntity) marker.getExtraInfo().getSerializable("remind");
        showRemindDetail(remind);
        return true;
    }

    @Override
    protected void onPause() {
        // TextureMapView needs the activity's pause and resume passed on to it.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // mapView is null after onDestroy, so a fix delivered late is dropped.
        if (bdLocation == null || mapView == null) {
            return;
        }
        int locType = bdLocation.getLocType();
        if (locType != 61 && locType != 161 && locType != 66) {
            // A failed fix is ignored, so the map does not move to (0, 0).
            return;
        }

        MyLocationData locData = new MyLocationData.Builder().accuracy(0).direction(100)
                .latitude(bdLocation.getLatitude()).longitude(bdLocation.getLongitude()).build();
        baiduMap.setMyLocationData(locData);
        moveCamera(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
        // Stopping after the first usable fix means later fixes never call moveCamera, so the
        // camera does not jump back to the device after the user pans or a search recentres the
        // map.
        locationClient.stop();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Teardown order: stop location updates, turn off the location layer, then destroy the map
        // and null mapView, which onReceiveLocation checks. The shared icon is recycled last, once
        // the map that draws it is gone.
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        stationIcon.recycle();
        stationIcon = null;
        super.onDestroy();
    }

    /**
     * Animates to the point at a fixed zoom of 15.
     */
    private void moveCamera(LatLng latLng) {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(15f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    private void searchStations() {
        params.clear();
        params.put("search", searchEdit.getText().toString());
        // The result comes back with code 0x111, which makes showMarkers open the first hit and
        // recentre the map.
        requestPostWithType("http://203.0.113.10/app/sremind/search/", params, "获取地区问题", 0x111);
    }

    private void showRemindDetail(final RemindEntity remind) {
        detailView.setVisibility(View.VISIBLE);
        detailView.setOnClickListener(null);

        // Glide shows the loading image until the picture arrives and the error image if loading
        // fails, and crops the picture to fill remindImage.
        DrawableTypeRequest imageRequest = Glide.with(this).load("http://203.0.113.10/upload/" + remind.getImg());
        imageRequest.error(R.drawable.image_error);
        imageRequest.centerCrop();
        imageRequest.placeholder(R.drawable.image_loading);
        imageRequest.into(remindImage);

        titleView.setText(remind.getName());
        String status = remind.getStatus();
        // This default colour is kept for "未读" and for any status not listed below. For example,
        // "未解决" becomes "#00CCFF" and "已解决" becomes "#008000". An empty status or "全部" hides the
        // label, but its colour and text are still set.
        String color = "#FF0044";
        if (TextUtils.isEmpty(status) || status.equals("全部")) {
            statusView.setVisibility(View.GONE);
        } else {
            statusView.setVisibility(View.VISIBLE);
            if (!status.equals("未读")) {
                if (status.equals("未处理"))
                    color = "#FC6600";
                else if (status.equals("未解决"))
                    color = "#00CCFF";
                else if (status.equals("已解决"))
                    color = "#008000";
                else if (status.equals("正常"))
                    color = "#000000";
            }
        }
        // The circle is shown only for "未读". Calling equals on the literal also works when status
        // is null.
        if ("未读".equals(status))
            circleView.setVisibility(View.VISIBLE);
        else
            circleView.setVisibility(View.GONE);
        statusView.setTextColor(Color.parseColor(color));
        statusView.setText(remind.getStatus());

        contentView.setText(remind.getFault() + " | " + remind.getTime());

        // Replaces the listener from any earlier reminder, so a tap always opens the reminder
        // shown now.
        detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", remind.getPid());

                String type = null;
                // Station type 0, 1 or 2 picks the detail type. Any other value leaves type null,
                // and the tap opens nothing.
                switch (remind.getStationType()) {
                    case 0:
                        type = "station_resident";
                        break;
                    case 1:
                        type = "station_company";
                        break;
                    case 2:
                        type = "station_poor";
                        break;
                }
                if (TextUtils.isEmpty(type))
                    return;

                bundle.putString("type", type);
                openActivityWithAnimation(RemindDetailsAc.class, bundle);
            }
        });
    }

    /**
     * Adds a marker for each entity that has a location and widens the bounds to include it.
     * Entities without a location get no marker, but they still count in the search case below.
     */
    private void showMarkers(List<RemindEntity> remindList, int requestCode) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean hasPoint = false;

        for (RemindEntity remind : remindList) {
            if (remind.getLatLng() != null) {
                builder.include(remind.getLatLng());
                hasPoint = true;

                Bundle bundle=new Bundle();
                bundle.putSerializable("remind",remind);

                MarkerOptions markerOptions = new MarkerOptions().position(remind.getLatLng())
                        .icon(stationIcon).draggable(false).extraInfo(bundle);
                baiduMap.addOverlay(markerOptions);
            }
        }
        if (requestCode == 0x111) {
            // For a search, the first result's detail opens even if that entity has no location.
            // The map then centres on the middle of the bounds of all plotted points at zoom 15,
            // rather than fitting them all in view. With no located entity, the camera stays where
            // it is.
            if (remindList.size() > 0)
                showRemindDetail(remindList.get(0));
            if (hasPoint)
                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                    new MapStatus.Builder().zoom(15).target(builder.build().getCenter()).build()));
        }
    }

    @Override
    protected void onSuccess2(String result, String msg, int requestCode) {
        super.onSuccess2(result, msg, requestCode);
        if (requestCode == 0x111 || requestCode == 0x112) {
            String data = JsonParser.getInstance().getString(result, "data");
            List<RemindEntity> remindList = JsonParser.getInstance().fromJson(data, new TypeToken<List<RemindEntity>>() {
            }.getType());
            // A response that does not parse leaves the existing markers and panel unchanged.
            if (remindList == null) {
                return;
            }

            // Removes every overlay, not only the old markers, before the new set is drawn.
            baiduMap.clear();
            detailView.setVisibility(View.GONE);
            showMarkers(remindList, requestCode);
        }
    }
}
