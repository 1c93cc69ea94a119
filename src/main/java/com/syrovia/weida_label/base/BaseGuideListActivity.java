/*
 * Guide page that lists titled groups of images. Subclasses fill two parallel lists, titles and
 * itemGroups, that share an index, and supply the page title through getPageTitle. Both onCreate
 * and onPermissionsChecked run refreshHeader and then buildItems, so the list is rebuilt from
 * whatever the fields hold at that moment. Tapping an image opens it in a preview dialog.
 */
package com.syrovia.weida_label.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.syrovia.common.DzBitmap;
import com.syrovia.view.DzListView;
import com.syrovia.view.menu.ItemMode;
import com.syrovia.view.menu.ItemsBuilder;

import java.util.List;

import app.label.item.GuideMenuItem;
import app.label.item.ImagePreviewDialog;
import app.resid.IdRes;
import app.resid.LayoutRes;

public class BaseGuideListActivity extends BaseActivity {
	public List<String> titles;
	/**
	 * Must hold at least as many entries as titles, because buildItems reads the entry at each
	 * title's index.
	 */
	public List<List<Integer>> itemGroups;
	private DzListView listView;

	private void initViews() {
		this.findViewById(IdRes.title_mainicon).setVisibility(View.GONE);
		this.findViewById(IdRes.title_backicon).setVisibility(View.GONE);
		this.findViewById(IdRes.title_backtext).setVisibility(View.GONE);
		this.findViewById(IdRes.title_backicon_only).setVisibility(View.VISIBLE);
		this.listView = this.findViewById(IdRes.guide_listview);
	}

	private void showImage(int img) {
		Bitmap bitmap = DzBitmap.fromResource(img);
		this.showPopup(new ImagePreviewDialog(this, bitmap));
	}

	private void buildItems() {
		ItemsBuilder builder = new ItemsBuilder(ItemMode.Customize);
		// With null or empty titles the method returns early and the list view is left without a
		// new adapter.
		if (this.titles == null || this.titles.size() == 0) return;
		builder.addHeader();
		for (int i = 0; i < this.titles.size(); i ++) {
			final String title = this.titles.get(i);
			final List<Integer> imgNames = this.itemGroups.get(i);
			// Each group's values are drawable resource IDs that the item passes back when tapped.
			builder.addItem(new GuideMenuItem(this, title, imgNames, img -> this.showImage(img)));
		}
		builder.endGroup();
		listView.setAdapter(builder.build());
	}

	private void refreshHeader() {
		// onDataLoaded runs before buildItems on both paths, so a subclass can fill titles and
		// itemGroups there.
		this.setTitle(this.getPageTitle());
		this.onDataLoaded();
	}

	public String getPageTitle() {
		return "";
	}

	public void onDataLoaded() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(LayoutRes.activity_guidelist);
		this.initViews();
		this.refreshHeader();
		this.buildItems();
	}

	@Override
	public void onPermissionsChecked() {
		super.onPermissionsChecked();
		this.refreshHeader();
		this.buildItems();
	}
}
