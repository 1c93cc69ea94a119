/*
 * Displays a guide one page at a time, each page an icon plus a description. initView caches the
 * two views and shows page 0, and later showPage calls swap the content in place. Before
 * onCreateView runs, the cached views are null and showPage changes nothing on screen.
 */
package com.syrovia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrovia.view.ButtonUtils;
import com.syrovia.view.DzBaseFragment;
import com.syrovia.view.IdRes;
import com.syrovia.view.LayoutIds;
import com.syrovia.view.autoScaleTextView.AutoScaleTextView;
import com.syrovia.view.ios.IOSImageView;

import java.util.List;

public class GuideFragment extends DzBaseFragment {

    /**
     * Elements are cast to Page in showPage, so the list must hold Page instances or a
     * ClassCastException is thrown.
     */
    private final List pages;
    private IOSImageView iconView;
    private AutoScaleTextView descView;

    public GuideFragment() {
        this(null);
    }

    public GuideFragment(List pages) {
        this.pages = pages;
    }

    private void initView(View view) {
        iconView = view.findViewById(IdRes.tip_dialog_icon);
        descView = view.findViewById(IdRes.tip_dialog_desc);

        // A null or empty page list leaves the layout's own contents untouched.
        showPage(0);
    }

    /**
     * Out-of-range positions return silently. With three pages, showPage(2) shows the last page,
     * while showPage(3) and showPage(-1) do nothing.
     */
    public void showPage(int position) {
        if (position < 0) {
            return;
        }
        if (pages == null || position >= pages.size()) {
            return;
        }

        Page page = (Page) pages.get(position);

        if (descView != null) {
            ButtonUtils.setText(descView, page.desc);
        }

        if (iconView != null) {
            ButtonUtils.setImage(iconView, page.icon);
        }
    }

    /**
     * One guide page: its description and icon, each a resource id or the value itself.
     */
    public static class Page {
        public Object desc;
        public Object icon;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.layout_guide_dialog, container, false);
        initView(view);
        return view;
    }
}
