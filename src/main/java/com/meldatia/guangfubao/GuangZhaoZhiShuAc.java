/*
 * Shows a Baidu map where the user's position, a tapped point or a searched address is turned into
 * an area query for sunshine hours, electricity price and subsidies, and the answer is shown in an
 * info window over the point. Three paths set the shared fields location, province, city and
 * district before loadAreaData sends them with tag 1: the first accepted location fix, a reverse
 * geocode after a map tap, and a reverse geocode after a search result. onSuccess2 then builds the
 * info window from the response, and tapping the window opens GuangZhaoDataDetails with all
 * values. The map view and location client follow the activity lifecycle in onResume, onPause and
 * onDestroy.
 */
package com.meldatia.guangfubao;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.meldatia.base.BaseActivity;
import com.meldatia.dialog.AlertDialogs;
import com.meldatia.tool.MyApp;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import app.common.util.StringUtils;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 光照指数
 */
public class GuangZhaoZhiShuAc extends BaseActivity implements OnGetGeoCoderResultListener {
    private Tracker tracker;

    private TextView titleView;
    private Button weixingButton;
    private Button pingmianButton;
    private RelativeLayout myLocationLayout;

    /**
     * Loaded once in initMap and reused for every marker placed.
     */
    private BitmapDescriptor markerIcon;
    /**
     * At most one marker is kept; it is set back to null whenever the map is cleared, so
     * updateMarker adds a fresh overlay instead of moving a removed one.
     */
    private Marker marker;

    /**
     * Written by the location fix and by the reverse geocode before each query, and read again in
     * onSuccess2 to label the window.
     */
    private String province, city, district;
    private LatLng location;

    LocationClient locationClient;
    /**
     * This single instance is registered with the location client in initMap.
     */
    public LocationReceiver locationListener = new LocationReceiver();
    TextureMapView mapView;
    BaiduMap baiduMap;

    private GeoCoder geoCoder;

    /**
     * @Description 加载光照时数
     */
    protected void loadAreaData() {
        params.clear();
        // location must be set before this runs; both callers assign it first.
        params.put("jingdu", String.valueOf(location.longitude));
        params.put("weidu", String.valueOf(location.latitude));
        // For example, province 浙江省, city 杭州市 and district 西湖区 are sent as area 浙江省杭州市西湖区; only
        // when all three are empty is the fixed text 不确定区域 sent instead.
        params.put("area", StringUtils.isEmpty(province) && StringUtils.isEmpty(city) &&
                StringUtils.isEmpty(district) ? "不确定区域" : province + city + district);
        requestPostWithType("http://203.0.113.10/app/getNaSaData1_4/select", params, "获取光照小时数", 1);
    }

    /**
     * Any missing key or wrong type in the response throws JSONException, which is caught at the
     * end, so no new window is shown for that response.
     */
    private void showInfoWindow(String t, LatLng loc, final String province, final String city, final String district) {
        try {
            JSONObject dataObj = new JSONObject(t);
            final String mn = dataObj.getString("mn");
            final String nasa = dataObj.getString("nasa");
            final String mid = dataObj.getString("mid");
            final String nid = dataObj.getString("nid");
            final String price = dataObj.getString("price");
            final JSONArray subsidyObj = dataObj.getJSONArray("subsidy");
            final String subsidy1 = subsidyObj.getString(0);
            // A one-entry subsidy array gives an empty second subsidy, hidden below; an empty
            // array throws at getString(0) and ends the method through the catch.
            final String subsidy2 = subsidyObj.length() > 1 ? subsidyObj.getString(1) : "";
            final String priceImageUrl = dataObj.getString("priceimg");
            // The pattern keeps two decimals, so a latitude of 30.25963 becomes "30.26".
            DecimalFormat decimalFormat = new DecimalFormat("#.00");//格式化小数
            final String latText = decimalFormat.format(loc.latitude);
            final String lngText = decimalFormat.format(loc.longitude);

            View view = LayoutInflater.from(this).inflate(R.layout.baidumap_infowindow_inflater, null);
            // The handler captures this window's parsed values and labels, so the detail screen
            // gets them even if the shared fields change later; the keys match those
            // GuangZhaoDataDetails reads, plus mid and nid.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("province", province);
                    bundle.putString("city", city);
                    bundle.putString("district", district);
                    bundle.putString("jingweidu", latText + " , " + lngText);
                    bundle.putString("nasa", nasa);
                    bundle.putString("mn", mn);
                    bundle.putString("subsidy1", subsidy1);
                    bundle.putString("subsidy2", subsidy2);
                    bundle.putString("price", price);
                    bundle.putString("priceimg", priceImageUrl);
                    bundle.putString("mid", mid);
                    bundle.putString("nid", nid);
                    openActivityWithAnimation(GuangZhaoDataDetails.class, bundle);
                }
            });
            TextView cityView = (TextView) view.findViewById(R.id.tv_city_bdinflater);
            TextView jingweiduView = (TextView) view.findViewById(R.id.tv_jingweidu_bdinflater);
            TextView districtView = (TextView) view.findViewById(R.id.tv_district_bdinflater);
            TextView nasaView = (TextView) view.findViewById(R.id.tv_rzsj_nasa);
            TextView mnView = (TextView) view.findViewById(R.id.tv_rzsj_mn);
            TextView provinceView = (TextView) view.findViewById(R.id.tv_privnce_bdinflater);
            TextView priceView = (TextView) view.findViewById(R.id.tv_price);
            TextView subsidy1View = (TextView) view.findViewById(R.id.tv_subsidy1);
            TextView subsidy2View = (TextView) view.findViewById(R.id.tv_subsidy2);


            // INVISIBLE keeps the row's space, unlike the GONE used on the detail screen.
            if (subsidyObj.length() <= 1) subsidy2View.setVisibility(View.INVISIBLE);

            priceView.setText(price);
            nasaView.setText(nasa);
            mnView.setText(mn);
            subsidy1View.setText(subsidy1);
            subsidy2View.setText(subsidy2);
            provinceView.setText(province);
            cityView.setText(city);
            districtView.setText(district);
            jingweiduView.setText(latText + " , " + lngText);

            // The third argument is the window's vertical offset from the point loc.
            InfoWindow window = new InfoWindow(view, loc, -40);
            baiduMap.showInfoWindow(window);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initMap() {
        tracker = ((MyApp) getApplication()).getTracker();

        bindBackButton(this);
        setActionBarTitleText(this, "全国标准日照时间&电价&补贴");
        ImageView iv = (ImageView) findViewById(R.id.img_open_popupmenu);
        iv.setImageResource(R.drawable.ic_action_search);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchAddressAc.start(GuangZhaoZhiShuAc.this);
            }
        });

        weixingButton = (Button) findViewById(R.id.btn_weixing);
        pingmianButton = (Button) findViewById(R.id.btn_pingmian);
        myLocationLayout = (RelativeLayout) findViewById(R.id.rl_mylocation);
        // The activity is the geocode listener, so reverse geocode answers arrive in
        // onGetReverseGeoCodeResult.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.location1);

        weixingButton.setOnClickListener(this);
        pingmianButton.setOnClickListener(this);
        myLocationLayout.setOnClickListener(this);

        mapView = (TextureMapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);//开启地图的定位图层

        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        // 设置定位条件
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        // bd09ll is requested so fixes use the same coordinate type as the Baidu map they are
        // drawn on.
        option.setCoorType("bd09ll");
        option.setScanSpan(1);
        locationClient.setLocOption(option);
        // 开始定位
        locationClient.start();

        // A tap moves the marker at once and starts a reverse geocode; the area query is sent only
        // when the geocode answers.
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                updateMarker(latLng);
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

        // The tip dialog is shown on each creation and its button only dismisses it.
        AlertDialogs.showOkDialog(getString(R.string.map_tip_rate), this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
    }

    /**
     * 百度地图定位监听器
     */
    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mapView == null) {
                return;
            }
            // Only these three type codes go on; any other returns before the map, fields or query
            // change, and the client keeps running, so a later fix can still arrive.
            int locType = location.getLocType();
            if (locType != 61 && locType != 161 && locType != 66) {
                // A failed fix is ignored, so the map does not move to (0, 0).
                return;
            }
            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(90)
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                            // 设置纬度和经度
                    .build();
            // 设置定位数据
            baiduMap.setMyLocationData(locData);

            // The outer field is reached through GuangZhaoZhiShuAc.this because the parameter
            // named location hides it.
            GuangZhaoZhiShuAc.this.location = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(GuangZhaoZhiShuAc.this.location).zoom(11.0f).target(GuangZhaoZhiShuAc.this.location);
            // 改变地图状态
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

            updateMarker(GuangZhaoZhiShuAc.this.location);

            province = location.getProvince();
            city = location.getCity();
            district = location.getDistrict();

            // Missing parts become "--", so on this path none is empty and the area is always the
            // joined names.
            if (StringUtils.isEmpty(province)) province = "--";
            if (StringUtils.isEmpty(city)) city = "--";
            if (StringUtils.isEmpty(district)) district = "--";

            // 加载日照&补贴&电价数据
            loadAreaData();

            // The client stops after the first accepted fix, so one start gives one centering and
            // one query; the my-location button starts it again.
            locationClient.stop();
        }

    }

    private void updateMarker(LatLng location) {
        // The first call adds the overlay and keeps the returned marker; later calls only move it.
        if (null == marker) {
            MarkerOptions option = new MarkerOptions().position(location).icon(markerIcon);
            marker = (Marker) baiduMap.addOverlay(option);
        } else marker.setPosition(location); // 如果有值就更新坐标就行了
    }

    @Override
    protected void onError2(String message, int errorno, int requestWhat) {
        super.onError2(message, errorno, requestWhat);
        // A failed request closes any open window, so figures of an earlier point do not stay over
        // the map.
        if (null != baiduMap) baiduMap.hideInfoWindow();
    }

    @Override
    protected void onSuccess2(String result, String info, int what) {
        // The window is labeled with the shared fields as they stand when the answer arrives.
        if (what == 1) showInfoWindow(result, location, province, city, district);
    }

    /**
     * Overridden to keep the title view in titleView; context must be an Activity, since it is
     * cast to one.
     */
    @Override
    public void setActionBarTitleText(Context context, String title) {
        Activity ac = (Activity) context;
        titleView = (TextView) ac.findViewById(R.id.tv_actionbar_title);
        titleView.setText(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SearchAddressAc.requestCode && resultCode == RESULT_OK) {
            // A missing extra reads as 0, and a 0 in either coordinate is treated below as no
            // result.
            double latitude = data.getDoubleExtra("latitude", 0);
            double longitude = data.getDoubleExtra("longitude", 0);

            // Clearing removes the old marker and window, so marker is reset to let the next fix
            // or tap add a new one.
            baiduMap.clear();
            marker = null;

            if (latitude != 0 && longitude != 0) {
                // The geocode answer later sets location and the area and sends the query; the
                // camera moves to zoom 20 at once without waiting for it.
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)));
                LatLng target = new LatLng(latitude, longitude);
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(target).zoom(20.0f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            } else showToast("搜索地址不存在");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_weixing: // 卫星
                baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                break;
            case R.id.btn_pingmian: // 平面
                baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                break;
            case R.id.rl_mylocation: // 我的位置
                // Clears marker and window and restarts location; the next accepted fix centers
                // the map, places a marker and queries again before stopping the client.
                baiduMap.clear();
                marker = null;
                locationClient.start();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_guangzhaozhishu);
        initMap();
    }

    @Override
    protected void onDestroy() {
        // The client is stopped and the geocoder released first; mapView is then set to null so a
        // late location callback returns early.
        locationClient.stop();
        geoCoder.destroy();
        baiduMap.setMyLocationEnabled(false);
        // 在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // Answers without address detail are dropped, leaving the marker moved but the earlier
        // area fields and window in place.
        if (null == reverseGeoCodeResult || null == reverseGeoCodeResult.getAddressDetail()) {
            return;
        }
        ReverseGeoCodeResult.AddressComponent detail = reverseGeoCodeResult.getAddressDetail();
        // 逆编码出来的位置
        location = reverseGeoCodeResult.getLocation();
        province = detail.province;
        city = detail.city;
        district = detail.district;
        //  加载日照&补贴&电价数据
        loadAreaData();
    }

    @Override
    protected void onPause() {
        //在activity执行onPause时执行mapView.onPause ()，实现地图生命周期管理
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        //在activity执行onResume时执行mapView.onResume ()，实现地图生命周期管理
        mapView.onResume();
        // A screen view is logged on each resume, only when a tracker exists.
        if (null != tracker) {
            tracker.setScreenName("日照补贴");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        super.onResume();
    }

}
