/*
 * Lets the user tap points on a satellite map to outline an area, then shows its area, capacity,
 * investment and yearly generation. The measure button turns map taps on, and each tap adds a
 * marker and redraws the line or polygon. The result button asks for a data source; calculateArea
 * derives capacity and investment locally, then reverse-geocodes the first point and posts a
 * request. The reply arrives in onSuccess2, which turns it into yearly power. At start a location
 * client centers the map once, and address search results come back through onActivityResult,
 * replacing the drawing with one marker.
 */
package com.meldatia.guangfubao;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.meldatia.base.BaseActivity;
import com.meldatia.dialog.AlertDialogs;
import com.meldatia.tool.MyApp;
import com.meldatia.tool.UiUtil;
import com.google.android.gms.analytics.Tracker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 投资测算(地图测绘)
 */
@Deprecated
public class InvestMapAc extends BaseActivity implements BDLocationListener, BaiduMap.OnMapClickListener {
    /**
     * Result panel; it stays hidden until a calculation runs and is hidden again whenever the
     * drawing changes.
     */
    private View detailsView;
    private TextureMapView mapView;
    private TextView measureButton, clearButton, resultButton, backButton,
            areaText, capacityText, investText, powerText;
    private LinearLayout bottomLayout;

    private BaiduMap baiduMap;
    private LocationClient locationClient;
    /**
     * Tapped points in tap order; created on the first map tap and kept the same length and order
     * as overlays, which the undo button relies on.
     */
    private List<LatLng> points;
    /**
     * Marker overlays, one for each entry in points, at the same index.
     */
    private List<Overlay> overlays;
    private BitmapDescriptor measureIcon;
    private BitmapDescriptor locationIcon;
    /**
     * Current line or polygon; removed and re-added on every redraw.
     */
    private Overlay polylineOverlay;
    /**
     * Marker for the last searched address; at most one exists at a time.
     */
    private Overlay locationOverlay;

    /**
     * Set to 1 when Meteonorm is picked and 2 when NASA is picked; onSuccess2 uses the Meteonorm
     * value only for 1, and the NASA value otherwise, including the initial 0.
     */
    private int dataSource = 0;

    private Tracker tracker;

    /**
     * 除以10,四舍五入
     *
     * @param str
     * @return
     */
    private String getNum(String str) {
        // Rounding mode 4 is BigDecimal.ROUND_HALF_UP, and the result keeps the scale of the
        // parsed input; for example, "1234.56" gives 123.456, rounded to 123.46. Input that does
        // not parse, including an empty string, returns an empty string.
        try {
            BigDecimal divisor = new BigDecimal(str);
            BigDecimal dividend = new BigDecimal("10");
            BigDecimal result = divisor.divide(dividend, 4);
            return result.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 乘以8再除以10,四舍五入
     *
     * @param str
     * @return
     */
    private String getKYNum(String str) {
        // Multiplying by the scale-0 value 8 keeps the input's scale, and the division rounds half
        // up at that scale; for example, "123.46" becomes 987.68, then 98.768, shown as 98.77. An
        // empty string from getNum fails to parse here too, so it also returns an empty string.
        try {
            BigDecimal result = new BigDecimal(str);
            BigDecimal m1 = new BigDecimal("8");
            BigDecimal m2 = new BigDecimal("10");
            result = result.multiply(m1).divide(m2, 4);
            return result.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private void initViews() {
        // 绑定返回按钮
        bindBackButton(this);
        // 设置标题
        setActionBarTitle(this, R.string.title_activity_touzihuice);

        // 右上角搜索按钮
        ImageView actionButton = (ImageView) findViewById(R.id.img_open_popupmenu);
        actionButton.setImageResource(R.drawable.ic_action_search);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchAddressAc.start(InvestMapAc.this);
            }
        });

        // Analytics tracker read in onResume, which skips screen reporting when it is null.
        tracker = ((MyApp) getApplication()).getTracker();
        measureIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_measure);


        detailsView = findViewById(R.id.in_details);
        detailsView.setVisibility(View.GONE);

        mapView = (TextureMapView) findViewById(R.id.map_invest);
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        baiduMap.setTrafficEnabled(false);

        measureButton = (TextView) findViewById(R.id.btn_measure);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        clearButton = (TextView) findViewById(R.id.btn_clear);
        resultButton = (TextView) findViewById(R.id.btn_result);
        backButton = (TextView) findViewById(R.id.btn_back);
        areaText = (TextView) findViewById(R.id.tv_area_num);
        capacityText = (TextView) findViewById(R.id.tv_capa_num);
        investText = (TextView) findViewById(R.id.tv_inve_num);
        powerText = (TextView) findViewById(R.id.tv_power_num);
        clearButton.setOnClickListener(this);
        resultButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        measureButton.setOnClickListener(this);

        // 默认关闭测量模式
        bottomLayout.setVisibility(View.INVISIBLE);
    }

    private void clearOverlays() {
        // overlays is null until the first map tap, so clearing before any tap does nothing.
        if (overlays != null) {
            for (Overlay overlay : overlays) {
                overlay.remove();
            }
            overlays.clear();
        }

    }

    // 移动地图到指定位置
    private void moveMapTo(LatLng latlng) {
        MapStatus.Builder builder = new MapStatus.Builder();
        // Animates to the point at a fixed zoom of 20; this is used both for the first location
        // fix and for search results.
        builder.target(latlng).zoom(20.0F);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder
                .build()));
    }

    private void clearPoints() {
        if (points != null) points.clear();
    }

    private void removePolyline() {
        // Takes the shape off the map but leaves the field set; the next drawShape replaces it.
        if (baiduMap != null && polylineOverlay != null) {
            polylineOverlay.remove();
        }
    }

    private void calculateArea() {
        String string = UiUtil.calculateArea(points);
        // The helper's result is checked as text: a minus sign or more than nine characters counts
        // as an area that cannot be computed, so all four outputs show "--" while the panel still
        // opens.
        if (string.contains("-") || string.length() > 9) {
            areaText.setText("--");
            capacityText.setText("--");
            investText.setText("--");
            powerText.setText("--");
            detailsView.setVisibility(View.VISIBLE);
            showToast("抱歉，您所绘制图形无法计算面积!");

        } else {
            // Capacity is area divided by 10 and investment is capacity times 0.8; for example,
            // area 1234.56 gives capacity 123.46 and investment 98.77.
            String cr_num = getNum(string);
            String ky_num = getKYNum(cr_num);
            areaText.setText(string);
            capacityText.setText(cr_num);
            investText.setText(ky_num);

            // 计算发电量
            final GeoCoder geoCoder = GeoCoder.newInstance();
            // Only the first tapped point is reverse-geocoded, and its coordinates and region are
            // sent for the whole outline.
            final LatLng firstPoint = points.get(0);
            ReverseGeoCodeOption geoOption = new ReverseGeoCodeOption();
            geoOption.location(firstPoint);
            geoCoder.reverseGeoCode(geoOption);
            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

                @Override
                public void onGetReverseGeoCodeResult(
                        ReverseGeoCodeResult reverseGeoCodeResult) {
                    // The geocoder is a one-off instance and is released as soon as its reply
                    // arrives.
                    geoCoder.destroy();

                    if (null != reverseGeoCodeResult
                            && reverseGeoCodeResult.getAddressDetail() != null) {
                        ReverseGeoCodeResult.AddressComponent address = reverseGeoCodeResult.getAddressDetail();
                        // params is shared request state from BaseActivity; it is cleared so no
                        // values from an earlier request are sent.
                        params.clear();
                        params.put("jingdu", String.valueOf(firstPoint.longitude));
                        params.put("weidu", String.valueOf(firstPoint.latitude));
                        params.put("area", address.province + address.city + address.district);
                        // Request type 2 makes the reply come back through onSuccess2 with num 2,
                        // where yearly generation is computed.
                        requestPostWithType("http://203.0.113.10/app/getNaSaData1_4/select",
                                params, "获取光照小时数", 2);

                    } else {
                        showToast("无法获取该地区坐标!");
                    }
                }

                @Override
                public void onGetGeoCodeResult(GeoCodeResult arg0) {
                }
            });
        }
    }

    // 连线
    private void drawShape() {
        // Fewer than two points draw nothing; the caller must already have removed the previous
        // shape, as onMapClick and the undo button do.
        int size = points.size();
        if (size <= 1)
            return;


        OverlayOptions polylineOption;
        // Two points form a line, and three or more form a filled closed polygon through the
        // points in tap order, both with stroke width 5.
        if (size == 2) {
            // 直线
            polylineOption = new PolylineOptions().width(5)
                    .color(0xAAFF0000).points(points);
        } else {// 闭合区域(至少大于2个标注点)
            polylineOption = new PolygonOptions().points(points)
                    .stroke(new Stroke(5, 0xAAFF0000))
                    .fillColor(0xAAFFFF00);
        }
        // 在地图上添加最新的线或面
        polylineOverlay = baiduMap.addOverlay(polylineOption);
    }

    // 添加地图标注
    private Overlay addMarker(BitmapDescriptor bitmapDescriptor, LatLng latLng) {

        MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                .icon(bitmapDescriptor).draggable(false);
        Overlay overlay = baiduMap.addOverlay(markerOptions);
        return overlay;
    }

    private void initLocation() {
        // Enables the my-location layer and starts a client asking for bd09ll coordinates with
        // address details; fixes arrive asynchronously in onReceiveLocation.
        baiduMap.setMyLocationEnabled(true);
        locationClient = new LocationClient(this);
        // 实现BDLocationListener接口,这个接口用于接收异步返回的定位结果,参数为BDLocation类型参数
        locationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        // 设置是否需要地址信息，默认为无地址
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * 网络请求回调 2.获取光照小时数
     */
    @Override
    protected void onSuccess2(String result, String mes, int num) {
        super.onSuccess2(result, mes, num);
        // Only request type 2 is handled here; other types go only to the base class.
        if (num == 2) {
            try {
                detailsView.setVisibility(View.VISIBLE);
                JSONObject jsonObject = new JSONObject(result);
                String powerStr = jsonObject.getString("mn");
                String nasaStr = jsonObject.getString("nasa");
                // With Meteonorm chosen, an empty mn value shows 0 and stops; otherwise the nasa
                // value takes the place of powerStr.
                if (dataSource == 1) {
                    if (StringUtils.isEmpty(powerStr)) {
                        powerText.setText("0");
                        showToast("此处没有Meteonorm数据");
                        return;
                    }
                } else {
                    powerStr = nasaStr;
                }
                // Keeps the text before the last 'h' as the hours figure; a value with no 'h'
                // makes substring throw, and the catch shows "--".
                String power_num = powerStr.substring(0,
                        powerStr.lastIndexOf("h")).trim();
                // From here powerStr holds the capacity text, which areaNum parses.
                powerStr = capacityText.getText().toString();
                // Yearly power is hours times 292 times capacity divided by 10000, rounded half up
                // to 2 places; for example, 4.2 h and capacity 12.35 give 1226.4, then 15146.04,
                // then 1.514604, shown as 1.51.
                BigDecimal powerNum = new BigDecimal(power_num);
                BigDecimal sunlight = new BigDecimal("292");
                powerNum = powerNum.multiply(sunlight);
                BigDecimal areaNum = new BigDecimal(powerStr);
                BigDecimal yearPower = powerNum.multiply(areaNum).divide(
                        new BigDecimal("10000"), 2, BigDecimal.ROUND_HALF_UP);
                powerText.setText(yearPower.toString());
            } catch (Exception e) {
                e.printStackTrace();
                powerText.setText("--");
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Data is read only for the search request code with RESULT_OK, so a cancelled search
        // changes nothing.
        if (requestCode == SearchAddressAc.requestCode
                && resultCode == RESULT_OK) {
            // Missing extras default to 0, so a latitude or longitude of 0 is treated as no
            // address found.
            double lat = data.getDoubleExtra("latitude", 0);
            double lon = data.getDoubleExtra("longitude", 0);
            // A returned search always wipes the current drawing and results, even when no address
            // came back.
            removePolyline();
            clearPoints();
            clearOverlays();
            detailsView.setVisibility(View.GONE);
            if (lat != 0 && lon != 0) {
                LatLng latLng = new LatLng(lat, lon);

                // The icon is loaded lazily on the first successful search and recycled in
                // onDestroy.
                if (locationIcon == null) {
                    locationIcon = BitmapDescriptorFactory
                            .fromResource(R.drawable.location1);
                }
                // 清除原有标注
                if (locationOverlay != null) {
                    locationOverlay.remove();
                    locationOverlay = null;
                }
                // 添加新标注
                locationOverlay = addMarker(locationIcon, latLng);
                moveMapTo(latLng);
            } else {
                showToast("搜索地址不存在");
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_measure:
                // Any toggle hides old results, since they may no longer match the drawing.
                if (detailsView.getVisibility() != View.GONE) {
                    detailsView.setVisibility(View.GONE);
                }
                // 切换测量模式
                if (bottomLayout.getVisibility() == View.INVISIBLE) {
                    // 打开测量模式
                    baiduMap.showMapPoi(false);
                    // Map taps reach onMapClick only while this listener is set, so points are
                    // collected only in measurement mode.
                    baiduMap.setOnMapClickListener(this);
                    bottomLayout.setVisibility(View.VISIBLE);
                    measureButton
                            .setTextColor(getResources().getColor(
                                    R.color.actionsheet_blue));
                } else {
                    // 关闭测量模式
                    removePolyline();
                    // Turning measurement off drops all points, markers and the shape, so the next
                    // session starts empty.
                    clearPoints();
                    clearOverlays();
                    baiduMap.showMapPoi(true);
                    bottomLayout.setVisibility(View.INVISIBLE);
                    measureButton.setTextColor(getResources().getColor(
                            R.color.text_colorred));
                    // Removing the listener stops onMapClick from adding points.
                    baiduMap.setOnMapClickListener(null);
                }
                break;
            case R.id.btn_clear:
                detailsView.setVisibility(View.GONE);
                removePolyline();
                clearPoints();
                clearOverlays();
                break;

            case R.id.btn_back:
                if (points != null && points.size() != 0) {
                    detailsView.setVisibility(View.GONE);
                    removePolyline();
                    // Undo relies on overlays and points having the same length; for example, with
                    // 4 points index 3 is dropped from both lists and the shape is redrawn from 3
                    // points.
                    int length = overlays.size() - 1;
                    overlays.get(length).remove();
                    overlays.remove(length);
                    points.remove(length);
                    drawShape();
                }
                break;
            case R.id.btn_result:
                // An area needs at least three points; the dialog's first button picks Meteonorm
                // and the second NASA, and each then runs calculateArea.
                if (points != null && points.size() > 2) {
                    AlertDialogs.showTwoButtonDialog("Meteonorm", "NASA", "选择数据来源", this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dataSource = 1;
                            dialog.dismiss();
                            calculateArea();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dataSource = 2;
                            dialog.dismiss();
                            calculateArea();
                        }
                    });
                } else {
                    showToast("请绘制图形");
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_invest_map);
        initViews();
        initLocation();
    }

    @Override
    protected void onDestroy() {
        // Stops location updates before the map is destroyed; mapView is then set to null, so a
        // late fix returns early in onReceiveLocation.
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        // Frees both bitmap descriptors; locationIcon exists only after a successful search.
        if (measureIcon != null) measureIcon.recycle();
        if (locationIcon != null) locationIcon.recycle();
        super.onDestroy();
    }

    @Override
    public void onMapClick(LatLng point) {
        // Lists are created lazily; each tap appends one point and one marker, keeping the two
        // lists aligned.
        if (points == null) points = new ArrayList<>();
        points.add(point);
        // The old shape is removed before drawShape adds one that includes the new point, so only
        // one shape is on the map.
        if (polylineOverlay != null) {
            polylineOverlay.remove();
        }
        if (overlays == null) overlays = new ArrayList<>();
        Overlay overlay = addMarker(measureIcon, point);
        overlays.add(overlay);
        // 绘制线面
        drawShape();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步,当activity挂起时需调用MapView.onPause()
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // mapView is null after onDestroy, so a fix arriving late is dropped.
        if (location == null || mapView == null) {
            return;
        }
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
        // 设置定位数据
        baiduMap.setMyLocationData(locData);
        moveMapTo(latLng);
        // The client is stopped after the first accepted fix, so the map centers on the user only
        // once.
        locationClient.stop();
    }

    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步,当activity恢复时需调用MapView.onResume()
        mapView.onResume();
        // Each resume sends one screen view under the screen title.
        if (tracker != null) {
            // 记录屏幕名
            tracker.setScreenName(getString(R.string.title_activity_touzihuice));
            // 发送一次屏幕浏览
            tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
