/*
 * Edits a network data source (a description, a request URL and an ordered list of response field
 * names), shows it as rows of a list page and saves it as JSON to a .netdata file. The static
 * start method stores the file name before launching. Then onPostCreate creates the config,
 * loadData fills it from that file if it exists, and buildItems draws the rows. Every edit changes
 * the config and rebuilds the rows. The test row sends a JSON request and walks the field list
 * through the reply to count the returned entries, while saving writes the model and clears the
 * static state, which destroy also clears.
 */
package com.syrovia.weida_label.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.syrovia.common.DzTime;
import com.syrovia.common.DrawableUtils;
import com.syrovia.common.FileUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.excel.NetDataModel;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.view.ListViewPage;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.alertView.view.AlertView;
import com.syrovia.view.dialog.InputDialog;
import com.syrovia.view.menu.ItemMode;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.view.menu.ValueItem;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.label.item.ColorTextItem;
import app.resid.ColorRes;
import app.resid.DrawableIds;
import app.resid.StringIds;
import paths.AppPaths;

public class NetDataSettingsActivity extends ListViewPage {

    /**
     * Stores the file name in a static field before building the page instance, so loadData,
     * updateTitle and buildItems can read it later; buildItems treats a null name as a new source.
     */
    public static void start(Context context, String dataFileName, DzActivity.ActivityCallback callback) {
        NetDataSettingsActivity.dataFileName = dataFileName;
        DzListViewActivity.launch(context, new NetDataSettingsActivity(callback));
    }

    private NetDataSettingsActivity(DzActivity.ActivityCallback callback) {
        super(callback);
    }

    /**
     * Shared through static fields between start and the page instance; clearState resets them on
     * save and on destroy so a later launch does not see old values.
     */
    private static String dataFileName;
    /**
     * Model parsed from the file and reused on save, so properties other than the URL and field
     * text are written back as they were loaded.
     */
    private static NetDataModel netData;

    /**
     * Working copy edited by the rows; it is null before onPostCreate and after clearState, and
     * the three getters below return null in those cases.
     */
    private NetDataConfig config;

    /**
     * Holder passed to ApiRequestPage and taken back from its callback; fields holds field names
     * as strings, in the order they are walked through a reply.
     */
    public static class NetDataConfig {
        public String          title;
        public String          url;
        public java.util.List fields;
    }

    private void clearState() {
        config = null;
        dataFileName = null;
        netData = null;
    }

    private void refreshAll() {
        updateTitle();

        buildItems();
    }

    private java.util.List getFields() {
        return config != null ? config.fields : null;
    }

    private String getTitle() {
        return config != null ? config.title : null;
    }

    private String getUrl() {
        return config != null ? config.url : null;
    }

    /**
     * Creates the list on first use, so config must already exist, which onPostCreate ensures.
     * Duplicate names are accepted and appended at the end.
     */
    private void addField(String title) {
        if (getFields() == null) {
            config.fields = new java.util.ArrayList();
        }

        getFields().add(title);

        buildItems();
    }

    /**
     * Removes only the first entry equal to title, and rebuilds only when something was actually
     * removed.
     */
    public void removeField(String title) {
        java.util.List fields = getFields();
        if (null == fields) {
            return;
        }

        if (fields.remove(title)) {
            buildItems();
        }
    }

    /**
     * Replaces the first match in place, keeping its position in the walk order; an unknown old
     * name changes nothing and skips the rebuild.
     */
    public void renameField(String oldTitle, String newTitle) {
        java.util.List fields = getFields();
        if (null == fields) {
            return;
        }

        int i = fields.indexOf(oldTitle);
        if (i >= 0) {
            fields.remove(i);
            fields.add(i, newTitle);

            buildItems();
        }
    }

    /**
     * Queues a JSON request to the current URL on the shared NoHttp queue with what set to 0.
     * Success and failure both show a toast built by parseResponse, so the user sees one message
     * either way.
     */
    private void sendTestRequest() {
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(getUrl());
        NoHttp.getRequestQueueInstance().add(0, request, new OnResponseListener<JSONObject>() {

            @Override
            public void onStart(int what) {
                Log.i("aa", "NetData request start, " + what);
            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                ToastUtils.show(parseResponse(response));
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                ToastUtils.show(parseResponse(response));
            }

            @Override
            public void onFinish(int what) {
                Log.i("aa", "NetData request finish, " + what);
            }
        });
    }

    /**
     * A missing response or body gives the connection-failure text with a count of 0. Anything
     * thrown while walking the fields is logged and an empty string is returned, so the toast is
     * blank.
     */
    private String parseResponse(Response<JSONObject> response) {
        JSONObject jsonResult = null;
        if (null == response || null == (jsonResult = response.get())) {
            return StringUtils.format(activity, StringIds.string_format_snsd, //
                    ResourceUtils.getString(StringIds.wb_net_data_server_connection_failure), //
                    ResourceUtils.getString(StringIds.wb_net_data_returns_num_data_bar), //
                    0);
        }

        try {
            return resolveResultSummary(0, jsonResult);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A missing file returns at once and leaves config empty. The title is the file's base name,
     * and a parse error leaves netData null so the remaining steps are skipped.
     */
    private void loadData() {
        if (!FileUtils.exists(dataFileName)) {
            return;
        }

        config.title = FileUtils.getBaseName(dataFileName);

        String contents = FileUtils.readFile(dataFileName);
        try {
            netData = new Gson().fromJson(contents, NetDataModel.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
            netData = null;
        }
        if (null == netData) {
            return;
        }

        config.url = netData.getUrl();

        String fieldString = netData.getFieldsText();
        if (StringUtils.isEmpty(fieldString)) {
            return;
        }

        String[] fields = StringUtils.split(fieldString);
        if (null != fields && fields.length > 0) {
            // Copied into an ArrayList because Arrays.asList gives a fixed-size list, and the add
            // and remove calls elsewhere must be able to change it.
            java.util.List list = new java.util.ArrayList(java.util.Arrays.asList(fields));
            config.fields = list;
        }
    }

    /**
     * Walks the reply by recursion: each field before the last must name a nested object to step
     * into, and the last must name an array whose length is the count. For fields [data, rows] and
     * a reply {data:{rows:[a,b,c]}}, index 0 steps into data, index 1 reads rows and the success
     * text shows 3. A missing key, a wrong value type or an empty field list gives the
     * field-incorrect text with 0.
     */
    private String resolveResultSummary(int index, JSONObject jsonResult) {
        java.util.List fields = getFields();
        if (null == fields || fields.size() == 0 || null == jsonResult) {
            return StringUtils.format(activity, StringIds.string_format_snsd, //
                    ResourceUtils.getString(StringIds.wb_net_data_return_filed_incorect), //
                    ResourceUtils.getString(StringIds.wb_net_data_returns_num_data_bar), //
                    0);
        }

        // Only fields before the last descend one level; with a single field this branch is
        // skipped and the array is read from the top-level object.
        if (index < fields.size() - 1) {
            String field = (String) fields.get(index);
            if (!jsonResult.has(field)) {
                return StringUtils.format(activity, StringIds.string_format_snsd, //
                        ResourceUtils.getString(StringIds.wb_net_data_return_filed_incorect), //
                        ResourceUtils.getString(StringIds.wb_net_data_returns_num_data_bar), //
                        0);
            }

            try {
                jsonResult = jsonResult.getJSONObject(field);
            } catch (JSONException e) {
                e.printStackTrace();
                return StringUtils.format(activity, StringIds.string_format_snsd, //
                        ResourceUtils.getString(StringIds.wb_net_data_return_filed_incorect), //
                        ResourceUtils.getString(StringIds.wb_net_data_returns_num_data_bar), //
                        0);
            }

            return resolveResultSummary(index + 1, jsonResult);
        }

        String field = (String) fields.get(index);
        if (!jsonResult.has(field)) {
            return StringUtils.format(activity, StringIds.string_format_snsd, //
                    ResourceUtils.getString(StringIds.wb_net_data_return_filed_incorect), //
                    ResourceUtils.getString(StringIds.wb_net_data_returns_num_data_bar), //
                    0);
        }

        int netDataLength = 0;

        try {
            org.json.JSONArray array = jsonResult.getJSONArray(field);
            netDataLength = array.length();
        } catch (JSONException e) {
            e.printStackTrace();
            return StringUtils.format(activity, StringIds.string_format_snsd, //
                    ResourceUtils.getString(StringIds.wb_net_data_return_filed_incorect), //
                    ResourceUtils.getString(StringIds.wb_net_data_returns_num_data_bar), //
                    0);
        }

        return StringUtils.format(activity, StringIds.string_format_snsd, //
                ResourceUtils.getString(StringIds.wb_net_data_server_connection_successful), //
                ResourceUtils.getString(StringIds.wb_net_data_returns_num_data_bar), //
                netDataLength);
    }

    /**
     * Shows the loaded title when editing an existing file, else a fixed prompt; the title bar
     * option is labelled with the save text.
     */
    private void updateTitle() {
        if (FileUtils.exists(dataFileName)) {
            activity.setTitle(getTitle());
        } else {
            activity.setTitle(StringIds.wd_tip_data_file);
        }
        activity.setTitleOptionText(ResourceUtils.getString(StringIds.DzCommon_save));
    }

    /**
     * Rebuilds the whole adapter from config each time, so the rows match the data after every
     * edit. Groups appear in this order: description for new sources, request URL, fields with an
     * add row, and a test row once a URL is set.
     */
    private void buildItems() {
        final ItemsBuilder b = new ItemsBuilder(ItemMode.RoundedRectangle);
        // Only a source started without a file name gets an editable description; for a file, the
        // title comes from its base name.
        if (null == dataFileName) {
            b.addFooter();
            b.addRoundedItem(new ValueItem(null, ResourceUtils.getString(StringIds.wb_net_data_descrption), getTitle(), true) {
                @Override
                public void onClick(View v) {
                    new InputDialog(ResourceUtils.getString(StringIds.wb_net_data_descrption), null, null, false, this::onInputConfirmed)
                            .show(activity.getSupportFragmentManager(), "InputDialog");
                }

                private void onInputConfirmed(String text) {
                    setValueText(text);

                    if (config != null) {
                        config.title = text;
                    }
                }
            });
            b.endGroup();
        }

        b.addFooterNamed(ResourceUtils.getString(StringIds.wb_net_data_request));

        // Opens ApiRequestPage with the live config, and the config it hands back replaces this
        // one, so any title, URL or field change made there shows here after the rebuild.
        b.addRoundedItem(new ValueItem(null, ResourceUtils.getString(StringIds.wb_net_data_request_api), getUrl(), true) {
            @Override
            public void onClick(View v) {
                ApiRequestPage.start(activity, config, new DzActivity.ActivityCallback() {
                    @Override
                    public void onOk(Activity activity, Object data) {
                        config = (NetDataConfig) data;

                        buildItems();
                    }
                });
            }
        });

        b.endGroupNamed(ResourceUtils.getString(StringIds.wb_net_data_request_tip));

        b.addFooterNamed(ResourceUtils.getString(StringIds.wb_net_data_return));

        String title;
        java.util.List fields;
        Drawable addDrawable = DrawableUtils.tintedDrawable(ResourceUtils.getDrawable(DrawableIds.cell_create), ResourceUtils.getColor(ColorRes.DZ_GREEN_COLOR));
        // The add row has a green create icon and no value; confirming the dialog appends the text
        // as the new last field.
        b.addRoundedItem(new ValueItem(addDrawable, ResourceUtils.getString(StringIds.wb_net_data_return_add_field), null, true) {
            @Override
            public void onClick(View v) {
                new InputDialog(ResourceUtils.getString(StringIds.wb_net_data_return_add_field), null, null, false, this::onFieldConfirmed)
                        .show(activity.getSupportFragmentManager(), "InputDialog");
            }

            private void onFieldConfirmed(String text) {
                addField(text);
            }
        });
        // Each field gets its own row with a red remove icon; an empty or null list shows only the
        // add row.
        if (null != (fields = getFields()) && fields.size() > 0) {
            Drawable removeDrawable = DrawableUtils.tintedDrawable(ResourceUtils.getDrawable(DrawableIds.cell_remove), ResourceUtils.getColor(ColorRes.DZ_RED_COLOR));
            for (int i = 0; i < fields.size(); i++) {
                title = (String) fields.get(i);
                final int index = i;
                // Remove and rename act on the row's index. This stays correct because every
                // change calls buildItems again.
                b.addRoundedItem(new ValueItem(removeDrawable, title, fields.get(i), true) {
                    @Override
                    public void onRemoveRequested(View v) {
                        new AlertView(ResourceUtils.getString(StringIds.wd_tip_operation_cannot_resumed), null, //
                                ResourceUtils.getString(StringIds.DzCommon_cancel), //
                                new String[]{ResourceUtils.getString(StringIds.wb_net_data_return_remove_field)}, null, //
                                activity, AlertView.Style.ActionSheet, this::onRemoveConfirmed) //
                                .setOnDismissListener(this::ignore) //
                                .show();
                    }

                    @Override
                    public void onClick(View v) {
                        new InputDialog(ResourceUtils.getString(StringIds.wb_net_data_return_modify_field), null, (String) itemName, true, this::onRenameConfirmed)
                                .show(activity.getSupportFragmentManager(), "InputDialog");
                    }

                    // Only which 0, the single remove button, deletes the field; other values
                    // leave the list unchanged.
                    private void onRemoveConfirmed(Object ignore, int which) {
                        switch (which) {
                            case 0:
                                // 删除字段
                                getFields().remove(index);
                                buildItems();
                                break;
                        }
                    }

                    // Overwrites the entry at the row's index, so the field keeps its place in the
                    // walk order.
                    private void onRenameConfirmed(String text) {
                        // 修改字段
                        getFields().set(index, text);
                        buildItems();
                    }

                    private void ignore(Object obj) {
                    }
                });
            }
        }

        b.endGroupNamed(ResourceUtils.getString(StringIds.wb_net_data_return_tip));

        // The test needs a URL, so this row stays hidden until one is set.
        if (!StringUtils.isEmpty(getUrl())) {
            b.addFooter();
            b.addRoundedItem(new ColorTextItem(StringIds.wb_net_data_test_connection, ColorRes.iOS_hintTextColor) {
                @Override
                public void onClick(View v) {
                    sendTestRequest();
                }
            });
            b.endGroup();
        }

        listView.setAdapter(b.build());
    }

    /**
     * Reuses the loaded model or creates one, sets its URL and comma-joined fields, and writes it
     * as JSON under netDataDir, named after the title. With null fields, the field text keeps its
     * loaded value. An empty title falls back to the current time formatted to milliseconds and is
     * also stored in config. State is cleared before the callback and finish so the next launch
     * starts fresh.
     */
    @Override
    protected void onTitleOptionClick(View v) {
        if (netData == null) {
            netData = new NetDataModel();
        }

        netData.setUrl(getUrl());
        java.util.List fields = getFields();
        if (fields != null) {
            String fieldString = TextUtils.join(",", fields);
            netData.setFieldsText(fieldString);
        }

        String contents = new Gson().toJson(netData);
        String title = getTitle();

        if (StringUtils.isEmpty(title) && config != null) {
            title = config.title = DzTime.formatNow(DzTime.TimeFormat.MilliSecond);
        }

        FileUtils.writeFile(AppPaths.netDataDir + title + ".netdata", contents);

        clearState();

        onOk(activity, null);
        activity.finish();
    }

    /**
     * Stops when the base class set no activity. config must be created before loadData, which
     * writes into it, and refreshAll runs last so the title and rows show the loaded values.
     */
    @Override
    public void onPostCreate(DzActivity activity, Bundle savedInstanceState) {
        super.onPostCreate(activity, savedInstanceState);
        if (null == this.activity) {
            return;
        }

        config = new NetDataConfig();
        loadData();

        refreshAll();
    }

    @Override
    public void onPrevDestroy(DzActivity activity) {
        // Runs the base cleanup before clearing the static fields, so nothing from this page leaks
        // into the next start.
        super.onPrevDestroy(activity);
        // 清理状态数据
        clearState();
    }
}
