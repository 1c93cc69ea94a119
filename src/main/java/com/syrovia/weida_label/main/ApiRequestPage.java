/*
 * Shows one editable row holding an API URL and writes the edited text back into a network data
 * config when the title's confirm option is tapped. start keeps the config in a static field and
 * launches the page. onPostCreate, once the activity is attached, seeds the edit row from that
 * config's url and builds the list. The confirm handler copies the text into the same config
 * object and reports it through onOk.
 */
package com.syrovia.weida_label.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.syrovia.view.DzActivity;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.view.ListViewPage;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.menu.ItemMode;
import com.syrovia.view.menu.ItemsBuilder;

import app.label.item.EditTextMenuItem;
import app.resid.StringIds;

public class ApiRequestPage extends ListViewPage {

    /**
     * Static, so it is shared by every instance; each start call replaces it before the page
     * launches.
     */
    private static NetDataSettingsActivity.NetDataConfig apiConfig;

    private EditTextMenuItem apiItem;

    private ApiRequestPage(DzActivity.ActivityCallback callback) {
        super(callback);
    }

    private void initTitle() {
        activity.setTitle(ResourceUtils.getString(StringIds.wb_net_data_request_api));
        activity.setTitleOptionText(ResourceUtils.getString(StringIds.DzCommon_confirm));
    }

    private void setupList() {
        ItemsBuilder items = new ItemsBuilder(ItemMode.RoundedRectangle);
        items.addFooter();
        items.addRoundedItem(apiItem);
        items.endGroup();
        listView.setAdapter(items.build());
    }

    public static void start(Context context, NetDataSettingsActivity.NetDataConfig config, DzActivity.ActivityCallback callback) {
        apiConfig = config;
        DzListViewActivity.launch(context, new ApiRequestPage(callback));
    }

    @Override
    public void onPostCreate(DzActivity activity, Bundle savedInstanceState) {
        super.onPostCreate(activity, savedInstanceState);
        // With no attached activity the page sets up no title and no list.
        if (this.activity == null) return;
        // Only a non-null config seeds the edit row with its current url.
        if (apiConfig != null) {
            apiItem = new EditTextMenuItem(apiConfig.url);
        }
        initTitle();
        setupList();
    }

    @Override
    protected void onTitleOptionClick(View v) {
        // The url is written before onOk, so the callback receives the edited value; the page
        // closes only after reporting.
        apiConfig.url = apiItem.getText();
        onOk(activity, apiConfig);
        activity.finish();
    }
}
