package com.meldatia.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * TabHost that shows one support fragment per tab in a container; a tab's fragment is created on
 * its first selection and then hidden and shown. The item click listener may refuse a tab.
 */
public class FragmentTabHost extends TabHost {

    private Context context;
    private FragmentManager manager;
    private int containerId;
    private List<TabInfo> tabs = new ArrayList<TabInfo>();
    private TabInfo current;
    private OnItemClickListener listener;

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        setup();
        this.context = context;
        this.manager = manager;
        this.containerId = containerId;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The spec's tag is the fragment's tag.
     */
    public void addTab(TabSpec spec, Class<?> cls, Bundle args) {
        spec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return new View(context);
            }
        });
        // Stored first: addTab selects the first tab added, as TabHost does.
        tabs.add(new TabInfo(spec.getTag(), cls, args));
        addTab(spec);
        // Where adding selected no tab, the first one is shown here.
        if (current == null) {
            setCurrentTab(0);
        }
    }

    @Override
    public void setCurrentTab(int index) {
        // A listener answering false keeps the current tab.
        if (listener != null && !listener.onItemClick(index)) {
            return;
        }
        super.setCurrentTab(index);
        int selected = getCurrentTab();
        if (selected >= 0 && selected < tabs.size() && tabs.get(selected) != current) {
            showTab(tabs.get(selected));
        }
    }

    private void showTab(TabInfo tab) {
        FragmentTransaction transaction = manager.beginTransaction();
        if (current != null) {
            transaction.hide(current.fragment);
        }
        if (tab.fragment == null) {
            // After a restart the fragment may already be in the manager.
            tab.fragment = manager.findFragmentByTag(tab.tag);
        }
        if (tab.fragment == null) {
            tab.fragment = Fragment.instantiate(context, tab.cls.getName(), tab.args);
            transaction.add(containerId, tab.fragment, tab.tag);
        } else {
            transaction.show(tab.fragment);
        }
        transaction.commit();
        current = tab;
    }

    private static class TabInfo {
        private String tag;
        private Class<?> cls;
        private Bundle args;
        private Fragment fragment;

        TabInfo(String tag, Class<?> cls, Bundle args) {
            this.tag = tag;
            this.cls = cls;
            this.args = args;
        }
    }

    public interface OnItemClickListener {
        /**
         * @return false to stay on the current tab
         */
        boolean onItemClick(int index);
    }
}
