/*
 * Shows cloud logos in a two-level catalogue. Each logo's groupName is split on "/" into a
 * first-level and a second-level theme, and the first level fills the left-hand list. The selected
 * group's second-level themes form a horizontal title strip above a grid of logos. The grid is
 * driven by a flat list of LogoListItem rows, with one full-width title row (type 0) before each
 * sub-group's logo rows (type 1). Tapping a title scrolls the grid to its header, and scrolling
 * the grid highlights the matching title. Everything is rebuilt from LogoManager.getLogoInfos when
 * piLogoChanged posts code 1. In select mode, a tapped logo is returned through confirm and the
 * list closes.
 */
package com.syrovia.weida_label.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovia.cloud.ApiResult;
import com.syrovia.cloud.logo.Logo;
import com.syrovia.cloud.logo.LogoManager;
import com.syrovia.common.DisplayUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.view.ButtonUtils;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzListView;
import com.syrovia.view.HandlerUtils;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.autoScaleTextView.AutoScaleTextView;
import com.syrovia.view.ios.IOSImageView;
import com.syrovia.view.menu.ItemBase;
import com.syrovia.view.menu.ItemMode;
import com.syrovia.view.menu.ItemsAdapter;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.weida_label.adapter.LogoListAdapter;
import com.syrovia.weida_label.adapter.LogoTitleAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;

import app.resid.ColorRes;
import app.resid.IdRes;
import app.resid.LayoutRes;
import app.resid.StringIds;

/**
 * Logo列表视图。
 */
public class LogoListActivity extends DzActivity {
	/**
	 * 打开Logo列表。
	 *
	 * @param context 用来打开选择视图的上下文。
	 * @param selectMode 是否选择模式。<br>
	 * false：管理模式。<br>
	 * true：选择模式，点击Logo后关闭列表。<br>
	 * @param callback 选择完成后的回调。<br>
	 */
	public static void launch(Context context, boolean selectMode, ActivityCallback callback) {
		// selectMode is static and is written after launch returns; it is read only when a
		// logo is tapped.
		launch(LogoListActivity.class, context, callback);
		LogoListActivity.selectMode = selectMode;
	}

	private TextView titleText;
	private ItemsAdapter groupAdapter; // 组别信息
	private RecyclerView titleRecyclerView;
	private LogoTitleAdapter titleAdapter;
	private RecyclerView logoRecyclerView;
	private LogoListAdapter logoAdapter;
	/**
	 * Number of grid columns, computed once in initViews and passed to the adapter with every new
	 * data set.
	 */
	private int spanCount;

	protected Handler handler;
	/**
	 * Flat row list shared by refreshLogoList, scrollToTitle and the scroll listener; its indexes
	 * are the adapter positions.
	 */
	protected List items;
	protected List<String> groupNames; // 组名
	protected List<String> subGroupNames; // 子组名
	/**
	 * selectedGroupIndex survives reloadGroups, so new data keeps the same position selected;
	 * selectedSubIndex is reset to 0 whenever a different group is chosen.
	 */
	protected int selectedGroupIndex = 0, selectedSubIndex = 0; // 选中的组号
	protected GroupMenuItem selectedGroup; // 选中的组项

	private void onBackClick(View view) {
		onBackPressed();
	}

	/**
	 * Code 1 rebuilds the groups and the grid; false is returned for every code.
	 */
	private boolean onMessage(Message msg) {
		switch (msg.what) {
			case 1:
				reloadGroups();
				break;
			default:
				break;
		}
		return false;
	}

	/**
	 * Highlights the tapped title, then moves the grid to that sub-group's header row.
	 */
	private void onTitleClick(int index) {
		titleAdapter.setSelectedIndex(index);
		titleAdapter.notifyDataSetChanged();
		scrollToTitle(index);
	}


	/**
	 * Sub-group names are map keys within one group, so at most one header row matches and the
	 * grid scrolls to it.
	 */
	private void scrollToTitle(int index) {
		String groupName = subGroupNames.get(index);
		LinearLayoutManager layoutManager = (LinearLayoutManager) logoRecyclerView.getLayoutManager();
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				LogoListItem item = (LogoListItem) items.get(i);
				// Logo rows (type 1) are skipped; only header rows are scroll targets.
				if (item.type == 0) {
					if (StringUtils.equals(groupName, item.subGroupName)) {
						// 滚动到指定位置
						if (layoutManager != null) {
							// Offset 0 puts the header at the top edge of the grid.
							layoutManager.scrollToPositionWithOffset(i, 0);
						}
					}
				}
			}
		}

	}


	/**
	 * A tap on the group that is already selected does nothing. Otherwise the old and new items
	 * are redrawn, the title selection restarts at 0 and the grid is rebuilt for the new group.
	 */
	void selectGroup(GroupMenuItem item) {
		if (selectedGroup != item) {
			if (selectedGroup != null) {
				selectedGroup.refreshView();
			}
			selectedGroup = item;
			selectedGroupIndex = item.groupIndex;
			selectedSubIndex = 0;

			item.refreshView();

			refreshLogoList();
		}
	}

	/**
	 * Takes a "level1/level2" path and returns that sub-group's logos; an empty path, one that
	 * does not split into exactly two parts, or an unknown level gives an empty list. For example
	 * "Animals/Cats" returns the Cats list under Animals. The whole map is rebuilt on every call.
	 */
	private List getLogosOfSubGroup(String groupName) {
		List results = new ArrayList();
		if (StringUtils.isEmpty(groupName))
			return results;

		String[] levels = StringUtils.split(groupName, "/");
		if (levels == null || levels.length != 2)
			return results;

		// 一级主题
		String level1 = levels[0];
		// 二级主题
		String level2 = levels[1];

		// Built fresh from LogoManager's current data on each call, so the result always reflects
		// the latest logos.
		LinkedHashMap<String, LinkedHashMap<String, List<Logo.LogoInfo>>> groupMap = buildGroupMap();
		// 一级主题
		if (groupMap.containsKey(level1)) {
			LinkedHashMap<String, List<Logo.LogoInfo>> subLevel1GroupMap = groupMap.get(level1);
			// 二级主题对应的Logo列表
			if (subLevel1GroupMap != null && subLevel1GroupMap.containsKey(level2)) {
				results = subLevel1GroupMap.get(level2);
			}
		}
		return results;
	}

	// 一级主题
	private List getGroupNames() {
		// Keys come out in first-appearance order because buildGroupMap uses LinkedHashMap.
		LinkedHashMap<String, LinkedHashMap<String, List<Logo.LogoInfo>>> groupMap = buildGroupMap();

		List results = new ArrayList();
		for (Entry<String, LinkedHashMap<String, List<Logo.LogoInfo>>> info : groupMap.entrySet()) {
			results.add(info.getKey());
		}

		return results;
	}

	// 二级主题
	private List getSubGroupNames(String name) {
		// An empty name or an unknown first-level group yields an empty list, which leaves the
		// title strip and grid empty.
		List results = new ArrayList();
		if (StringUtils.isEmpty(name))
			return results;

		LinkedHashMap<String, LinkedHashMap<String, List<Logo.LogoInfo>>> groupMap = buildGroupMap();
		if (groupMap.containsKey(name)) {
			LinkedHashMap<String, List<Logo.LogoInfo>> subLevel1GroupMap = groupMap.get(name);
			if (subLevel1GroupMap != null) {
				Iterator<Entry<String, List<Logo.LogoInfo>>> iterator = subLevel1GroupMap.entrySet().iterator();
				while (iterator.hasNext()) {
					Entry<String, List<Logo.LogoInfo>> info =  iterator.next();
					results.add(info.getKey());
				}
			}
		}

		return results;
	}

	// 按一级、二级主题整理Logo
	private LinkedHashMap<String, LinkedHashMap<String, List<Logo.LogoInfo>>> buildGroupMap() {
		// 一级主题
		LinkedHashMap<String, LinkedHashMap<String, List<Logo.LogoInfo>>> groupMap = new LinkedHashMap();

		// A null result or null items returns an empty map, so the left list shows nothing.
		ApiResult.VersionItems versionItems = LogoManager.getLogoInfos();
		if (versionItems == null)
			return groupMap;

		if (versionItems.items == null)
			return groupMap;

		// 对初始的LogoList进行整理
		for (Logo.LogoInfo logoInfo : (List<Logo.LogoInfo>) versionItems.items) {
			// Logos whose groupName does not split into exactly two parts, such as "A" or "A/B/C",
			// appear in no group.
			String[] levels = StringUtils.split(logoInfo.groupName, "/");
			if (levels == null || levels.length != 2) {
				continue;
			}

			// 一级主题
			String level1 = levels[0];
			// 二级主题
			String level2 = levels[1];
			// Group and sub-group order follows the first logo seen for each, and logos keep their
			// source order inside a sub-group.
			if (groupMap.containsKey(level1)) {
				// 二级主题对应的具体Logo
				LinkedHashMap<String, List<Logo.LogoInfo>> subLevel1GroupMap = groupMap.get(level1);

				if (subLevel1GroupMap != null) {

					if (subLevel1GroupMap.containsKey(level2)) {
						List<Logo.LogoInfo> subLevel2Logos = subLevel1GroupMap.get(level2);
						if (subLevel2Logos != null) {
							subLevel2Logos.add(logoInfo);
						}
					} else {
						List<Logo.LogoInfo> subLevel2Logos = new ArrayList<>();
						subLevel2Logos.add(logoInfo);
						subLevel1GroupMap.put(level2, subLevel2Logos);
					}
				}

			} else {
				LinkedHashMap<String, List<Logo.LogoInfo>> subLevel1GroupMap = new LinkedHashMap<>();
				List<Logo.LogoInfo> subLevel2Logos = new ArrayList<>();
				subLevel2Logos.add(logoInfo);
				subLevel1GroupMap.put(level2, subLevel2Logos);
				groupMap.put(level1, subLevel1GroupMap);
			}

		}
		return groupMap;
	}

	// 如果数据发生了更改进行刷新
	private void reloadGroups() {
		// buildGroupItems must run first because it refreshes groupNames and selectedGroup, which
		// refreshLogoList reads.
		buildGroupItems();
		refreshLogoList();
	}

	private void buildGroupItems() {
		// 一级主题，点击一级主题对应树状的二级主题
		groupNames = getGroupNames();
		ItemsBuilder itemsBuilder = new ItemsBuilder();
		for (int i = 0; i < groupNames.size(); i++) {
			String group = groupNames.get(i);
			GroupMenuItem groupMenuItem = new GroupMenuItem(group, i);
			itemsBuilder.add(groupMenuItem, ItemMode.Customize);
			// Points selectedGroup at the newly built item at the saved index, so the highlight
			// survives a reload.
			if (i == selectedGroupIndex) {
				selectedGroup = groupMenuItem;
			}
		}
		groupAdapter.setItems(itemsBuilder);
		groupAdapter.notifyDataSetChanged();
	}

	// 刷新二级主题,对于Logo信息重新整理为带有二级主题标题的
	private void refreshLogoList() {
		// With no groups, or a saved index past the end, the title strip and grid are left as they
		// were.
		if (groupNames.size() <= selectedGroupIndex) {
			return;
		}

		String groupName = groupNames.get(selectedGroupIndex);
		subGroupNames = getSubGroupNames(groupName);
		titleAdapter.setTitles(subGroupNames);
		titleAdapter.setSelectedIndex(selectedSubIndex);
		titleAdapter.notifyDataSetChanged();

		// For example, sub-groups X with two logos and Y with one give the rows [X header, logo,
		// logo, Y header, logo], five positions in all.
		items = new ArrayList();
		for (String subGroupName : subGroupNames) {

			LogoListItem logoListItem = new LogoListItem();
			logoListItem.type = 0;
			logoListItem.groupName = groupName;
			logoListItem.subGroupName = subGroupName;
			items.add(logoListItem);

			// Rebuilds the "group/sub" path that getLogosOfSubGroup splits again.
			String groupPath =  groupName  + "/" + subGroupName;
			List<Logo.LogoInfo> logoInfos = getLogosOfSubGroup(groupPath);
			for (int i = 0; i < logoInfos.size(); i++) {
				LogoListItem logoListItem1 = new LogoListItem();
				logoListItem1.type = 1;
				logoListItem1.groupName = groupName;
				logoListItem1.subGroupName = subGroupName;
				logoListItem1.logoInfo = logoInfos.get(i);
				items.add(logoListItem1);
			}
		}
		logoAdapter.setData(items,spanCount);
		logoAdapter.notifyDataSetChanged();
	}


	private void showTitle() {
		titleText.setText(StringIds.wd_logo_management);
	}

	private void initViews() {
		IOSImageView backButton = findViewById(IdRes.title_backicon_only);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this::onBackClick);

		titleText = findViewById(IdRes.title_mainname);

		DzListView groupListview = findViewById(IdRes.lv_logo_group);
		groupAdapter = new ItemsAdapter();
		groupListview.setAdapter(groupAdapter);

		titleRecyclerView = findViewById(IdRes.logo_title_view);
		LinearLayoutManager titleLayoutManager = new LinearLayoutManager(this);
		// 设置标题横向拉动
		titleLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
		titleRecyclerView.setLayoutManager(titleLayoutManager);
		titleAdapter = new LogoTitleAdapter(this::onTitleClick);
		titleRecyclerView.setAdapter(titleAdapter);


		logoRecyclerView = findViewById(IdRes.lv_logo_list);
		logoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				LinearLayoutManager layoutManager = (LinearLayoutManager) logoRecyclerView.getLayoutManager();
				if (layoutManager == null) {
					return;
				}
				// 根据滚动条位置，自动选中相应的标题
				int index = layoutManager.findFirstVisibleItemPosition();
				// The first visible row's sub-group picks the highlighted title, whether that row
				// is a header or a logo.
				LogoListItem item = (LogoListItem) items.get(index);
				String title = item.subGroupName;
				for (int i = 0; i < subGroupNames.size(); i++) {
					if (StringUtils.equals(title, subGroupNames.get(i))) {
						titleAdapter.setSelectedIndex(i);
						titleAdapter.notifyDataSetChanged();
						// 标题滚动也设置为同步的
						LinearLayoutManager linearLayoutManager = (LinearLayoutManager) titleRecyclerView.getLayoutManager();
						if (linearLayoutManager == null) {
							continue;
						}
						// The title strip scrolls as well, so the highlighted title stays in view.
						linearLayoutManager.scrollToPositionWithOffset(i,270);
					}
				}
			}
		});

		// Worked example: at density 3 on a 1080 px wide screen, the list width is 1080 - 348 =
		// 732 px and a logo is estimated at 252 px, so 732 / 252 ≈ 2.9 rounds to 3 columns.
		float lvScale = DisplayUtils.getDensity(this);
		float screenWidth = DisplayUtils.getScreenWidth(this) - 116 * lvScale; // 右侧列表宽度
		float logoWidth = 84 * lvScale; // 单个Logo的预估宽度
		spanCount = Math.round(screenWidth/logoWidth); // 一行显示的个数
		// Continuing the example, each cell is 732 / 3 = 244 px wide; this width goes to
		// LogoListAdapter.
		int singleWidth = (int)(screenWidth/spanCount);
		logoAdapter = new LogoListAdapter(this, singleWidth, this::onLogoSelected);
		logoRecyclerView.setAdapter(logoAdapter);


		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
		// Header rows take all spanCount columns, so each sub-group starts on a new line; logo
		// rows take one column each.
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// 根据 position 返回不同的 span size
				return logoAdapter.getItemViewType(position) == 0 ? gridLayoutManager.getSpanCount() : 1;
			}
		});
		logoRecyclerView.setLayoutManager(gridLayoutManager);
		// Keeps up to 30 off-screen rows bound so scrolling back does not rebind them.
		logoRecyclerView.setItemViewCacheSize(30);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_logolist);

		initViews();

		showTitle();

		// Groups are first built from what LogoManager already holds; later changes arrive through
		// piLogoChanged, which is registered before checkLogoVersion runs.
		reloadGroups();

		handler = HandlerUtils.createHandler(msg -> onMessage(msg));
		LogoManager.piLogoChanged.register(handler);

		// 检查云Logo版本
		LogoManager.checkLogoVersion();
	}

	private void onLogoSelected(Logo.LogoInfo logoInfo) {
		// In management mode a tap has no effect here.
		if (selectMode) {
			// 如果是选择模式，选中后直接关闭。
			confirm(logoInfo);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// The Logo change listener is unregistered after the base onDestroy, so messages stop
		// reaching this destroyed list.
		super.onDestroy();
		// 释放Logo变化监听。
		LogoManager.piLogoChanged.unregister(handler);
	}

	/**
	 * Left-list entry; groupIndex is its position in groupNames and is what selectGroup stores as
	 * the selection.
	 */
	class GroupMenuItem extends ItemBase {
		public GroupMenuItem(String shownName, int groupIndex) {
			super(null, shownName);
			this.groupIndex = groupIndex;
		}

		public int groupIndex;

		@Override
		public void onClick(View sender) {
			// Both lists jump to their start, so the new group is shown from its first sub-group.
			selectGroup(this);
			// 当点击左侧标题的时候，右侧列表滑动到最上层
			titleRecyclerView.scrollToPosition(0);
			logoRecyclerView.scrollToPosition(0);
		}

		@Override
		protected View initView(View contentView, ViewGroup parent) {
			// A recycled view is reused when given; only its text and colors are bound again.
			if (contentView == null) {
				contentView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_item_group_container, null);
			}
			AutoScaleTextView titleView = contentView.findViewById(IdRes.listitem_name);
			ButtonUtils.setText(titleView, getShownName());

			// The selected group is drawn with a white background and base-color text, and the
			// others with the background color and gray text.
			if (this == selectedGroup) {
				contentView.setBackgroundColor(ResourceUtils.getColor(ColorRes.DZ_WHITE_COLOR)); // 选中时，item背景为白色
				titleView.setTextColor(ResourceUtils.getColor(ColorRes.DZ_BASE_COLOR));
			} else {
				contentView.setBackgroundColor(ResourceUtils.getColor(ColorRes.DZ_BACKGROUND_COLOR));
				titleView.setTextColor(ResourceUtils.getColor(ColorRes.DZ_GRAY_COLOR));
			}
			return contentView;
		}
	}

	/**
	 * Row model for the grid; logoInfo stays null for header rows.
	 */
	public static class LogoListItem{
		public int type;  // 类型，0 为标题，1 为Logo
		public String groupName;
		public String subGroupName; // 主题分类
		public Logo.LogoInfo logoInfo;
	}

	/**
	 * Written by launch and read by onLogoSelected.
	 */
	protected static boolean selectMode;
}
