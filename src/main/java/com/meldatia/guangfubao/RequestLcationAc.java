/*
 * Lets the user pick a point on a Baidu map and returns its latitude and longitude as string
 * extras. The current coordinates come from a location fix after the client starts, from the
 * search screen's result, or from the map center after a drag. Each of these reverse geocodes the
 * point, and the callback fills the header with the address and the list with nearby POIs. Tapping
 * the header or a POI recenters the map, and the confirm button returns whatever latitude and
 * longitude hold at that moment.
 */
package com.meldatia.guangfubao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.PoiAdapter;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.meldatia.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 包名 com.meldatia.guangfubao
 * 描述 地址搜索
 */
public class RequestLcationAc extends BaseActivity implements OnGetGeoCoderResultListener,
        OnGetPoiSearchResultListener, BDLocationListener, BaiduMap.OnMapTouchListener {

    private GeoCoder geoCoder = null;
    private ListView listView;
    private PoiAdapter poiAdapter;
    private List<PoiInfo> poiList;
    private TextureMapView mapView;
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    /**
     * The selected point shared by every path. The location callback, the search result, drag ends
     * and list taps write it; moveMapToLocation, reverseGeocode and the confirm button read it.
     */
    private double latitude, longitude;
    private TextView addressText;
    private ImageView flagImage;
    /**
     * Screen point of the map target, read again when a drag ends; it is converted back to whatever
     * coordinate lies under the map center.
     */
    private Point centerPoint;

    /**
     * Animates to the current coordinates at zoom 19. It does not geocode, so callers that need a
     * new address also call reverseGeocode.
     */
    private void moveMapToLocation() {
        System.out.println("latitude----------" + latitude + ",longitude------------" + longitude);
        LatLng target = new LatLng(latitude, longitude);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(target).zoom(19);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * Must run after initViews, because it sets the adapter on listView, which initViews looks up.
     */
    private void initGeoCoderAndAdapter() {
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        poiList = new ArrayList<PoiInfo>();
        poiAdapter = new PoiAdapter(this, poiList);
        listView.setAdapter(poiAdapter);
    }

    private void initViews() {
        setActionBarTitleText(this, "地址搜索");
        bindBackButton(this);
        findViewById(R.id.img_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 564 is the request code that onActivityResult checks before reading the search
                // result.
                startActivityForResult(new Intent(RequestLcationAc.this, SearchAddressAc.class),
                        564);
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent data = new Intent();
                // The values go back as strings, so the caller reads them with getStringExtra,
                // unlike the doubles read from the search screen.
                data.putExtra("latitude", String.valueOf(latitude));
                data.putExtra("longitude", String.valueOf(longitude));
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });


        mapView = (TextureMapView) findViewById(R.id.map_location);
        listView = (ListView) findViewById(R.id.lv_laction);
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_address_head, listView, false);
        addressText = (TextView) headView.findViewById(R.id.tv_title);
        flagImage = (ImageView) headView.findViewById(R.id.iv_flag);
        // As a header, the address row takes list position 0 and moves every POI down by one.
        listView.addHeaderView(headView);

        baiduMap = mapView.getMap();
        centerPoint = baiduMap.getMapStatus().targetScreen;
        baiduMap.setOnMapTouchListener(this);
        baiduMap.setMyLocationEnabled(true);
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(false);
        option.setCoorType("bd09ll");       //设置返回经纬度坐标类型
        option.setScanSpan(0);
        locationClient.setLocOption(option);
        // Starting the client leads to onReceiveLocation, which centers the map on the fix and
        // geocodes it.
        locationClient.start();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the header, and its tag holds the LatLng from the last reverse
                // geocode. With no tag yet, the coordinates stay unchanged but the map still
                // recenters.
                if (i == 0) {
                    if (addressText.getTag() != null) {
                        LatLng latLng = (LatLng) addressText.getTag();
                        latitude = latLng.latitude;
                        longitude = latLng.longitude;
                        flagImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    // POIs start at position 1, so tapping position 3 reads poiList.get(2).
                    latitude = poiList.get(i - 1).location.latitude;
                    longitude = poiList.get(i - 1).location.longitude;
                    flagImage.setVisibility(View.GONE);
                }
                // The adapter is given the raw list position, header included.
                poiAdapter.setSelectedPosition(i);
                poiAdapter.notifyDataSetChanged();
                moveMapToLocation();
            }
        });
    }

    private void reverseGeocode() {
        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
        LatLng latLng = new LatLng(latitude, longitude);
        option.location(latLng);
        geoCoder.reverseGeoCode(option);
    }

    /**
     * The int becomes the request code for startActivityForResult, so the caller's
     * onActivityResult must match that value.
     */
    public static void start(Activity context, int resultCode) {
        Intent intent = new Intent();
        intent.setClass(context, RequestLcationAc.class);
        context.startActivityForResult(intent, resultCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 564 && resultCode == Activity.RESULT_OK) {
            // A missing extra falls back to 0.
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            moveMapToLocation();
            reverseGeocode();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_request_laction);
        initViews();
        initGeoCoderAndAdapter();
    }

    @Override
    protected void onDestroy() {
        // Location updates stop first. mapView is then set to null so that a late
        // onReceiveLocation returns early.
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        geoCoder.destroy();
        super.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult result) {

    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        System.out.println("----------");
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null or failed result leaves the header and list as they were.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        addressText.setText(result.getAddress());
        // The tag lets a later tap on the header restore this exact point.
        addressText.setTag(result.getLocation());

        // The list is replaced rather than appended, so it shows only the POIs of the latest
        // result.
        poiList.clear();
        if (result.getPoiList() != null) {
            poiList.addAll(result.getPoiList());
        }
        poiAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // mapView is null after onDestroy, so a fix that arrives late is ignored.
        if (location == null || mapView == null) {
            return;
        }
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        moveMapToLocation();
        reverseGeocode();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onTouch(MotionEvent event) {
        int action = event.getAction();
        // Only the end of a gesture counts, so a drag triggers one reverse geocode instead of one
        // per move event.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            centerPoint = baiduMap.getMapStatus().targetScreen;
            LatLng latLng = baiduMap.getProjection().fromScreenLocation(centerPoint);
            latitude = latLng.latitude;
            longitude = latLng.longitude;
            reverseGeocode();
        }
    }
}
