/*
 * Hosts a list page where the user sets the name, size and two enum-style settings for a new
 * label, then returns the configured LabelControl to the caller. onPostCreate adds a bottom bar
 * with a Create button, sets the title, then builds an unshown LabelView whose control is named
 * after the first free local label name. initMenu wraps that control in a PropertyGroup and fills
 * the list with editors bound to it. Every property change re-applies state 2 to the group. The
 * listener is removed before the page is destroyed.
 */
package com.syrovia.weida_label.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrovia.cloud.GlobalManager;
import com.syrovia.cloud.label.LabelsManager;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.view.LabelView;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.view.ListViewPage;
import com.syrovia.view.menu.ItemMode;
import com.syrovia.view.menu.ItemsBuilder;

import app.label.property.PropertyGroup;
import app.property.ChangeEvent;
import app.property.ChangeObserver;
import app.property.PropertyChange;
import app.resid.IdRes;
import app.resid.LayoutRes;
import app.resid.StringIds;

import label.editor.property.LabelEnumEditor;
import label.editor.property.LabelGapTypeEditor;
import label.editor.property.LabelHeightEditor;
import label.editor.property.LabelNameEditor;
import label.editor.property.LabelWidthEditor;

public class NewLabelActivity extends ListViewPage {
    private PropertyGroup labelEditor;
    /**
     * Re-applies state 2 to labelEditor after every property change, the same state initMenu
     * applies before showing the list.
     */
    private final ChangeObserver labelListener = new ChangeObserver() {
        @Override
        public void onChange(ChangeEvent event) {
        }

        @Override
        public void onPropertyChanged(PropertyChange change) {
			labelEditor.applyState(2);
        }
    };
	private LabelControl labelControl;
	private TextView createButton;

	/**
	 * Private, so pages are only made through start, which wraps the callback and shows the page
	 * in a DzListViewActivity.
	 */
	private NewLabelActivity(DzActivity.ActivityCallback callback) {
		super(callback);
	}

	/**
	 * Takes the tabLayout view from the inflated bar and adds it to the host's listviewLayout;
	 * createButton is looked up from that layout afterwards, so this must run before refreshTitle
	 * uses it.
	 */
	private void addTabBar() {
		View v = LayoutInflater.from(hostActivity).inflate(LayoutRes.layout_tabbar, null);
		LinearLayout tabLayout = v.findViewById(IdRes.tabLayout);
		LinearLayout layout = hostActivity.getContentView().findViewById(IdRes.listviewLayout);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// This margin is set in raw pixels, not scaled by screen density.
		lp.bottomMargin = 48;
		layout.addView(tabLayout, lp);
		createButton = layout.findViewById(IdRes.btn_button);
		createButton.setOnClickListener(v1 -> onCreateClick(v1));
	}

	/**
	 * The LabelView is never added to a layout; it is only used to get its LabelControl.
	 */
	private void initLabel() {
		LabelView view = new LabelView(this.hostActivity);
		view.setGlobalManager(GlobalManager.sGlobalManager);
		this.labelControl = view.getLabelControl();
		LabelsManager labels = LabelsManager.sLocalLabels;
		// The same first unused name from the local labels is used as both the display name and
		// the file name.
		this.labelControl.setName(labels.getFirstUnusedName());
		this.labelControl.setFileName(labels.getFirstUnusedName());
		this.labelControl.addListener(this.labelListener);
		this.initMenu();
	}

	private void onCreateClick(View v) {
		finishWithLabel();
	}

	/**
	 * Returns the LabelControl itself as the result, then closes the host activity.
	 */
	private void finishWithLabel() {
		this.onOk(this.hostActivity, this.labelControl);
		this.hostActivity.finish();
	}

	/**
	 * Four groups: name; width and height; an enum editor; the gap type. All the editors share one
	 * PropertyGroup wrapping labelControl.
	 */
	private void initMenu() {
		ItemsBuilder builder = new ItemsBuilder(ItemMode.RoundedRectangle);
		this.labelEditor = new PropertyGroup(this.labelControl);
		builder.addFooter();
		builder.addItem((new LabelNameEditor(this.hostActivity, this.labelEditor, true)).createItem());
		builder.endGroup();
		builder.addFooter();
		builder.addItem((new LabelWidthEditor(this.hostActivity, this.labelEditor, true)).createItem());
		builder.addItem((new LabelHeightEditor(this.hostActivity, this.labelEditor, true)).createItem());
		builder.endGroup();
		builder.addFooter();
		builder.addItem((new LabelEnumEditor(this.labelEditor)).createItem());
		builder.endGroup();
		builder.addFooter();
		builder.addItem((new LabelGapTypeEditor(this.labelEditor)).createItem());
		builder.endGroup();
		// State 2 is applied once before the adapter is set, so the first drawing already reflects
		// it.
		this.labelEditor.applyState(2);
		this.listView.setAdapter(builder.build());
	}

	private void refreshTitle() {
		this.hostActivity.setTitle(StringIds.wd_new_label);
		this.createButton.setText(StringIds.DzCommon_new_create);
	}


	public static void start(Context context, DzActivity.ActivityCallback callback) {
		DzListViewActivity.launch(context, new NewLabelActivity(callback));
	}

    @Override
	public void onPostCreate(DzActivity activity, Bundle savedInstanceState) {
		super.onPostCreate(activity, savedInstanceState);
        // Without a host activity there are no views to attach to, so setup stops here and
        // labelControl stays null.
        if (this.hostActivity == null) {
            return;
        }
        // Order matters: the bar must exist before refreshTitle sets the button text, and
        // initLabel comes last to fill the list.
        addTabBar();
        refreshTitle();
		initLabel();
    }

	@Override
	public void onPrevDestroy(final DzActivity activity) {
		super.onPrevDestroy(activity);
		// Removes the listener added in initLabel, so later label changes no longer reach
		// labelEditor.
		if (this.labelControl != null) {
			this.labelControl.removeListener(this.labelListener);
		}
	}
}
