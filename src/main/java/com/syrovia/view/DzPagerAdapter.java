/*
 * ViewPager adapter over a plain list of page views in which each view serves as its own page key.
 * instantiateItem adds the stored view to the container and returns it, isViewFromObject compares
 * by identity, and getItemPosition looks the object up in the list.
 */
package com.syrovia.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.PagerAdapter;

import com.syrovia.common.Log2;

import java.util.ArrayList;
import java.util.List;

public class DzPagerAdapter extends PagerAdapter {

    public static final Log2 log = Log2.getInstance("DzCommon");

    public final List views = new ArrayList();

    public void addPage(View view) {
        if (view != null) {
            // A view can have only one parent, so it is detached from any earlier ViewGroup before
            // it is stored; adding the same view twice stores it twice.
            ViewParent vp = view.getParent();
            if (vp instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) vp;
                vg.removeView(view);
            }

            views.add(view);
            notifyDataSetChanged();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            log.debug("", "DzPagerAdapter.destroyItem(.., %d, ..)", position);
            container.removeView((View) object);
        } else {
            log.error("", "DzPagerAdapter.destroyItem(.., %d, ..) failed for unknown object", position);
        }
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public int getItemPosition(Object object) {
        int index = views.indexOf(object);
        // Views no longer in the list report POSITION_NONE, so after notifyDataSetChanged the
        // pager drops their pages.
        if (index < 0) index = POSITION_NONE;
        return index;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
