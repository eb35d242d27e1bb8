/*
 * Lets the user outline a site on a satellite map and estimates its area, capacity, investment and
 * yearly power. In measure mode each map tap appends a point to points and a marker to overlays at
 * the same index, and the single shape overlay is rebuilt from points. The result button asks for
 * a data source, then calculateArea derives area, capacity (area / 10) and investment (capacity ×
 * 8 / 10) and reverse-geocodes the first point to request solar data, whose reply onSuccess turns
 * into power. Location starts with each created view and stops after the first accepted fix, and
 * an address picked in SearchAddressAc clears the drawing and drops one search marker.
 */
package com.meldatia.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.util.StringUtils;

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
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.meldatia.base.BaseFragment;
import com.meldatia.dialog.AlertDialogs;
import com.meldatia.guangfubao.R;
import com.meldatia.guangfubao.SearchAddressAc;
import com.meldatia.tool.MyApp;
import com.meldatia.tool.UiUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 投资地图
 */
public class InvestMapFragment extends BaseFragment implements
        BDLocationListener, BaiduMap.OnMapClickListener, View.OnClickListener {

    /**
     * Inflated once and reused, so a later onCreateView returns the same view tree.
     */
    private View rootView;
    private Tracker tracker;

    public static InvestMapFragment newInstance() {
        return new InvestMapFragment();
    }

	/* 地图 */

    private TextureMapView mapView;
    private BaiduMap baiduMap;
    private BitmapDescriptor measureIcon;
    private TextView measureButton;
    private LinearLayout bottomLayout; // 底部布局
    private TextView clearButton;
    private TextView resultButton;
    private TextView backButton;
    private BitmapDescriptor locationIcon; // 定位
    private LocationClient locationClient; // 定位客户端
    /**
     * Created lazily on the first tap and only cleared afterwards, so null and empty both mean
     * nothing is drawn.
     */
    private List<LatLng> points; // 绘画点

    private TextView areaText; // 面积
    private TextView capacityText; // 容量
    private TextView investText; // 投资
    private TextView powerText; // 年发电量
    /**
     * Hidden whenever the drawing changes and shown once results or placeholders are written.
     */
    private View detailsView; // 详情LinearLayout

    @Override
    protected void onSuccess(String allData, String url, int requestType) {
        // Only request number 2, the solar data request sent from calculateArea, is handled here.
        super.onSuccess(allData, url, requestType);
        if (requestType == 2) {
            try {
                detailsView.setVisibility(View.VISIBLE);
                JSONObject obj = new JSONObject(allData);
                String jsonMn = obj.getString("mn");
                String jsonNasa = obj.getString("nasa");

                // NASA is the default, so dataSource 0 and 2 both use the nasa value and only 1
                // switches to mn.
                String json = jsonNasa;
                if (dataSource == 1) { // Meteonorm
                    // With no Meteonorm value, power shows 0 and the method returns before any
                    // parsing.
                    if (StringUtils.isEmpty(jsonMn)) {
                        powerText.setText("0");
                        showToast("此处没有Meteonorm数据");
                        return;
                    } else {
                        json = jsonMn;
                    }
                }
                // Keeps the trimmed text before the last 'h', so "1500 h" becomes "1500"; with no
                // 'h', lastIndexOf gives -1, substring throws and the catch shows "--".
                String newjson = json.substring(0, json.lastIndexOf("h")).trim();
                BigDecimal solar = new BigDecimal(newjson); // 参1
                BigDecimal dissipationRatio = new BigDecimal("292"); // 参2

                // Capacity is read back from capacityText rather than recomputed from the
                // drawn points.
                String capacityNum = capacityText.getText().toString();
                // If capacityText holds "" or "--" the constructor throws and power shows "--".
                BigDecimal capacity = new BigDecimal(capacityNum); // 参3

                // Power = solar × 292 × capacity / 10000, rounded half up to two places: solar
                // 1500 and capacity 12.35 give 1500 × 292 = 438000, × 12.35 = 5409300, / 10000 =
                // 540.93.
                String power = solar.multiply(dissipationRatio)
                        .multiply(capacity).divide(new BigDecimal("10000"), 2, BigDecimal.ROUND_HALF_UP)
                        .toString();  // 保留2位
                powerText.setText(power);
            } catch (Exception e) {
                e.printStackTrace();
                powerText.setText("--");
            }
        }
    }

    /**
     * 除以10
     */
    private String divideByTen(String areaText) {
        // The two-argument divide keeps the dividend's scale and rounds with mode 4
        // (ROUND_HALF_UP), so "123.45" gives 12.345 rounded to "12.35" and "120" gives "12";
        // non-numeric input returns "".
        try {
            return new BigDecimal(areaText).divide(new BigDecimal("10"), 4).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Multiplying adds scales and the divide keeps that scale, rounding half up: "12.35" × 8 =
     * 98.80, / 10 = 9.880 kept at scale 2 as "9.88"; empty or non-numeric input, such as a failed
     * divideByTen result, returns "".
     */
    private String calculateEightTenths(String capaText) {
        try {
            BigDecimal zhongyaojia = new BigDecimal(capaText);
            BigDecimal price = new BigDecimal("8");
            BigDecimal ten = new BigDecimal("10");
            return zhongyaojia.multiply(price).divide(ten, 4).toString();
        } catch (Exception e) {
            return "";
        }
    }


    private void initViews() {
        tracker = ((MyApp) activity.getApplication()).getTracker();
        measureIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_measure);

        detailsView = rootView.findViewById(R.id.in_details); // 布局
        detailsView.setVisibility(View.GONE);

        mapView = (TextureMapView) rootView.findViewById(R.id.map_invest);
        baiduMap = mapView.getMap();
        // Satellite imagery without traffic, results hidden and drawing controls invisible until
        // measure mode is switched on.
        baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        baiduMap.setTrafficEnabled(false); //不显示交通流量
        measureButton = (TextView) rootView.findViewById(R.id.btn_measure);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.ll_bottom);
        clearButton = (TextView) rootView.findViewById(R.id.btn_clear);
        resultButton = (TextView) rootView.findViewById(R.id.btn_result);
        backButton = (TextView) rootView.findViewById(R.id.btn_back); // 回退
        areaText = (TextView) rootView.findViewById(R.id.tv_area_num);
        capacityText = (TextView) rootView.findViewById(R.id.tv_capa_num);
        investText = (TextView) rootView.findViewById(R.id.tv_inve_num);
        powerText = (TextView) rootView.findViewById(R.id.tv_power_num);

        clearButton.setOnClickListener(this);
        resultButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        measureButton.setOnClickListener(this);
        // onClick tests this INVISIBLE state to decide whether the measure button turns measure
        // mode on or off.
        bottomLayout.setVisibility(View.INVISIBLE); // 初始时{绘制点}和{控制区域}隐藏
    }

    private void clearMarkers() {
        // Removes every marker from the map and empties the list but leaves points alone, so
        // callers pair it with clearPoints.
        if (overlays != null) {
            for (Overlay overlay : overlays) { // 采用增强型for批量remove点
                overlay.remove();
            }
            overlays.clear();
        }
    }

    /** 移动地图到position处 */
    private void moveMapTo(LatLng position) {
        // Animates to the point at a fixed zoom of 20 whatever the current zoom.
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(position).zoom(20.0f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder
                .build()));
    }

    /** 清除LatLng集合 */
    private void clearPoints() {
        if (points != null)
            points.clear();
    }

    /** 清除地图上的绘图层 */
    private void removeShapeOverlay() {
        // The shape leaves the map but the field keeps the reference until drawShape assigns the
        // next one.
        if (baiduMap != null && shapeOverlay != null) {
            shapeOverlay.remove();
        }
    }

    /** 计算区域 */
    private void calculateArea() {
        // The text from UiUtil.calculateArea is used only when it has no '-' and at most nine
        // characters; otherwise area, capacity, investment and power all show "--".
        String areas = UiUtil.calculateArea(points);
        if (!areas.contains("-") && areas.length() <= 9) {

            String areaNum = areas; // 面积
            String capacityNum = divideByTen(areaNum); // 容量 = 面积/10
            String investNum = calculateEightTenths(capacityNum); // 投资 = 容量*8/10

            areaText.setText(areas); // 面积
            capacityText.setText(capacityNum); // 容量
            investText.setText(investNum); // 投资

            // Reverse geocoding answers in a callback, so the coder and the first point are final
            // for it, and the callback destroys the coder before using the result.
            final GeoCoder mSearch = GeoCoder.newInstance();
            final LatLng firstPoint = points.get(0);
            ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
            reverseGeoCodeOption.location(firstPoint); // 标注第一个点的位置坐标
            mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    mSearch.destroy();
                    if (result != null && result.getAddressDetail() != null) {
                        ReverseGeoCodeResult.AddressComponent address = result.getAddressDetail();
                        params.clear();
                        // The first point's longitude and latitude go under jingdu and weidu, with
                        // province, city and district joined without separators as the area; the
                        // reply reaches onSuccess as request number 2.
                        params.put("jingdu", String.valueOf(firstPoint.longitude));
                        params.put("weidu", String.valueOf(firstPoint.latitude));
                        params.put("area", address.province + address.city + address.district);
                        requestPostWithType("http://203.0.113.10/app/getNaSaData1_4/select", params, "获取光照小时数", 2);
                    } else {
                        // Area, capacity and investment are already shown, but no power request is
                        // sent.
                        showToast("无法获取该地区坐标!");
                    }
                }

                @Override
                public void onGetGeoCodeResult(GeoCodeResult result) {
                    System.out.println();
                }
            });

            mSearch.reverseGeoCode(reverseGeoCodeOption);

        } else {
            areaText.setText("--");
            capacityText.setText("--");
            investText.setText("--");
            powerText.setText("--");
            detailsView.setVisibility(View.VISIBLE); // 显示“--”
            showToast("抱歉，您所绘制图形无法计算面积!");
        }
    }

    /** 绘制形状区域 */
    private void drawShape() {
        // add newest polygonOptions
        int size = points.size();
        // Fewer than two points draws nothing. Two points draw a line; three or more draw a filled
        // polygon with a fixed stroke width.
        if (size <= 1)
            return;

        OverlayOptions options = null;
        if (size == 2) {
            PolylineOptions lines = new PolylineOptions()
                    .width(5).color(0xAAFF0000).points(points);
            options = lines;
        } else {
            PolygonOptions polygonOptions = new PolygonOptions()
                    .points(points).stroke(new Stroke(5, 0xAAFF0000))
                    .fillColor(0xAAFFFF00);
            options = polygonOptions;
        }

        // Keeping the overlay lets onMapClick, the back button and the clear paths remove the old
        // shape before a new one is drawn.
        shapeOverlay = baiduMap.addOverlay(options);
    }

    /** 添加marker */
    private Overlay addMarker(BitmapDescriptor bitmapDescriptor, LatLng latLng) {
        // Returns the marker overlay so callers can remove it later; markers are not draggable, so
        // each stays where its point was tapped.
        MarkerOptions oo = new MarkerOptions().position(latLng)
                .icon(bitmapDescriptor).draggable(false);
        return baiduMap.addOverlay(oo);
    }

    /**
     * 开启定位，允许显示我的定位图标
     */
    private void startLocation() {
        // Any previous client is unregistered and stopped first so repeated calls do not leave two
        // clients reporting to this listener; the new one asks for bd09ll coordinates with address
        // details.
        baiduMap.setMyLocationEnabled(true); // 开启定位图层
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stop();
        }
        locationClient = new LocationClient(activity); // 定位客户端
        locationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true); // 需要地址信息
        locationClient.setLocOption(option);
        locationClient.start();
    }

    @Override
    public boolean onMapPoiClick(MapPoi arg0) {
        return false;
    }

    private Overlay shapeOverlay;
    /**
     * Markers for the drawn points in tap order; its size matches points, which the back button
     * relies on to drop the same index from both.
     */
    private List<Overlay> overlays;

    /*
     * 地图点击事件
     */
    @Override
    public void onMapClick(LatLng arg0) {

        // Runs only in measure mode, since the click listener is set when measure mode starts and
        // removed when it ends.
        if (points == null)
            points = new ArrayList<LatLng>(); // 初始化Lng集合

        points.add(arg0);

        // The old shape is removed before drawShape adds one for the new point set, so one shape
        // stays on the map.
        if (shapeOverlay != null)
            shapeOverlay.remove(); // 清除图形覆盖物

        // add Mark overlay
        if (overlays == null)
            overlays = new ArrayList<Overlay>();
        overlays.add(addMarker(measureIcon, arg0));

        drawShape(); // 绘制图形区域
    }

    /**
     * Set by the data source dialog just before calculateArea, so the reply handled in onSuccess
     * uses the choice made for that run.
     */
    private int dataSource = 0; // 0为未选此项 1为Meteonorm 2为NASA

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Undo drops the last point and its marker, then redraws; with one point left
                // drawShape draws nothing.
                if (points == null || points.size() == 0)
                    return;
                detailsView.setVisibility(View.GONE); // 隐藏详情布局
                removeShapeOverlay(); // 清除图形覆盖物
                int lastIndex = overlays.size() - 1;
                overlays.get(lastIndex).remove();
                overlays.remove(lastIndex);
                points.remove(lastIndex); // 把最后一个point 移除
                drawShape();
                break;
            case R.id.btn_measure:
                if (detailsView.getVisibility() != View.GONE)
                    detailsView.setVisibility(View.GONE); // 隐藏布局

                // Entering measure mode hides POIs and starts taking taps; leaving it clears
                // shape, points and markers and stops the taps, so no drawing survives leaving
                // measure mode.
                if (bottomLayout.getVisibility() == View.INVISIBLE) { // 当前隐藏

                    baiduMap.showMapPoi(false); // 隐藏地图兴趣点
                    baiduMap.setOnMapClickListener(this); // 设置地图点击事件的监听

                    bottomLayout.setVisibility(View.VISIBLE);
                    measureButton.setTextColor(getResources().getColor(R.color.actionsheet_blue));
                } else {

                    removeShapeOverlay(); // 清除形状
                    clearPoints(); // 清除集合的点
                    clearMarkers(); // 清除marker标注

                    baiduMap.showMapPoi(true);

                    bottomLayout.setVisibility(View.INVISIBLE);
                    measureButton.setTextColor(getResources().getColor(R.color.text_colorred));
                    baiduMap.setOnMapClickListener(null);
                }
                break;
            case R.id.btn_clear:
                detailsView.setVisibility(View.GONE); // 隐藏布局
                removeShapeOverlay(); // 清除图形覆盖物
                clearPoints(); // 清除点集合
                clearMarkers(); // 清除marker标注
                break;
            case R.id.btn_result:
                // At least three points are required, so a line alone cannot be measured.
                if (points == null || points.size() <= 2) {
                    showToast("请绘制图形");
                    return;
                }
                // The first button picks Meteonorm (1), the second NASA (2); both dismiss and then
                // run calculateArea with the new dataSource.
                AlertDialogs.showTwoButtonDialog("Meteonorm", "NASA",
                        "选择数据来源",activity,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dataSource = 1;
                                dialog.dismiss();
                                calculateArea();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dataSource = 2;
                                dialog.dismiss();
                                calculateArea();
                            }
                        });
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated once and kept; initViews and startLocation still run on every call, so
            // listeners are reattached and location restarts.
            rootView = inflater.inflate(R.layout.ac_invest_map, container, false);
        }
        initViews();
        startLocation();
        return rootView;
    }

    @Override
    public void onDestroy() {
		/* 销毁定位相关 */
        locationClient.stop();
        // Location is stopped and its layer disabled before the map view is destroyed, and icons
        // are recycled only if they were created.
        baiduMap.setMyLocationEnabled(false);
		/* 销毁地图相关 */
        mapView.onDestroy();
        mapView = null;
        if (measureIcon != null)
            measureIcon.recycle();
        if (locationIcon != null)
            locationIcon.recycle();

        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 定位请求回调函数
     *
     * @param location 定位结果
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        // map view 销毁后不在处理新接收的位置
        if (location == null || mapView == null)
            return;
        int locType = location.getLocType();
        if (locType != 61 && locType != 161 && locType != 66) {
            // A failed fix is ignored, so the map does not move to (0, 0).
            return;
        }

        LatLng latLng = new LatLng(location.getLatitude(),
                location.getLongitude());
        // 构造定位数据
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(0)
                .direction(100).latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        // The fix updates the location layer before the map animates there.
        baiduMap.setMyLocationData(locData);

        moveMapTo(latLng); // 移动到我所在的位置

        // Stopping after the first accepted fix centers the map once, so later fixes do not move
        // the view away from an area being drawn.
        locationClient.stop(); // 关闭locationClient
    }

    @Override
    public void onPause() {
        // The map view's pause and resume are forwarded so it follows the fragment lifecycle.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        if (tracker != null) {
            tracker.setScreenName(getString(R.string.title_activity_touzihuice));
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the address search is handled; the drawing and its results are
        // cleared before the found place is shown.
        if (requestCode == SearchAddressAc.requestCode
                && resultCode == Activity.RESULT_OK) {
            double latitude = data.getDoubleExtra("latitude", 0);
            double longitude = data.getDoubleExtra("longitude", 0);
            if (shapeOverlay != null)
                removeShapeOverlay();

            clearPoints(); // 清空点集合

            clearMarkers();
            detailsView.setVisibility(View.GONE);

            // A 0 in either coordinate, including the default for a missing extra, is treated as
            // not found.
            if (latitude != 0 && longitude != 0) {
                LatLng ll = new LatLng(latitude, longitude);
                // 构造图标
                if (locationIcon == null)
                    locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.location1);
                // Only one search marker is kept: the previous one is removed before the new one
                // is added, and because it is held apart from overlays, clearing the drawing
                // leaves it on the map.
                if (searchMarker != null) {
                    searchMarker.remove();
                    searchMarker = null;
                }

                searchMarker = addMarker(locationIcon, ll);  // 根据图标和经纬度 添加marker
                moveMapTo(ll);

            } else {
                showToast("搜索地址不存在");
            }
        }
    }

    /**
     * Marker from the latest address search, kept outside the measure overlays.
     */
    private Overlay searchMarker;


}
