/*
 * Supplies a list of Fragment pages to a view pager, using the position as the index into the list
 * passed in. Every page is reported as gone, and instantiateItem only delegates to the base class.
 */
package app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import java.util.ArrayList;

public class PagerFragmentAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;

    public PagerFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fgts) {
        super(fm);
        // The list reference is kept, not copied, so the caller's later changes show up in
        // getCount and getItem.
        this.fragments = fgts;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    // Makes the pager recreate its pages on every notifyDataSetChanged()
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        return super.instantiateItem(container, position);

    }

}
