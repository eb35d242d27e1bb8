/*
 * Shows a Baidu map with one draggable marker per city, built from two parallel string arrays.
 * Tapping a marker opens an info window with the province, city, coordinates and a daily
 * sunshine-hours figure. onCreate wires the map-type and my-location clicks, starts the location
 * client and adds the markers. LocationReceiver applies the first accepted fix, centers the map at
 * zoom 6 and stops the client, which the my-location view starts again. Pause, resume and destroy
 * are forwarded to the MapView, and onDestroy nulls mapView so later location results are dropped.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.meldatia.base.BaseActivity;

import java.text.DecimalFormat;

/**
 * 全国各城市标准日照时间散点图（数据来源：Meteonorm）
 */
public class GuangZhaoZhiShuAc1 extends BaseActivity implements
        OnGetGeoCoderResultListener {

    MapView mapView; //地图视图
    BaiduMap baiduMap; //地图引擎
    private Button satelliteButton;
    private Button flatMapButton;
    private RelativeLayout myLocationLayout;
    // 定位相关
    LocationClient locationClient;


    /**
     * Each entry is "latitude,longitude" and is split on the comma in addMarkers and again in the
     * marker-click lookup. Index i must describe the same city as cityInfos[i], because the lookup
     * reads the info by the index of the matching coordinate.
     */
    String[] cityCoordinates = {"39.92998356493645,116.3956367734679707", "31.249158854340077,121.487897150100407",
            "39.14392836430452,117.2108130915525707", "29.544604694929404,106.5306342947685507",
            "45.77321991839809,126.6577082317132207", "43.89833539851391,125.313636588214907",
            "41.80863853289264,123.4327824775332707", "40.82831846365673,111.6603450403905807",
            "38.04895817253725,114.5220769035273507", "37.89027563008513,112.5508622415970307",
            "36.68278009638923,117.0249626645932307", "34.75660739500737,113.6496425922367607",
            "34.277798480927146,108.9530947758047307", "36.064222899254034,103.823303194965427",
            "38.50262072950416,106.2064717807165407", "36.64073701925273,101.7679173067501607",
            "43.840377161139955,87.5649795665356407", "31.866940344037772,117.28269549846107",
            "32.05723328314029,118.778068748700907", "30.259243447717978,120.2193729902952307",
            "28.213472262588127,112.9793449723925807", "28.68957380171278,115.893519910239207",
            "30.58107868605612,114.3161942636955107", "30.67994261248015,104.0679207683875207",
            "26.62990641848631,106.709172514817707", "26.047125253120846,119.3302122139021307",
            "24.086950370822702,121.9738624475082707", "23.120048437340735,113.3076486870157707",
            "20.02206855986374,110.3307989737586907", "22.806489937268527,108.2972329270525307",
            "25.049150236168376,102.7145965574223507", "29.662553295957913,91.11188496716765"};

    //各个省的城市数据
    public String[] cityInfos = {"--,北京市,4.06h\u00a0","--,上海市,3.52h","--,天津市,3.91h","--,重庆市,2.37h",
            "黑龙江省,哈尔滨市,3.6h","吉林省,长春市,3.82h","辽宁省,沈阳市,3.74h","内蒙古自治区,呼和浩特市,4.29h",
            "河北省,石家庄市,4.29h","山西省,太原市,3.88h","山东省,济南市,3.80h","河南省,郑州市,3.74h",
            "陕西省,西安市,3.46h","甘肃省,兰州市,4.01h","宁夏回族自治区,银川市,4.6h","青海省,西宁市,4.46h",
            "新疆省,乌鲁木齐市,4.33h","安徽省,合肥市,3.41h","江苏省,南京市,3.51h","浙江省,杭州市,3.29h","湖南省,长沙市,3.14h",
            "江西省,南昌市,3.47h","湖北省,武汉市,3.42h","四川省,成都市,2.70h","贵州省,贵阳市,2.89h","福建省,福州市,3.43h",
            "台湾省,台北市,3.73h","广东省,广州市,3.32h","海南省,海口市,4.27h\u00a0","广西壮族自治区,南宁市,3.54h",
            "云南省,昆明市,4.12h","西藏自治区,拉萨市,5.3h"};

    //定位图标
    BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.location1);

    /**
     * 批量添加覆盖物
     */
    public void addMarkers() {
        // Every coordinate pair becomes one marker with the shared markerIcon at z-index 9. The
        // returned overlay is not kept, so a marker is tied back to its city only through its
        // position in the click listener.
        for (int i = 0; i < cityCoordinates.length; i++) {
            String[] lats = cityCoordinates[i].split(",");
            // Double.valueOf throws NumberFormatException on a malformed entry, and since
            // addMarkers runs inside onCreate that would abort the screen's creation.
            LatLng point = new LatLng(Double.valueOf(lats[0]), Double.valueOf(lats[1]));
            MarkerOptions option = new MarkerOptions().position(point).icon(markerIcon).
                    zIndex(9).draggable(true);
            baiduMap.addOverlay(option);
        }
    }

    /**
     * 定位sdk接收位置信息端
     */
    public class LocationReceiver implements BDLocationListener {
        /**
         * Puts a fix on the my-location layer and recenters the map on it, reading baiduMap and
         * locationClient from the activity.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mapView == null) {
                return;
            }
            int locType = location.getLocType();
            // Only the three type codes listed here are accepted. For any other code the method
            // returns before locationClient.stop(), so the client is left running.
            if (locType != 61 && locType != 161 && locType != 66) {
                // A failed fix is ignored; the "my location" button locates again.
                return;
            }
            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // 设置定位数据
            baiduMap.setMyLocationData(locData);
            // The camera moves to the device position at zoom 6 rather than to a city marker, and
            // the direction set above is the constant 100, not a sensor reading.
            LatLng latlng = new LatLng(location.getLatitude(),
                    location.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(latlng).zoom(6.0f);
            // The client is stopped right after this first accepted fix, so recentering again
            // needs another start() from the my-location click.
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            //停止定位
            locationClient.stop();
        }
    }


    /**
     * One listener instance is registered in onCreate, and it uses fields of the activity.
     * baiduMap must therefore be assigned before the client is started.
     */
    public LocationReceiver locationListener = new LocationReceiver();

    /**
     * The base class handles the click first. The switch then reacts to the three views registered
     * in onCreate, either restarting location or switching between normal and satellite tiles.
     */
    @Override
    public void onClick(android.view.View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_mylocation://点击回到我的位置
                //重新启动定位
                locationClient.start();
                break;
            case R.id.btn_pingmian:
                baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                break;
            case R.id.btn_weixing://卫星视图
                baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_guangzhaozhishu1);
        bindBackButton(this);
        setActionBarTitleText(this, "全国标准日照时间(来源:Meteonorm)");

        satelliteButton = (Button) findViewById(R.id.btn_weixing);
        flatMapButton = (Button) findViewById(R.id.btn_pingmian);
        myLocationLayout = (RelativeLayout) findViewById(R.id.rl_mylocation);
        satelliteButton.setOnClickListener(this);
        flatMapButton.setOnClickListener(this);
        myLocationLayout.setOnClickListener(this);
        // mapView and baiduMap are assigned before the location client starts and before
        // addMarkers runs, since both the receiver and addMarkers call into baiduMap.
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        //设置为true表示开启定位图层
        baiduMap.setMyLocationEnabled(true);
        // 初始化百度定位sdk，获取定位当前位置
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1); // 多长时间定位一次，毫秒
        locationClient.setLocOption(option);
        locationClient.start();
        addMarkers();
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) { //当点击标签时回调
                final LatLng latLng = marker.getPosition();
                // Rounds each coordinate to two decimals for display only, e.g. 39.92998356493645
                // becomes "39.93". The lookup below still compares the unrounded values.
                DecimalFormat df = new DecimalFormat("#.00");

                String lati = df.format(latLng.latitude);
                String lng = df.format(latLng.longitude);
                LayoutInflater inflater = LayoutInflater.from(GuangZhaoZhiShuAc1.this);
                View infoWindowItem = inflater.inflate(R.layout.baidumap_infowindow_inflater, null);
                TextView tvCity = (TextView) infoWindowItem
                        .findViewById(R.id.tv_city_bdinflater);
                TextView tvCoord = (TextView) infoWindowItem
                        .findViewById(R.id.tv_jingweidu_bdinflater);
                TextView tvRZSJ = (TextView) infoWindowItem.findViewById(R.id.tv_rzsj_nasa);
                TextView tvPrivnce = (TextView) infoWindowItem.
                        findViewById(R.id.tv_privnce_bdinflater);
                // -47 is the vertical offset of the window from the marker position. The window
                // wraps the same inflated view whose text views are filled in the loop below.
                InfoWindow info = new InfoWindow(infoWindowItem, latLng, -47);
                // Finds the city by exact double equality between the tapped marker's position and
                // each coordinate string parsed again. cityInfos[i] holds "province,city,hours",
                // with "--" as the province in the first four entries. If nothing matches, the
                // window still opens with the layout's default texts.
                for (int i = 0; i < cityInfos.length; i++) {
                    double itemLat = Double.valueOf(cityCoordinates[i].split(",")[0]).doubleValue();
                    double itemLng = Double.valueOf(cityCoordinates[i].split(",")[1]).doubleValue();

                    if (latLng.latitude == itemLat && latLng.longitude == itemLng) {
                        String provinceNm = cityInfos[i].split(",")[0].trim();
                        String cityName = cityInfos[i].split(",")[1].trim();
                        String rzsj = cityInfos[i].split(",")[2].trim();
                        tvPrivnce.setText(provinceNm);
                        tvCity.setText(cityName);
                        // Longitude is shown first, e.g. "116.40 , 39.93" for the first entry.
                        tvCoord.setText(lng + " , " + lati);
                        tvRZSJ.setText(rzsj);
                    }
                }
                baiduMap.showInfoWindow(info);
                return false;
            }
        });
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Tapping any other spot on the map closes the open info window.
                baiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
    }

    /**
     * Location and the my-location layer are shut down before the MapView is destroyed. After
     * mapView is set to null, LocationReceiver returns early for any result delivered afterwards.
     */
    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        locationClient.stop();
        // 关闭定位图层
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }



    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    /**
     * On a null or failed result only the apology text is toasted. On success every overlay is
     * cleared, including the city markers from addMarkers, before the camera moves to the result
     * and the address is toasted.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        String address = "抱歉，未能找到结果";
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, address, Toast.LENGTH_LONG).show();
            return;
        }
        baiduMap.clear();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
                .getLocation()));
        address = result.getAddress();

        Toast.makeText(this, address, Toast.LENGTH_LONG).show();
    }


    @Override
    protected void onPause() {
        // The MapView is paused before the activity, and in onResume it is resumed before the
        // activity's own resume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }
}
