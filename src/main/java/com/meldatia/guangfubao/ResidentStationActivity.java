/*
 * Lists resident power stations with four filter popups (region, company, product, inverter) and a
 * search box, starting on a grid of category tabs that is swapped for the station list once any
 * query runs. Every server call reuses the inherited params map, and onSuccess2 and onError2 tell
 * requests apart by code: 277 fills the region popup, 273 and 276 fill the company popup's top
 * level and per-company products, and 278 returns one page of stations. Any filter change, search
 * or pull-down refresh resets pageNo to 1 before loadStationList gathers every filter's current
 * value, while footer loading advances pageNo instead. Each filter term toggles when tapped and
 * toggles back when its popup dismisses, which keeps the two in step.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.common.util.JsonParser;
import app.adapter.PowerStationAdapter2;
import app.adapter.TabAdapter;

import com.ab.view.pullview.AbPullToRefreshView;
import com.baidu.mapapi.model.LatLng;
import com.meldatia.base.BaseActivity;
import com.meldatia.dialog.InverterPopup;
import com.meldatia.dialog.ProductPopup;
import com.meldatia.dialog.ResidentCompanyPopup;
import com.meldatia.dialog.StationAddressPopup;
import com.meldatia.entity.ResidentEntity;
import com.meldatia.entity.ResidentSecondEntity;
import com.meldatia.entity.StationAddressEntity;
import com.meldatia.tool.LocationHelper;
import com.meldatia.tool.UiUtil;
import com.meldatia.view.HeaderGridView;
import com.meldatia.view.TermView;
import com.meldatia.view.tab.Tab;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResidentStationActivity extends BaseActivity implements LocationHelper.OnLocationCallback,
		AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
	private TermView regionTerm;
	private TermView companyTerm;
	private TermView productTerm;
	private TermView inverterTerm;
	private EditText searchEdit;
	private ResidentCompanyPopup companyDialog;
	private LocationHelper locationHelper;
	private ListView listView;
	private AbPullToRefreshView refreshView;
	private StationAddressPopup regionDialog;
	private HeaderGridView gridView;
	private TabAdapter gridAdapter;
	private PowerStationAdapter2 stationAdapter;
	private InverterPopup inverterDialog;
	private ProductPopup productDialog;
	/**
	 * Last fix from LocationHelper; it stays null until onLocationReceived runs, and
	 * loadStationList omits lat and lon until then.
	 */
	private LatLng location;
	/**
	 * One-based page number sent as p; reset to 1 for a new query, incremented by footer loading
	 * and stepped back when a page request fails.
	 */
	private int pageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_resident_station);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the helper started in initViews, so location updates end with the activity.
		locationHelper.stop();
	}

	private void initViews() {
		ImageView backButton = (ImageView) findViewById(R.id.iv_finish);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// Location starts before any request, so a fix that arrives in time is included in later
		// station queries; this activity is the listener that receives it.
		locationHelper = new LocationHelper(this);
		locationHelper.setListener(this);
		locationHelper.start();
		refreshView = (AbPullToRefreshView) findViewById(R.id.refresh_power);
		refreshView.setOnFooterLoadListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		listView = (ListView) findViewById(R.id.lv_station);
		stationAdapter = new PowerStationAdapter2(this, new ArrayList<>());
		listView.setAdapter(stationAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores taps while the adapter holds no stations.
				if (stationAdapter.getCount() == 0) {
					return;
				}
				Bundle bundle = new Bundle();
				// Passes the tapped station's id together with the type value
				// station_resident_next to the detail screen.
				bundle.putString("id", stationAdapter.getItemAt2(position).getId());
				bundle.putString("type", "station_resident_next");
				openActivityWithAnimation(PhotovoltaicPowerStationAc2.class, bundle);
			}
		});
		searchEdit = (EditText) findViewById(R.id.edit_search);
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search and go keyboard actions start a query; returning true consumes
				// them, while any other action returns false and keeps its default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO) {
					pageNo = 1;
					loadStationList();
					UiUtil.hideKeyboard(ResidentStationActivity.this);
					return true;
				} else {
					return false;
				}
			}
		});
		regionTerm = (TermView) findViewById(R.id.text_area);
		regionTerm.setText("区域");
		companyTerm = (TermView) findViewById(R.id.tv_conpamy);
		companyTerm.setText("公司");
		productTerm = (TermView) findViewById(R.id.tv_product);
		productTerm.setText("产品");
		inverterTerm = (TermView) findViewById(R.id.tv_inverter);
		inverterTerm.setText("逆变器");
		// Toggling the term before showing the popup pairs with the dismiss listener's toggle, so
		// the term returns to its prior state when the popup closes.
		regionTerm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				regionTerm.toggle();
				showRegionDialog();
			}
		});
		companyTerm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				companyTerm.toggle();
				showCompanyDialog();
			}
		});
		productTerm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				productTerm.toggle();
				showProductDialog();
			}
		});
		inverterTerm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inverterTerm.toggle();
				showInverterDialog();
			}
		});
		gridView = (HeaderGridView) findViewById(R.id.grid_resident);

		View header = LayoutInflater.from(this).inflate(R.layout.resident_station_head, null);
		gridView.addHeaderView(header);
		gridAdapter = new TabAdapter(getStationTabs(), this);
		gridView.setAdapter(gridAdapter);

		// Only positions 2 to 8 act: 2 to 6 open the station list filtered by the matching tab
		// label from getStationTabs, and 7 and 8 open web pages; any other position does nothing.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 2:
					ResidentStationListActivity.start(ResidentStationActivity.this, "668智能电站");
					break;
				case 3:
					ResidentStationListActivity.start(ResidentStationActivity.this, "598标准电站");
					break;
				case 4:
					ResidentStationListActivity.start(ResidentStationActivity.this, "免费模式");
					break;
				case 5:
					ResidentStationListActivity.start(ResidentStationActivity.this, "回购模式");
					break;
				case 6:
					ResidentStationListActivity.start(ResidentStationActivity.this, "同璇贷");
					break;
				case 7:
					PraiseWebAc.start(ResidentStationActivity.this, "https://shop.example/v2/feature/page1?sf=wx_sm&is_share=1");
					break;
				case 8:
					PraiseWebAc.start(ResidentStationActivity.this, "https://h5.example/v2/feature/page2");
					break;
				}
			}
		});
		// Popups are created before the first company and address requests, because the 273 and
		// 277 responses are handed straight to these popups.
		initRegionDialog();
		initCompanyDialog();
		initProductDialog();
		initInverterDialog();
		loadCompanyList();
		loadUserAddress();

	}

	@Override
	protected void onSuccess2(String json, String tag, int requestCode) {
		switch (requestCode) {
		case 277:
			// The address list sits under the data field and goes straight into the region popup.
			String dataField = JsonParser.getInstance().getDataField(json, "data");
			List<StationAddressEntity> addressEntities = JsonParser.getInstance().fromJson(dataField, new
					TypeToken<List<StationAddressEntity>>() {
					}
					.getType());
			regionDialog.setAddresses(addressEntities);

			break;
		case 273:
		case 276:
			// Codes 273 and 276 share the same list parsing; a malformed body is swallowed,
			// leaving the popup's data as it was.
			try {
				String listField2 = JsonParser.getInstance().getStringField(json, "list");
				List<ResidentEntity> companies = JsonParser.getInstance().fromJson(listField2, new
						TypeToken<List<ResidentEntity>>() {
						}
						.getType());
				if (requestCode == 273) {
					companyDialog.setCompanies(companies);
				} else {
					// The tag holds the parm saved just before loadNextStations, so the products
					// are filed under the company most recently requested; if two requests
					// overlap, both responses land under the later parm.
					String temp = (String) companyTerm.getTag(R.id.temp);
					companyDialog.putProducts(temp, companies);
				}
			} catch (JsonSyntaxException e) {

			}

			break;
		case 278:
			try {
				// Both refresh indicators are finished first, so they stop even when the list is
				// null or fails to parse.
				refreshView.onHeaderRefreshFinish();
				refreshView.onFooterLoadFinish();
				String fieldList = JsonParser.getInstance().getStringField(json, "list");
				List<ResidentSecondEntity> seconds = JsonParser.getInstance().fromJson(fieldList, new
						TypeToken<List<ResidentSecondEntity>>() {
						}
						.getType());
				// A null list returns without touching the adapter or pageNo.
				if (seconds == null) {
					return;
				}
				// pageNo == 1 tells the adapter whether this response is the first page of a query
				// or a further page.
				stationAdapter.setData(pageNo == 1, seconds);
			} catch (JsonSyntaxException e) {
				// A parse failure steps pageNo back so the next footer load asks for the same page
				// again; for example, if page 3 fails, pageNo returns to 2 and the next footer
				// load requests 3. Page 1 is never decremented.
				if (pageNo > 1) {
					pageNo--;
				}
			}

			break;
		}
	}

	private void loadUserAddress() {
		params.clear();
		requestPostWithType("http://203.0.113.10/app/powerstation/sCity", params, "获取用户地址", 277);
	}

	private void initRegionDialog() {
		// The null guard means repeated calls keep the first popup and its listeners.
		if (regionDialog == null) {
			regionDialog = new StationAddressPopup(this);
			regionDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					regionTerm.toggle();
				}
			});
			regionDialog.setListener(new StationAddressPopup.OnAddressSelectedListener() {
				@Override
				public void onAreaSelected(final String prov) {
					pageNo = 1;
					loadStationList();
				}
			});
		}
	}

	private void loadCompanyList() {
		// Request 273 fetches the top-level company list; showCompanyDialog sends it again while
		// the popup's list is empty.
		params.clear();
		params.put("type", "1");
		params.put("five", "1");
		requestPostWithType("http://203.0.113.10/app/ResidentStation/nIndex_new", params, "获取公司一级目录", 273);
	}

	/**
	 * Request 276 fetches one company's products, identified by the parm passed here.
	 */
	private void loadNextStations(String parm) {
		params.clear();
		params.put("parmNext", parm);
		params.put("five", "1");
		requestPostWithType("http://203.0.113.10/app/ResidentStation/getNext", params, "获取居民电站秀", 276);
	}

	private void initInverterDialog() {
		if (inverterDialog == null) {
			inverterDialog = new InverterPopup(this);
			List<String> inverters = Arrays.asList(getResources().getStringArray(R.array.resident_inverter_item));
			inverterDialog.setItems(inverters);
			inverterDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					inverterTerm.toggle();
				}
			});
			inverterDialog.setListener(new InverterPopup.InverterSelectListener() {
				@Override
				public void onSelected(int index, String value) {
					// The index is kept on the term so showInverterDialog can preselect it next
					// time; it is stored as an Integer so the int cast there unboxes it.
					inverterTerm.setTag(new Integer(index));
					pageNo = 1;
					loadStationList();
				}
			});
		}
	}

	private void initProductDialog() {
		if (productDialog == null) {
			productDialog = new ProductPopup(this);
			List<String> items = Arrays.asList(getResources().getStringArray(R.array.resident_product_item));
			productDialog.setItems(items);
			productDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					productTerm.toggle();
				}
			});
			productDialog.setListener(new ProductPopup.ProductSelectListener() {
				@Override
				public void onSelected(int index, String type) {
					productTerm.setTag(new Integer(index));
					pageNo = 1;
					loadStationList();
				}
			});
		}
	}

	private void initCompanyDialog() {
		if (companyDialog == null) {
			companyDialog = new ResidentCompanyPopup(this);
			companyDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					companyTerm.toggle();
				}
			});
			companyDialog.setListener(new ResidentCompanyPopup.OnResidentSelectedListener() {
				@Override
				public void onCompanySelected(int id, ResidentEntity company) {
					// Entry 0 requests nothing; any other company fetches its products only when
					// the popup has none cached for that parm.
					if (id != 0) {
						if (!companyDialog.hasProducts(company.getParm())) {
							// Saving the parm on the term lets onSuccess2 file the 276 response
							// under this company.
							companyTerm.setTag(R.id.temp, company.getParm());
							loadNextStations(company.getParm());
						}
					}

				}

				@Override
				public void onSelectionComplete(int id, int subId, String tag) {
					pageNo = 1;
					loadStationList();

				}
			});
		}

	}

	private void loadStationList() {
		// The first query swaps the tab grid out for the station list; later calls find both views
		// already switched.
		if (listView.getVisibility() == View.GONE) {
			listView.setVisibility(View.VISIBLE);
		}
		if (gridView.getVisibility() == View.VISIBLE) {
			gridView.setVisibility(View.GONE);
		}
		params.clear();
		// Every filter's current value is sent on each call, so a query never depends on params
		// left from an earlier request.
		params.put("region", regionDialog.getDistanceValue());
		if (location != null) {
			params.put("lat", String.valueOf(location.latitude));
			params.put("lon", String.valueOf(location.longitude));
		}
		params.put("county", regionDialog.getSelectedArea());
		params.put("parm", companyDialog.getSelectedArea());
		params.put("inverter", inverterDialog.getSelectedValue());
		params.put("product", productDialog.getProductCode());
		// The search text is trimmed, and an empty box still sends the search key with an empty
		// value.
		params.put("search", searchEdit.getText().toString().trim());
		params.put("p", String.valueOf(pageNo));
		requestPostWithType("http://203.0.113.10/app/powerstation/power_select", params, "获取居民电站秀", 278);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		pageNo = 1;
		loadStationList();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Advances before loading; onError2 and the parse-failure path undo this step if the page
		// does not arrive.
		pageNo++;
		loadStationList();
	}

	@Override
	protected void onError2(String msg, int type, int requestCode) {
		super.onError2(msg, type, requestCode);
		// Only station list failures (278) need handling here: the indicators stop and the page
		// number steps back, as in the parse-failure path.
		switch (requestCode) {
		case 278:
			refreshView.onHeaderRefreshFinish();
			refreshView.onFooterLoadFinish();
			if (pageNo > 1) {
				pageNo--;
			}
			break;
		default:
			break;
		}
	}

	private void showRegionDialog() {
		// Missing addresses are requested again, but the popup opens at once and is filled when
		// the 277 response arrives.
		if (regionDialog.isAddressesMissing()) {
			loadUserAddress();
		}
		regionDialog.showAt(regionTerm);

	}

	private void showCompanyDialog() {
		if (companyDialog.isCompanyListEmpty()) {
			loadCompanyList();
		}
		companyDialog.showAt(companyTerm);
	}

	private void showProductDialog() {
		// Reselects the last product index stored on the term, unboxing the Integer tag; the popup
		// is shown only if it is not already visible.
		if (productTerm.getTag() != null) {
			productDialog.selectItem((int) productTerm.getTag());
		}
		if (!productDialog.isShowing()) {
			productDialog.show(productTerm);
		}
	}

	private void showInverterDialog() {
		if (inverterTerm.getTag() != null) {
			inverterDialog.selectItem((int) inverterTerm.getTag());
		}
		if (!inverterDialog.isShowing())
			inverterDialog.show(inverterTerm);
	}

	@Override
	public void onLocationReceived(LatLng location) {
		// Each callback replaces the stored fix, so only the latest position is sent.
		this.location = location;
	}

	/**
	 * Seven tabs in a fixed order; their positions must stay in step with the position switch in
	 * the grid click listener.
	 */
	public List<Tab> getStationTabs() {
		List<Tab> list = new ArrayList<>();
		Tab tab1 = new Tab("668智能电站", R.drawable.liuliuba, null);
		list.add(tab1);
		Tab tab2 = new Tab("598标准电站", R.drawable.wujiuba, null);
		list.add(tab2);
		Tab tab3 = new Tab("免费模式", R.drawable.mianfei, null);
		list.add(tab3);
		Tab tab4 = new Tab("回购模式", R.drawable.huigou, null);
		list.add(tab4);
		Tab tab5 = new Tab("同璇贷", R.drawable.tongxuandai, null);
		list.add(tab5);
		Tab tab6 = new Tab("光福宝（工行模式）", R.drawable.gonghang, null);
		list.add(tab6);
		Tab tab7 = new Tab("光福宝（建行模式）", R.drawable.jianhang, null);
		list.add(tab7);
		return list;

	}
}
