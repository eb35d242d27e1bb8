/*
 * An Android screen over a satellite map where the user taps points to outline a polygon, and the
 * app works out its area on a sphere plus capacity, investment and energy figures from it.
 * initViews wires keyword search, location, a map click listener and a marker drag listener. In
 * measure mode every tap or drag edits the shared points list and redraws a line or polygon. The
 * calculate button first asks for a data source, then calculate shows area-based figures at once.
 * It reverse-geocodes the first vertex and posts a request whose reply reaches onSuccess2, which
 * fills in the energy value. The location client centres the map on the first usable fix and then
 * stops.
 */
package com.meldatia.guangfubao;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.meldatia.base.BaseActivity;
import com.meldatia.dialog.AlertDialogs;
import com.meldatia.tool.MyApp;
import com.meldatia.tool.UiUtil;
import com.google.android.gms.analytics.Tracker;

import app.common.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TouZiCeSuanAc extends BaseActivity implements
		OnGetPoiSearchResultListener, OnGetSuggestionResultListener {
	TextureMapView mapView;
	BaiduMap baiduMap;
	LocationClient locationClient;
	public LocationUpdateListener locationListener = new LocationUpdateListener();
	private AutoCompleteTextView searchInput;
	private ImageView searchButton;
	private SuggestionSearch suggestionSearch = null;
	private PoiSearch poiSearch = null;
	private ArrayAdapter<String> suggestionAdapter;
	private ArrayList<String> suggestionList;
	private TextView totalCapacityText, investmentText, areaText, energyText;
	private LinearLayout energyInfoLayout, mapControlLayout;
	private Button calculateButton, backButton, measureButton, clearButton;
	private RelativeLayout myLocationButton;
	private BaiduMap.OnMapClickListener mapClickListener;
	/**
	 * True while map taps add vertices; set only by enterMeasureMode and exitMeasureMode.
	 */
	private boolean measuring;
	private BitmapDescriptor beginIcon;
	/**
	 * Shared by the click, drag, back and clear handlers; each point's index equals the zIndex of
	 * its marker.
	 */
	final List<LatLng> points = new ArrayList<LatLng>();
	private UiSettings uiSettings;
	private TextView titleText;
	/**
	 * scaledArea is written by calculate and read later in onSuccess2, so the energy value always
	 * uses the most recent calculation.
	 */
	private String scaledArea, province, city, district;
	/**
	 * Coordinates of the last tapped point, not of a dragged one.
	 */
	private double latitude, longitude;
	private Tracker analyticsTracker;
	/**
	 * Set by the source dialog before calculate runs: 1 for the Meteonorm button, 2 for NASA.
	 */
	private int dataSource = 0;

	public TouZiCeSuanAc() {
		BitmapDescriptorFactory.fromResource(R.drawable.location1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_touzicesuan);
		initViews();
	}

	@Override
	protected void onDestroy() {
		locationClient.stop();
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		// With mapView null, LocationUpdateListener drops any fix that arrives after destruction.
		mapView = null;
		poiSearch.destroy();
		suggestionSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {

	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult arg0) {
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(this, "未找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Removes measurement overlays before the result markers are drawn.
			baiduMap.clear();
			PoiResultOverlay overlay = new PoiResultOverlay(baiduMap);
			// Routes marker taps to the overlay so that its onPoiClick runs.
			baiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result);
			overlay.addToMap();
			overlay.zoomToSpan();
		} else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			// Builds a message naming each suggested city followed by a comma, e.g. two cities
			// give "在A,B,找到结果,请输入详细信息".
			String strInfo = "在";
			for (CityInfo cityInfo : result.getSuggestCityList()) {
				strInfo += cityInfo.city;
				strInfo += ",";
			}
			strInfo += "找到结果,请输入详细信息";
			Toast.makeText(this, strInfo, Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onGetSuggestionResult(SuggestionResult result) {
		if (result == null || result.getAllSuggestions() == null) {
			return;
		}
		// Each reply gets a fresh list and adapter that replace the previous dropdown; suggestions
		// with a null key are skipped.
		suggestionList = new ArrayList<String>();
		for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
			if (info.key != null)
				suggestionList.add(info.key);
		}
		suggestionAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, suggestionList);
		searchInput.setAdapter(suggestionAdapter);
		suggestionAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		// A screen view is sent only when initViews got a tracker from the application.
		if (analyticsTracker != null) {
			String strVple = TouZiCeSuanAc.this
					.getString(R.string.title_activity_touzihuice);
			analyticsTracker.setScreenName(strVple);
			analyticsTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		}
		super.onResume();
	}

	private void drawLine(final List<LatLng> points) {
		if (points.size() == 0)
			return;
		// One point draws no line, only its marker; two points draw a single segment.
		if (points.size() > 1) {
			OverlayOptions options = new PolylineOptions().width(5)
					.color(0xAAFF0000).points(points);
			baiduMap.addOverlay(options);
		}
	}

	private void drawMarkers(final List<LatLng> points) {
		for (int i = 0; i < points.size(); i++) {
			LatLng point = points.get(i);
			OverlayOptions options = new MarkerOptions().position(point)
					.icon(beginIcon).zIndex(i).draggable(true);
			baiduMap.addOverlay(options);
		}
	}

	private void drawPolygon(final List<LatLng> points) {
		// Clearing first replaces any markers the caller drew, so markers and fill are redrawn
		// together.
		baiduMap.clear();
		drawMarkers(points);
		OverlayOptions ooPolygon = new PolygonOptions().points(points)
				.stroke(new Stroke(5, 0xAAFF0000))
				.fillColor(0xAAFFFF00);
		baiduMap.addOverlay(ooPolygon);
	}

	private void enterMeasureMode() {
		// Starts a new outline: old points are dropped, map labels are hidden and pinch zoom is
		// disabled while taps add points.
		points.clear();
		baiduMap.showMapPoi(false);
		measureButton.setTextColor(Color.BLUE);
		baiduMap.clear();
		baiduMap.setOnMapClickListener(mapClickListener);
		mapControlLayout.setVisibility(View.VISIBLE);
		uiSettings.setZoomGesturesEnabled(false);
		measuring = true;
	}

	private void exitMeasureMode() {
		baiduMap.clear();
		energyInfoLayout.setVisibility(View.GONE);
		mapControlLayout.setVisibility(View.GONE);
		baiduMap.showMapPoi(true);
		// The click listener stays attached, but with measuring false, taps are ignored.
		baiduMap.setOnMapClickListener(mapClickListener);
		uiSettings.setZoomGesturesEnabled(true);
		measureButton.setTextColor(Color.RED);
		measuring = false;
	}

	private String scaleByTenth(String str) {
		BigDecimal s1 = new BigDecimal(str);
		BigDecimal s2 = new BigDecimal("10");
		// The int argument of divide is a rounding mode (4 is ROUND_HALF_UP), and the result keeps
		// the input's scale: "1234.0" becomes "123.4".
		return s1.divide(s2, 4).toString();
	}

	private String scaleByEightTenths(String str) {
		BigDecimal s1 = new BigDecimal(str);
		BigDecimal s2 = new BigDecimal("8");
		BigDecimal s3 = new BigDecimal("10");
		// Multiplies by 8, then divides by 10 at the input's scale: "123.4" gives 987.2, then
		// 98.72, rounded to "98.7".
		return s1.multiply(s2).divide(s3, 4).toString();
	}

	private void initViews() {
		// Get tracker.
		analyticsTracker = ((MyApp) getApplication()).getTracker();
		bindBackButton(this);
		setActionBarTitle(this, R.string.title_activity_touzihuice);
		titleText = (TextView) findViewById(R.id.tv_actionbar_title);
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener((OnGetPoiSearchResultListener) this);
		suggestionSearch = SuggestionSearch.newInstance();
		suggestionSearch
				.setOnGetSuggestionResultListener((OnGetSuggestionResultListener) this);
		searchInput = (AutoCompleteTextView) findViewById(R.id.searchkey_gzzs);
		searchButton = (ImageView) findViewById(R.id.iv_search_gzzs);
		totalCapacityText = (TextView) findViewById(R.id.tv_totalCapa);
		investmentText = (TextView) findViewById(R.id.tv_inve);
		areaText = (TextView) findViewById(R.id.tv_area);
		energyText = (TextView) findViewById(R.id.tv_ener);
		energyInfoLayout = (LinearLayout) findViewById(R.id.ll_enerInfo);
		mapControlLayout = (LinearLayout) findViewById(R.id.ll_handlemap);
		backButton = (Button) findViewById(R.id.btn_back);
		measureButton = (Button) findViewById(R.id.btn_measure);
		clearButton = (Button) findViewById(R.id.btn_clearMap);
		calculateButton = (Button) findViewById(R.id.btn_jisuan);
		myLocationButton = (RelativeLayout) findViewById(R.id.rl_mylocation);
		beginIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_measure);
		searchButton.setOnClickListener(this);
		suggestionAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line);
		searchInput.setAdapter(suggestionAdapter);
		// Suggestions are requested from the first character typed.
		searchInput.setThreshold(1);
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				// Clearing the box sends no request.
				if (cs.length() <= 0) {
					return;
				}
				suggestionSearch
						.requestSuggestion((new SuggestionSearchOption())
								.keyword(cs.toString()).city(""));
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		backButton.setOnClickListener(this);
		measureButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		calculateButton.setOnClickListener(this);
		myLocationButton.setOnClickListener(this);
		mapView = (TextureMapView) findViewById(R.id.mapView);
		baiduMap = mapView.getMap();
		uiSettings = baiduMap.getUiSettings();
		// Zoom is limited to levels 14 through 20.
		baiduMap.setMaxAndMinZoomLevel(20, 14);
		baiduMap.setMyLocationEnabled(true);
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		// 设置需要地址信息
		option.setIsNeedAddress(true);
		// 设置使用gps
		option.setOpenGps(true);
		// 设置返回的定位结果坐标系
		option.setCoorType("bd09ll");
		option.setScanSpan(1);
		locationClient.setLocOption(option);
		// Runs until LocationUpdateListener gets its first usable fix; the my-location button
		// starts it again.
		locationClient.start();
		mapClickListener = new BaiduMap.OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}

			@Override
			public void onMapClick(LatLng point) {
				// Outside measure mode a tap changes nothing.
				if (measuring) {
					points.add(point);
					latitude = point.latitude;
					longitude = point.longitude;
					drawMarkers(points);
					// Fewer than three points form an open line; three or more form a filled
					// polygon.
					if (points.size() < 3) {
						drawLine(points);
					} else {
						drawPolygon(points);
					}
				}
			}
		};
		baiduMap.setOnMapClickListener(mapClickListener);
		baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
		ImageView view = new ImageView(this);
		view.setImageResource(R.drawable.shiyongshuoming_map);
		view.setPadding(0, 20, 0, 20);
		view.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
		// Shows the instruction image in a dialog each time the screen opens; its only button
		// dismisses it.
		AlertDialogs.showCustomViewDialog(null, this,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, view);
		baiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
			@Override
			public void onMarkerDrag(Marker marker) {
				// An empty list means the markers belong to nothing being measured, so the drag is
				// ignored.
				if (points.size() == 0)
					return;
				// The marker's zIndex, set in drawMarkers, selects the point to replace; the map
				// is then redrawn from the updated list.
				points.set(marker.getZIndex(), new LatLng(marker.getPosition().latitude, marker.getPosition().longitude));
				baiduMap.clear();
				drawMarkers(points);
				if (points.size() < 3) {
					drawLine(points);
				} else {
					drawPolygon(points);
				}
			}

			@Override
			public void onMarkerDragEnd(Marker marker) {
			}

			@Override
			public void onMarkerDragStart(Marker marker) {

			}
		});
	}

	private void resetResults() {
		totalCapacityText.setText("--");
		investmentText.setText("--");
		areaText.setText("--");
		energyText.setText("--");
	}

	private void calculate() {
		try {
			// The area formula needs at least three vertices; the click handler enforces the same
			// rule with a message.
			if (points == null || points.size() < 3) {
				return;
			}
			drawPolygon(points);
			String areas = calculateArea(points);
			// A negative result or one longer than nine characters shows "--" in every field and
			// ends the calculation, with no geocode and no energy request.
			if (areas.contains("-") || areas.length() > 9) {
				resetResults();
				energyInfoLayout.setVisibility(View.VISIBLE);
				baiduMap.setOnMapClickListener(null);
				return;
			}
			// Total capacity is area divided by 10 and investment is 0.8 times that, both as
			// decimal strings.
			scaledArea = scaleByTenth(areas);
			final String investstr = scaleByEightTenths(scaledArea);
			LatLng latLng1 = new LatLng(points.get(0).latitude,
					points.get(0).longitude);
			// The reverse geocode is asynchronous; its callback runs after the figures below are
			// already shown.
			final GeoCoder geoCoder = GeoCoder.newInstance();
			ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
			reverseGeoCodeOption.location(latLng1);
			geoCoder.reverseGeoCode(reverseGeoCodeOption);
			geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

				@Override
				public void onGetGeoCodeResult(GeoCodeResult arg0) {

				}

				@Override
				public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
					// The geocoder is used once per calculation, so it is destroyed as soon as its
					// reply arrives.
					geoCoder.destroy();
					if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR
							|| result.getAddressDetail() == null) {
						return;
					}
					ReverseGeoCodeResult.AddressComponent addressComponent = result
							.getAddressDetail();
					province = addressComponent.province;
					city = addressComponent.city;
					district = addressComponent.district;
					// The inherited params map is reused, so it is cleared before the coordinates
					// and the joined province, city and district are added.
					params.clear();
					params.put("jingdu", String.valueOf(longitude));
					params.put("weidu", String.valueOf(latitude));
					params.put("area", province + city + district);
					// The final argument 2 tags the request so that onSuccess2 handles its reply
					// in the position 2 branch.
					requestPostWithType(
							"http://203.0.113.10/app/getNaSaData1_4/select",
							params,
							"获取光照小时数", 2);
				}
			});
			// Capacity, investment and area appear at once; the energy text waits for the network
			// reply.
			totalCapacityText.setText(scaledArea);
			investmentText.setText(investstr);
			areaText.setText(String.valueOf(areas));
			energyInfoLayout.setVisibility(View.VISIBLE);
			// Detaching the listener stops further taps from changing the measured shape; back and
			// clear attach it again.
			baiduMap.setOnMapClickListener(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSuccess2(String result, String type, int position) {
		try {
			// Only replies tagged 2 by calculate are handled here.
			if (position == 2) {
				JSONObject object = new JSONObject(result);
				String mn = object.getString("mn"), nasa = object
						.getString("nasa");
				// For Meteonorm, the "mn" value replaces the NASA value; if it is empty, energy
				// shows "0" with a message and no calculation is done.
				if (dataSource == 1) {
					if (StringUtils.isEmpty(mn)) {
						energyText.setText("0");
						showToast("此处没有Meteonorm数据");
						return;
					} else {
						nasa = mn;
					}
				}
				// Keeps the text before the last "h", e.g. "1400h" gives "1400", and a fixed
				// factor of 292 is applied.
				String sunlightHours = nasa.substring(0,nasa.lastIndexOf("h")),factor= "292";
				BigDecimal result1 = new BigDecimal(sunlightHours.trim())
						.multiply(new BigDecimal(factor)).multiply(
								new BigDecimal(scaledArea));
				// Hours × 292 × scaledArea / 10000, rounded half up to two places: 1400 × 292 ×
				// 123.4 = 50445920, so "5044.59".
				String s = result1.divide(new BigDecimal("10000"), 2,
						BigDecimal.ROUND_HALF_UP).toString();
				energyText.setText(s);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_search_gzzs:
			// Search leaves measure mode and hides the map controls before it runs.
			exitMeasureMode();
			mapControlLayout.setVisibility(View.GONE);
			// The first tap swaps the title for the input box, and later taps search for the typed
			// keyword and hide the keyboard.
			if (titleText.getVisibility() == View.VISIBLE) {
				titleText.setVisibility(View.GONE);
				searchInput.setVisibility(View.VISIBLE);
			} else {
				poiSearch.searchInCity(new PoiCitySearchOption()
						.city("")
						.keyword(searchInput.getText().toString()));
				UiUtil.toggleKeyboard(this, false, searchInput);
			}
			break;
		case R.id.btn_back:
			baiduMap.clear();
			resetResults();
			baiduMap.setOnMapClickListener(mapClickListener);
			// With at most one point left, undo restarts measuring from an empty outline;
			// otherwise it drops the last point and redraws.
			if (points.size() <= 1) {
				if (energyInfoLayout.getVisibility() == View.VISIBLE)
					energyInfoLayout.setVisibility(View.GONE);
				enterMeasureMode();
			} else {
				points.remove(points.size() - 1);
				drawMarkers(points);
				if (points.size() < 3) {
					drawLine(points);
				} else {
					drawPolygon(points);
				}
			}
			break;
		case R.id.btn_measure:
			if (measuring) {
				exitMeasureMode();
			} else {
				enterMeasureMode();
			}
			break;
		case R.id.btn_clearMap:
			points.clear();
			baiduMap.clear();
			energyInfoLayout.setVisibility(View.GONE);
			baiduMap.setOnMapClickListener(mapClickListener);
			break;
		case R.id.btn_jisuan:
			// This check runs before the source dialog, so a dialog choice reaches calculate only
			// with at least three points.
			if (points.size() < 3) {
				showToast("最少需要3个点才能测量");
				return;
			}
			// The first button selects Meteonorm and the second NASA; either one sets dataSource
			// before calling calculate.
			AlertDialogs.showTwoButtonDialog("Meteonorm", "NASA", "选择数据来源",
					this, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dataSource = 1;
							dialog.dismiss();
							calculate();
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dataSource = 2;
							dialog.dismiss();
							calculate();
						}
					});
			break;
		case R.id.rl_mylocation:
			exitMeasureMode();
			baiduMap.clear();
			// Restarting the client recentres the map on the next usable fix.
			locationClient.start();
			break;
		}
	}

	public class LocationUpdateListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mapView == null) {
				return;
			}
			int locType = location.getLocType();
			// Only these three location type codes are accepted.
			if (locType != 61 && locType != 161 && locType != 66) {
				// A failed fix is ignored, so the map does not move to (0, 0).
				return;
			}
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			baiduMap.setMyLocationData(locData);
			LatLng latLng = new LatLng(location.getLatitude(), location
					.getLongitude());
			MapStatus.Builder builder = new MapStatus.Builder();
			builder.target(latLng).zoom(18);
			baiduMap.animateMapStatus(MapStatusUpdateFactory
					.newMapStatus(builder.build()));
			// One usable fix is enough to centre the map, so updates stop here.
			locationClient.stop();
		}
	}

	private class PoiResultOverlay extends PoiOverlay {
		public PoiResultOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public boolean onPoiClick(int index) {
			super.onPoiClick(index);
			// The tapped index picks the place from the result that was last drawn, and a detail
			// search is sent for its uid.
			PoiInfo poiInfo = getPoiResult().getAllPoi().get(index);
			poiSearch.searchPoiDetail((new PoiDetailSearchOption())
					.poiUid(poiInfo.uid));
			return true;
		}
	}

	/*
	 * 计算球面多边形面积
	 * lat1,lon1:当前点 lat2,lon2:下一点 lat3,lon3:上一点
	 */
	protected String calculateArea(List<LatLng> pts) {
		// Spherical excess method: sums the polygon's corner angles on a unit sphere, subtracts
		// (n−2)π and multiplies by the radius squared. error is a tolerance in radians used to
		// pick which side of the outline is the inside.
		double error = 1.0;
		int count = pts.size();
		double sphericalExcess = 0;
		double plus = 0;
		double minus = 0;
		double plusAngle = 0;
		double minusAngle = 0;
		// Each vertex is paired with its previous and next neighbours, wrapping around at both
		// ends.
		for (int i = 0; i < count; i++) {
			double lat1, lon1, lat2, lon2, lat3, lon3;
			if (i == 0) {
				// Degrees are converted to radians before the unit-vector conversion.
				lon3 = pts.get(count - 1).longitude * Math.PI / 180;
				lat3 = pts.get(count - 1).latitude * Math.PI / 180;
				lon1 = pts.get(i).longitude * Math.PI / 180;
				lat1 = pts.get(i).latitude * Math.PI / 180;
				lon2 = pts.get(i + 1).longitude * Math.PI / 180;
				lat2 = pts.get(i + 1).latitude * Math.PI / 180;
			} else if (i == (count - 1)) {
				lon3 = pts.get(i - 1).longitude * Math.PI / 180;
				lat3 = pts.get(i - 1).latitude * Math.PI / 180;
				lon1 = pts.get(i).longitude * Math.PI / 180;
				lat1 = pts.get(i).latitude * Math.PI / 180;
				lon2 = pts.get(0).longitude * Math.PI / 180;
				lat2 = pts.get(0).latitude * Math.PI / 180;
			} else {
				lon3 = pts.get(i - 1).longitude * Math.PI / 180;
				lat3 = pts.get(i - 1).latitude * Math.PI / 180;
				lon1 = pts.get(i).longitude * Math.PI / 180;
				lat1 = pts.get(i).latitude * Math.PI / 180;
				lon2 = pts.get(i + 1).longitude * Math.PI / 180;
				lat2 = pts.get(i + 1).latitude * Math.PI / 180;
			}
			// 变成三维坐标
			double x1, y1, z1, x2, y2, z2, x3, y3, z3;
			// Converts each point to a unit vector, so a1, the squared length of the current
			// point, is 1.
			x1 = Math.cos(lat1) * Math.cos(lon1);
			y1 = Math.cos(lat1) * Math.sin(lon1);
			z1 = Math.sin(lat1);
			x2 = Math.cos(lat2) * Math.cos(lon2);
			y2 = Math.cos(lat2) * Math.sin(lon2);
			z2 = Math.sin(lat2);
			x3 = Math.cos(lat3) * Math.cos(lon3);
			y3 = Math.cos(lat3) * Math.sin(lon3);
			z3 = Math.sin(lat3);
			// Scaling a neighbour by a1 over its dot product with the current point moves it onto
			// the tangent plane there, and subtracting the current point leaves the tangent
			// direction toward that neighbour.
			double a1 = x1 * x1 + y1 * y1 + z1 * z1, b1 = x1 * x2 + y1 * y2 + z1
					* z2, c1 = x1 * x3 + y1 * y3 + z1 * z3, a2 = a1 / b1
					* x2 - x1, b2 = a1 / b1 * y2 - y1, c2 = a1 / b1 * z2 - z1, a3 = a1
					/ c1 * x3 - x1, b3 = a1 / c1 * y3 - y1, c3 = a1 / c1 * z3
					- z1;

			// The normalised dot product of the two tangent directions gives the corner angle at
			// this vertex, between 0 and π.
			double cosAngle = (a3 * a2 + b3 * b2 + c3 * c2)
					/ (Math.sqrt(a3 * a3 + b3 * b3 + c3 * c3) * Math.sqrt(a2
							* a2 + b2 * b2 + c2 * c2));

			double angle = Math.acos(cosAngle);
			double judgment;
			// One cross-product component of the two tangents, divided by the matching nonzero
			// coordinate of the current point, shows which way the outline turns at this vertex.
			if (x1 != 0) {
				judgment = ((b2 * c3 - b3 * c2) / x1);
			} else {
				if (y1 != 0) {
					judgment = ((c2 * a3 - c3 * a2) / y1);
				} else {
					judgment = ((a2 * b3 - a3 * b2) / z1);
				}
			}
			// Corners are split by turn direction so that the angle sums for both sides of the
			// outline can be formed.
			if (judgment > 0) {
				plusAngle = plusAngle + angle;
				plus++;
			} else {
				minusAngle = minusAngle + angle;
				minus++;
			}
		}
		// The two candidate angle sums: outAngle takes the plus corners as they are and the minus
		// corners as 2π minus their angle, and inAngle does the reverse.
		double outAngle = minus * 2 * Math.PI - minusAngle + plusAngle;
		double inAngle = plus * 2 * Math.PI - plusAngle + minusAngle;

		// 测量方向未知，按角和选取其中一侧
		if (plusAngle > minusAngle) {
			// The candidate chosen is the one that exceeds the flat-polygon sum (n−2)π by less
			// than the tolerance, which is how a small real outline behaves.
			if (((outAngle - Math.PI * (count - 2)) < error))
				sphericalExcess = outAngle;
			else
				sphericalExcess = inAngle;
		} else {
			if ((inAngle - Math.PI * (count - 2)) < error)
				sphericalExcess = inAngle;
			else
				sphericalExcess = outAngle;
		}

		// The excess in steradians times 6.378137E6 squared gives square metres; an excess of 1e-8
		// yields 406806.3, floored to "406806.0".
		double s = sphericalExcess - Math.PI * (count - 2);
		String result = String.valueOf(Math.floor(s * 6.378137E6 * 6.378137E6));

		return result;
	}

}
