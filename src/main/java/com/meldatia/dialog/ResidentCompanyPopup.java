/*
 * Full-screen two-list popup for picking a company and then one of its products. setCompanies
 * fills the left list with a leading "全部" entry. putProducts caches each company's products by key
 * and shows them in the right list. Item clicks update companyIndex and productIndex and report to
 * the listener. Choosing "全部" or a product finishes the pick and dismisses; choosing another
 * company only tells the listener, which can then supply products. showAt restores the stored
 * choice each time the popup opens.
 */
package com.meldatia.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.adapter.CompanySearchAdapter;
import app.adapter.ProductSearchAdapter;

import com.meldatia.entity.ResidentEntity;
import com.meldatia.guangfubao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResidentCompanyPopup extends PopupWindow {

    public interface OnResidentSelectedListener {
        void onCompanySelected(int company, ResidentEntity entity);

        void onSelectionComplete(int company, int product, String productName);
    }

    private Context context;
    private ListView companyList;
    private ListView productList;
    private CompanySearchAdapter companyAdapter;
    private ProductSearchAdapter productAdapter;

    /**
     * Maps a company's parm value to its product list. A key mapped to null counts as not cached
     * in every lookup here.
     */
    private HashMap<String, List<ResidentEntity>> productsByCompany = new HashMap<>();


    /**
     * -1 means nothing has been chosen yet. Both indexes change only when a pick finishes, so they
     * keep the last finished choice while the user browses other companies.
     */
    private int companyIndex = -1;
    private int productIndex = -1;

    public OnResidentSelectedListener listener;

    public ResidentCompanyPopup(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_company, null);
        companyList = (ListView) view.findViewById(R.id.company);
        productList = (ListView) view.findViewById(R.id.product);
        companyAdapter = new CompanySearchAdapter(context);
        companyList.setAdapter(companyAdapter);
        productAdapter = new ProductSearchAdapter(context);
        productList.setAdapter(productAdapter);

        companyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ResidentEntity resident = companyAdapter.getResident(position);
                companyAdapter.setSelectedPosition(position);
                // The earlier product highlight is kept only when the same company is clicked
                // again. For example, with companyIndex 2 and productIndex 1, clicking company 2
                // highlights product 1, while clicking company 3 clears the highlight to -1.
                productAdapter.setSelectedPosition(companyIndex == position ? productIndex : -1);
                // Products are cached by parm. If none are cached, the product list is emptied
                // until putProducts fills it.
                if (productsByCompany.containsKey(resident.getParm()) && productsByCompany.get(resident.getParm()) != null) {
                    productAdapter.setResidents(productsByCompany.get(resident.getParm()));
                } else {
                    productAdapter.setResidents(new ArrayList<ResidentEntity>());
                }
                // Position 0 is the "全部" entry from addAllOption, so it ends the pick at once with
                // an empty product name.
                if (position == 0) {
                    companyIndex = 0;
                    productIndex = 0;
                    if (listener != null) {
                        listener.onSelectionComplete(companyAdapter.getSelectedPosition(),
                                productIndex, "");
                    }
                    dismiss();
                } else {
                    if (listener != null) {
                        listener.onCompanySelected(position, companyAdapter.getResident(position));
                    }
                }
            }
        });
        productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The company index comes from the adapter's highlight, which the last company
                // click set, not from a saved value.
                companyIndex = companyAdapter.getSelectedPosition();
                productIndex = position;
                productAdapter.setSelectedPosition(position);
                if (listener != null) {
                    listener.onSelectionComplete(companyAdapter.getSelectedPosition(),
                            productAdapter.getSelectedPosition(),
                            productAdapter.getResident(position).getName());
                }
                dismiss();
            }
        });
        // Clicks that reach the root view, outside both lists, close the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.text_A8838383)));
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
    }

    /**
     * 在企业列表前加入全部
     */
    private List<ResidentEntity> addAllOption(List<ResidentEntity> companies) {
        ResidentEntity all = new ResidentEntity("全部", "all", 0, "");
        // The given list is changed in place, so the caller's list gains an entry at index 0 and
        // every company moves down by one.
        companies.add(0, all);
        return companies;
    }

    public String getSelectedArea() {
        // Index 0 is "全部", which has no area. A missing cache entry or an out-of-range index also
        // yields an empty string through the catch.
        if (companyIndex == 0) return "";
        try {
            return productsByCompany.get(companyAdapter.getResident(companyIndex).getParm())
                    .get(productIndex).getArea();
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            return "";
        }
    }

    public boolean isCompanyListEmpty() {
        return companyAdapter.getCount() == 0;
    }

    public boolean hasProducts(String company) {
        return productsByCompany.containsKey(company) && productsByCompany.get(company) != null;
    }

    public void setCompanies(List<ResidentEntity> com) {
        companyAdapter.setResidents(addAllOption(com));
    }

    public void setListener(OnResidentSelectedListener listener) {
        this.listener = listener;
    }

    public void putProducts(String company, List<ResidentEntity> products) {
        productsByCompany.put(company, products);
        // The right list shows these products at once, whichever company is highlighted at that
        // moment.
        productAdapter.setResidents(products);
    }

    public void showAt(View v) {
        // Reapplies the last finished pick, since browsing after it may have moved the highlights
        // and replaced the product list.
        companyAdapter.setSelectedPosition(companyIndex);
        companyList.smoothScrollToPosition(companyIndex);
        // The product list is swapped only when the stored company has cached products; otherwise
        // the list last shown stays.
        if (companyAdapter.getResident(companyIndex)!=null) {
            String selectedCompanyName = companyAdapter.getResident(companyIndex).getParm();
            if (productsByCompany.containsKey(selectedCompanyName) && productsByCompany.get(selectedCompanyName) != null) {
                productAdapter.setResidents(productsByCompany.get(selectedCompanyName));
            }
        }
        productAdapter.setSelectedPosition(productIndex);
        productList.smoothScrollToPosition(productIndex);
        showAsDropDown(v);
    }

    @Override
    public void showAsDropDown(View anchor) {
        //7.0以上将弹窗高度设为锚点下方的屏幕高度
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // Height is the screen height minus the anchor's visible bottom edge, e.g. 1920 - 300
            // = 1620 pixels. Below API 24 the MATCH_PARENT height set in initView is kept.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }
}
