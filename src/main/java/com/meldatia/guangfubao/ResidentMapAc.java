/*
 * Shows resident power stations on a map as a drill-down from provinces through cities, districts
 * and towns to single stations, where one level number picks which cached list is drawn. A marker
 * tap, or the first load, sets the level and the region key. It then either redraws from the cache
 * or posts a request, and the response is stored under that same level and key before drawing.
 * Zooming out past fixed thresholds steps back up to a cached level and redraws without moving the
 * camera. Tapping a leaf station fetches its details into a dialog, and a station picked on the
 * search screen is shown alone at level 5.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import app.common.util.JsonParser;

import app.user.PreferenceStore;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.meldatia.base.BaseActivity;
import com.meldatia.entity.ProvinceResdientEntity;
import com.meldatia.entity.StationInfo;
import com.meldatia.fragment.LoadFragment;
import com.meldatia.fragment.ResidentDialogFragment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity registers itself as the marker click listener in initViews, so every tap on a drawn
 * marker reaches onMarkerClick.
 */
public class ResidentMapAc extends BaseActivity implements
        BaiduMap.OnMarkerClickListener {
    private TextureMapView mapView;
    private BaiduMap baiduMap;
    // 0-4 依次显示 省、市、区县、村镇、电站标记,5 为搜索定位的单个电站
    private int mapLevel = 0;
    // 电站图标
    private String stationIcon;
    // 省级界别,不需要存放在map集合中,只需要用一份List即可
    private List<ProvinceResdientEntity> provinceEntities;
    // 市级界别
    private HashMap<String, List<ProvinceResdientEntity>> cityEntities;
    // 区县界别
    private HashMap<String, List<ProvinceResdientEntity>> areaEntities;
    // 村镇界别
    private HashMap<String, List<ProvinceResdientEntity>> townEntities;
    // 电站界别
    private HashMap<String, List<ProvinceResdientEntity>> stationEntities;
    // The four cache keys below hold the tapped region's id, as its request sends it, since
    // names repeat across regions.
    // 城市
    private String cityName = null;
    // 区县
    private String areaName = null;
    // 村镇
    private String townName = null;
    // 电站
    private String stationName = null;
    // 非电站级别的覆盖物
    private List<OverlayOptions> regionOverlays;
    // 电站级别的覆盖物
    private List<OverlayOptions> stationOverlays;
    // 标记view
    private MarkerHolder markerHolder;
    // 气泡view
    private PopHolder popHolder;
    // 对话框
    private LoadFragment loadingFragment;
    /**
     * Created on the first details response and reused after that; later details are written into
     * its existing arguments in showStationDialog.
     */
    private ResidentDialogFragment residentDialog;
    // 标题栏
    private ImageView backButton, searchImage;
    // 上次点击时间
    private long lastClickTime = 0L;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks up the map and title views and
        // starts the first load.
        setContentView(R.layout.ac_resident_map);
        initViews();
    }

    /**
     * 添加或更新Marker
     */
    private void updateOrAddMarker(ProvinceResdientEntity addEntity, List<OverlayOptions> overlays, int overLaysSize,
                                   int flag) {
        // flag is the index among entities that have coordinates, and overLaysSize is the list
        // size before this redraw, so indices past it append. Example: with 5 cached options and 8
        // drawable entities, slots 0-4 are reused and 5-7 are appended.
        if (flag >= overLaysSize) {
            overlays.add(buildMarkerOptions(addEntity));

        } else {
            MarkerOptions options = (MarkerOptions) overlays.get(flag);
            Bundle bundle = options.getExtraInfo();
            ProvinceResdientEntity entity = (ProvinceResdientEntity) bundle.getSerializable("remind");
            // When the same entity object already fills this slot, its position and icon are kept
            // as they are.
            if (entity == addEntity) {
                return;
            }
            // The old icon bitmap is recycled before a new one is rendered for the replacement
            // entity. The slot's bundle is then repointed, so a click on this marker reports the
            // new entity.
            options.getIcon().recycle();
            options.position(addEntity.getLatLng());
            options.icon(createMarkerIcon(addEntity));
            bundle.putSerializable("remind", addEntity);
        }

    }

    /**
     * 关闭加载进度条
     */
    private void dismissLoading() {
        if (loadingFragment != null) {
            // The loading dialog is dismissed when it is showing or not yet created; a created but
            // hidden dialog is left alone.
            if (loadingFragment.getDialog() == null || loadingFragment.getDialog().isShowing()) {
                loadingFragment.dismiss();
            }
        }
    }

    /**
     * 关闭电站的详情对话框
     */
    private void dismissResidentDialog() {
        if (residentDialog != null) {
            // Same rule as dismissLoading: dismiss when showing or not yet created.
            if (residentDialog.getDialog() == null || residentDialog.getDialog().isShowing()) {
                residentDialog.dismiss();
            }
        }
    }

    /**
     * 创建marker图标
     */
    private BitmapDescriptor createMarkerIcon(ProvinceResdientEntity entity) {
        // 判断条件(当前视图为电站级别)
        if (mapLevel == 4 || mapLevel == 5) {
            // Levels 4 and 5 use the bubble view with the name only. One shared view per holder is
            // filled and then rendered into a bitmap, so each marker keeps its own image. The
            // holder must be inflated before this is called.
            popHolder.titleView.setText(entity.getName());
            return BitmapDescriptorFactory.fromView(popHolder.popView);
        } else {
            // Region markers show the name and the household count; for example, a count of 12
            // gives 12户.
            markerHolder.titleView.setText(entity.getName());
            markerHolder.countView.setText(entity.getCount() + "户");
            return BitmapDescriptorFactory.fromView(markerHolder.markerView);
        }
    }

    /**
     * 创建扩展信息
     */
    private Bundle createMarkerExtraInfo(ProvinceResdientEntity entity) {
        Bundle bundle = new Bundle();
        // The entity is stored under the key remind, which onMarkerClick and updateOrAddMarker
        // read back.
        bundle.putSerializable("remind", entity);
        return bundle;
    }

    /**
     * 获取当前区县的站点信息
     */
    private List<ProvinceResdientEntity> getAreaEntities() {
        // Null means not loaded for the current key: the key is empty, the map is not created,
        // or it has no entry. loadCurrentLevel treats null as a reason to request.
        if (!TextUtils.isEmpty(areaName) && null != areaEntities) {
            if (areaEntities.get(areaName) != null) {
                return areaEntities.get(areaName);
            }
        }
        return null;
    }

    /**
     * 获取当前市内的站点信息
     */
    private List<ProvinceResdientEntity> getCityEntities() {
        // Same null rule as getAreaEntities, keyed by the city id set in onMarkerClick.
        if (!TextUtils.isEmpty(cityName) && null != cityEntities) {
            if (cityEntities.get(cityName) != null) {
                return cityEntities.get(cityName);
            }
        }
        return null;
    }

    /**
     * 获取当前电站下的站点信息
     */
    private List<ProvinceResdientEntity> getStationEntities() {
        if (!TextUtils.isEmpty(stationName) && null != stationEntities) {
            if (stationEntities.get(stationName) != null) {
                return stationEntities.get(stationName);
            }
        }
        return null;
    }

    /**
     * 获取当前村镇的站点信息
     */
    private List<ProvinceResdientEntity> getTownEntities() {
        if (!TextUtils.isEmpty(townName) && null != townEntities) {
            if (townEntities.get(townName) != null) {
                return townEntities.get(townName);
            }
        }
        return null;
    }

    /**
     * 请求电站地图数据
     */
    private void requestStationMap(String urlType, String id) {
        // params is the shared request map and is cleared so values from an earlier request are
        // not sent again. An empty id or type is left out, so the first province request sends
        // neither.
        params.clear();
        if (!TextUtils.isEmpty(id)) {
            params.put("chinaid", id);
        }
        if (!TextUtils.isEmpty(urlType)) {
            params.put("type", urlType);
        }
        // Tag 273 stores the response under whatever mapLevel and level key are current when it
        // is handled. Both must be set before calling.
        requestPostWithType("http://203.0.113.10/app/powerstation/stationMap/", params, "获取省数据", 273);
    }

    /**
     * 创建存放Marker详情的OverLayOptions
     */
    private OverlayOptions buildMarkerOptions(ProvinceResdientEntity entity) {
        return new MarkerOptions().position(entity.getLatLng()).icon(createMarkerIcon(entity)).draggable(false).extraInfo(
                createMarkerExtraInfo(entity));

    }

    /**
     * 请求站点详情信息
     */
    private void requestStationInfo(String chinaId) {
        // Without an id no detail request is made.
        if (TextUtils.isEmpty(chinaId)) {
            return;
        }
        params.clear();
        params.put("id", chinaId);
        // The user id from preferences is sent with each detail request.
        params.put("uid", PreferenceStore.UserPrefs.getUserId());
        requestPostWithType("http://203.0.113.10/app/ResidentStation/stationInfos", params, "获取电站详情", 274);
    }

    /**
     * 初始化Marker需要的View
     */
    private void initMarkerView() {
        // The marker view is inflated once per activity; later calls keep the same holder.
        if (markerHolder != null)
            return;
        markerHolder = new MarkerHolder();
        markerHolder.markerView = LayoutInflater.from(this).inflate(R.layout.resident_station_map, null);
        markerHolder.titleView = (TextView) markerHolder.markerView.findViewById(R.id.tv_title);
        markerHolder.countView = (TextView) markerHolder.markerView.findViewById(R.id.tv_count);
    }

    /**
     * 初始化Pop布局
     */
    private void initPopView() {
        // The bubble view is inflated once, on the first station-level draw or search result.
        if (popHolder != null)
            return;
        popHolder = new PopHolder();
        popHolder.popView = LayoutInflater.from(this).inflate(R.layout.resident_station_pop, null);
        popHolder.titleView = (TextView) popHolder.popView.findViewById(R.id.tv_title);
    }

    /**
     * 初始化
     */
    private void initViews() {
        // 设置标题栏
        setActionBarTitleText(this, "电站地图");
        // 绑定返回键
        bindBackButton(this);
        // 禁用默认的loading
        setShowLoading(false);
        // 设置搜索按钮事件
        searchImage = (ImageView) findViewById(R.id.img_search);
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResidentSearchAc.start(ResidentMapAc.this);
            }
        });
        // 获取地图
        mapView = (TextureMapView) findViewById(R.id.map_resident);
        // 设置返回键事件
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back resets to level 0 and reloads. With cached provinces this redraws at zoom 9
                // right away; otherwise it requests them.
                if (mapLevel == 0) {
                    showToast("已是最顶部层级");
                } else {
                    showLoading();
                    mapLevel = 0;
                    loadCurrentLevel(null, null);
                }
            }
        });
        // If the map view's second child is an ImageView or a ZoomControls, it is hidden; any
        // other child is left as it is.
        final View child = mapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);

        baiduMap = mapView.getMap();
        // 设置标注监听器
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // Level 5 is a single searched station and ignores zoom changes until back or a
                // marker tap changes the level.
                if (mapLevel == 5) {
                    return;
                }
                // The zoom bands match showMarkers' zoom per level, so a redraw at level n's zoom
                // lands in band n and returns early. Example: at level 3, zooming to 10.5 falls in
                // the 11 band, and if the district list for areaName is cached, the level becomes
                // 2 and is redrawn. This only moves up toward level 0 and only to cached data;
                // zooming in never drills down.
                float zoom = mapStatus.zoom;
                if (zoom <= 9f) {
                    if (mapLevel == 0) {
                        return;
                    }
                    if (mapLevel > 0 && provinceEntities != null) {
                        mapLevel = 0;
                    } else {
                        return;
                    }
                } else if (zoom <= 10f) {
                    if (mapLevel == 1) {
                        return;
                    }
                    if (mapLevel > 1 && getCityEntities() != null && !TextUtils.isEmpty(cityName)) {
                        mapLevel = 1;
                    } else {
                        return;
                    }

                } else if (zoom <= 11f) {
                    if (mapLevel == 2) {
                        return;
                    }
                    if (mapLevel > 2 && getAreaEntities() != null && !TextUtils.isEmpty(areaName)) {
                        mapLevel = 2;
                    } else {
                        return;
                    }
                } else if (zoom <= 13f) {
                    if (mapLevel == 3) {
                        return;
                    }
                    if (mapLevel > 3 && getTownEntities() != null && !TextUtils.isEmpty(townName)) {
                        mapLevel = 3;
                    } else {
                        return;
                    }
                } else {
                    // A zoom above 13 leaves any level, including 4, as it is.
                    return;
                }
                // needZoom false keeps the camera where the user put it and leaves the loading
                // dialog untouched.
                showMarkers(false);
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

            }
        });
        // On first load, level 0 has no cache, so the province list is requested.
        loadCurrentLevel(null, null);
    }

    /**
     * 加载当前级别的数据
     */
    private void loadCurrentLevel(String typeId, String curId) {
        // Draws from the cache when the list for the current level and key exists, and requests it
        // otherwise. typeId and curId are only used for levels 1-3.
        switch (mapLevel) {
            case 0:
                // 获取全国各省的电站信息(0级界别,地图视图)
                if (provinceEntities == null) {
                    requestStationMap(null, null);
                    return;
                }
                break;
            case 1:
                // 获取地级市的电站信息(1级界别)
                if (getCityEntities() == null) {
                    requestStationMap(typeId, curId);
                    return;
                }
                break;
            case 2:
                // 获取县区的电站信息(2级界别)
                if (getAreaEntities() == null) {
                    requestStationMap(typeId, curId);
                    return;
                }
                break;
            case 3:
                // 获取乡镇的电站信息(3级界别)
                if (getTownEntities() == null) {
                    requestStationMap(typeId, curId);
                    return;
                }
                break;
            default:
                // Levels 4 and 5 are not loaded here.
                return;
        }

        // Cached data is drawn with needZoom true, which also centers the camera and closes the
        // loading dialog.
        showMarkers(true);
    }

    @Override
    protected void onError2(String errorDescrip, int status, int requestTag) {
        super.onError2(errorDescrip, status, requestTag);
        // Any failed request closes the loading dialog, and a failed map request also re-enables
        // the map view.
        dismissLoading();
        if (requestTag == 273) {
            mapView.setEnabled(true);
        }
    }

    /**
     * 请求成功的回调
     */
    @Override
    protected void onSuccess2(String result, String resultFlag, int requestTag) {
        super.onSuccess2(result, resultFlag, requestTag);
        switch (requestTag) {
            case 273:
                // The list field of the response is parsed into the entity list.
                String listStr = JsonParser.getInstance().getString(result, "list");
                List<ProvinceResdientEntity> entities = (List<ProvinceResdientEntity>) JsonParser.getInstance().parseByType(listStr,
                        new TypeToken<List<ProvinceResdientEntity>>() {
                        }.getType());
                // The list is stored under the level and key that are current now, which
                // onMarkerClick or loadCurrentLevel set before requesting; at level 5 nothing is
                // stored.
                switch (mapLevel) {
                    case 0:
                        provinceEntities = entities;
                        break;
                    case 1:
                        if (cityEntities == null) {
                            cityEntities = new HashMap<>();
                        }
                        cityEntities.put(cityName, entities);
                        break;
                    case 2:
                        if (areaEntities == null) {
                            areaEntities = new HashMap<>();
                        }
                        areaEntities.put(areaName, entities);
                        break;
                    case 3:
                        if (townEntities == null) {
                            townEntities = new HashMap<>();
                        }
                        townEntities.put(townName, entities);
                        break;
                    case 4:
                        // 获取电站信息
                        if (stationEntities == null) {
                            stationEntities = new HashMap<>();
                        }
                        stationEntities.put(stationName, entities);
                        break;
                }

                // Drawing with needZoom true centers the camera on the new data and closes the
                // loading dialog.
                showMarkers(true);
                break;
            case 274:
                dismissLoading();
                // 获取某电站的详情信息
                StationInfo info = JsonParser.getInstance().parseObject(result, StationInfo.class);
                showStationDialog(info);
                break;
        }
    }

    /**
     * 显示对话框
     */
    private void showStationDialog(StationInfo info) {
        if (residentDialog == null) {
            // The icon taken in onMarkerClick goes into the dialog together with the details.
            residentDialog = ResidentDialogFragment.newInstance(info, stationIcon);
        } else {
            // A reused dialog gets the new icon and info written into its existing argument
            // bundle.
            Bundle bundle = residentDialog.getArguments();
            bundle.putString("station_icon", stationIcon);
            bundle.putSerializable("station_info", info);
        }
        // If the dialog is already visible, it is not shown again; the updated arguments stay in
        // the bundle.
        if (residentDialog.getDialog() != null && residentDialog.getDialog().isShowing()) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        residentDialog.show(ft, "resident");
    }

    /**
     * 显示地图上的mark
     */
    private void showMarkers(boolean needZoom) {
        List<ProvinceResdientEntity> entities = null;
        // Picks the list and camera zoom for the level: 9, 10, 11, 13 or 16 for levels 0-4. Level
        // 5, like missing data, leaves the map as it is.
        int zoomSize = 9;
        switch (mapLevel) {
            case 0:
                entities = provinceEntities;
                break;
            case 1:
                zoomSize = 10;
                entities = getCityEntities();
                break;
            case 2:
                zoomSize = 11;
                entities = getAreaEntities();
                break;
            case 3:
                zoomSize = 13;
                entities = getTownEntities();
                break;
            case 4:
                zoomSize = 16;
                entities = getStationEntities();
                break;
        }
        // Missing or empty data closes the loading dialog only for a needZoom call, since only
        // those calls follow a shown loading dialog.
        if (entities == null || entities.size() == 0) {
            if (needZoom) {
                dismissLoading();
            }
            return;
        }
        // All overlays are removed before the current level is redrawn.
        baiduMap.clear();
        int validSize = 0;
        LatLng target = null;
        // Level 4 draws with the bubble holder and its own option list, while levels 0-3 share
        // regionOverlays.
        if (mapLevel != 4) {
            if (markerHolder == null) {
                initMarkerView();
            }
            if (regionOverlays == null) {
                regionOverlays = new ArrayList<>();
            }
        } else {
            if (popHolder == null) {
                initPopView();
            }
            if (stationOverlays == null) {
                stationOverlays = new ArrayList<>();
            }
        }
        int entitySize = entities.size();
        // The size is taken before the loop, so options appended during it are not mistaken for
        // reusable slots.
        int overLaysSize = (mapLevel == 4 ? stationOverlays : regionOverlays).size();
        for (int i = 0; i < entitySize; ++i) {
            ProvinceResdientEntity entity = entities.get(i);
            LatLng latLng = entity.getLatLng();
            // Entities without coordinates are skipped and use no slot, so the drawn slots stay
            // contiguous from 0.
            if (latLng == null) {
                continue;
            }
            if (target == null) {
                target = latLng;
            }
            updateOrAddMarker(entity, mapLevel == 4 ? stationOverlays : regionOverlays, overLaysSize, validSize++);
        }
        // Only the first validSize options are drawn, and options left from a longer earlier list
        // stay cached but hidden. Example: with 10 cached and 3 valid now, subList(0,3) is added.
        baiduMap.addOverlays((mapLevel == 4 ? stationOverlays : regionOverlays).subList(0, validSize));
        if (needZoom) {
            // The camera centers on the first entity in the list that has coordinates.
            if (target != null) {
                MapStatusUpdate mapStatus = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(zoomSize).target(target).build());
                baiduMap.setMapStatus(mapStatus);
            }
            dismissLoading();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the search screen's result is handled, using code 562 as sent by
        // ResidentSearchAc.start; a cancelled search changes nothing.
        if (requestCode == 562 && resultCode == RESULT_OK) {
            ProvinceResdientEntity entity = (ProvinceResdientEntity) data.getSerializableExtra("resident");
            if (entity != null && entity.getLatLng() != null) {
                baiduMap.clear();
                // Level 5 makes createMarkerIcon use the bubble view and makes zoom changes
                // ignored. The caches are kept, so back returns to the provinces.
                mapLevel = 5;
                if (popHolder == null) {
                    initPopView();
                }
                baiduMap.addOverlay(buildMarkerOptions(entity));
                // The searched station is shown at zoom 17, one step closer than the station
                // level's 16.
                MapStatusUpdate mapStatus = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(17).target(entity.getLatLng()).build());
                baiduMap.setMapStatus(mapStatus);

            }
        }
    }

    /**
     * 显示加载进度条
     */
    private void showLoading() {
        if (loadingFragment == null) {
            // The fragment is created once and shown again only when its dialog is not already
            // showing.
            loadingFragment = new LoadFragment();
        }
        if (loadingFragment.getDialog() != null && loadingFragment.getDialog().isShowing()) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        loadingFragment.show(ft, "loading");
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed with the activity. Holders and overlay lists are dropped and
        // open dialogs closed before super.onDestroy.
        mapView.onDestroy();
        mapView = null;
        if (markerHolder != null) {
            markerHolder = null;
        }
        if (popHolder != null) {
            popHolder = null;
        }
        if (regionOverlays != null) {
            regionOverlays.clear();
            regionOverlays = null;
        }
        if (stationOverlays != null) {
            stationOverlays.clear();
            stationOverlays = null;
        }
        dismissResidentDialog();
        dismissLoading();
        super.onDestroy();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        long nowClick = System.currentTimeMillis();
        // 1秒防重复处理
        if (nowClick - lastClickTime > 1000) {
            // Clicks exactly 1000 ms apart still count as repeats. Repeats return true, so the tap
            // is consumed and nothing else happens.
            lastClickTime = nowClick;
        } else {
            // 1秒内多次点击不予响应
            return true;
        }
        // The loading dialog is shown before any branch and is closed later by showMarkers or by
        // the response handlers.
        showLoading();
        List<ProvinceResdientEntity> entities = null;
        // The entity comes from the bundle built by createMarkerExtraInfo or refreshed in
        // updateOrAddMarker.
        ProvinceResdientEntity entity = (ProvinceResdientEntity) marker.getExtraInfo().getSerializable("remind");
        // The first zoom flag that is true decides the target level. The region's id is set
        // before lookup, because both the cache getters and the stored response key on it.
        if (entity.isProvinceZoom()) {
            // The province flag sets level 0 but leaves entities null, so a request is always sent
            // and its response replaces provinceEntities.
            mapLevel = 0;
        } else if (entity.isCityZoom()) {// 市级界别
            mapLevel = 1;
            cityName = entity.getTypeId();
            entities = getCityEntities();
        } else if (entity.isAreaZoom()) {// 区县界别
            mapLevel = 2;
            areaName = entity.getTypeId();
            entities = getAreaEntities();
        } else if (entity.isTownZoom()) {// 乡镇界别
            mapLevel = 3;
            townName = entity.getTypeId();
            entities = getTownEntities();
        } else if (entity.isMarkerZoom()) {// 电站标记界别
            mapLevel = 4;
            stationName = entity.getTypeId();
            entities = getStationEntities();
        } else {
            // 单个电站,请求详情
            requestStationInfo(entity.getId());
            // The tapped station's image is kept for the dialog built when the details arrive.
            stationIcon = entity.getImg1();
            return true;
        }
        if (entities != null) {// 已经请求过了
            // A cached list is redrawn at once, centered at the level's zoom.
            showMarkers(true);
        } else {
            // The entity's type and typeId are sent, and the response is stored under the key just
            // set.
            requestStationMap(entity.getType(), entity.getTypeId());
        }
        return true;
    }

    @Override
    protected void onPause() {
        // The map view follows the activity's pause and resume calls.
        mapView.onPause();
        super.onPause();
    }


    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    /**
     * 区域标记的布局
     */
    private class MarkerHolder {
        private View markerView;
        private TextView titleView;
        private TextView countView;
    }

    /**
     * 电站气泡的布局
     */
    private class PopHolder {
        private View popView;
        private TextView titleView;
    }
}
