/*
 * Lists recently opened label paths from OpenedLabels, or shows an empty view with a tip when
 * there are none. onCreateView inflates the layout and initView binds the views, then refreshView
 * rebuilds the path list through initData and installs a fresh TemplateListAdapter. The adapter's
 * delete action asks for confirmation, removes the path from OpenedLabels and refreshes again. The
 * handler is registered for OpenedLabels changes in onCreate and unregistered in onDestroy.
 */
package com.syrovia.weida_label.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovia.cloud.GlobalManager;
import com.syrovia.cloud.label.OpenedLabels;
import com.syrovia.view.DzBaseFragment;
import com.syrovia.view.DzListView;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import app.resid.IdRes;
import app.resid.LayoutRes;
import app.resid.StringIds;

import templates.TemplateListAdapter;

/**
 * 常用模板Fragment
 */
public class CommonTemplateFragment extends DzBaseFragment {

    protected Handler handler;
    protected AdapterView.OnItemClickListener onItemClickListener;

    private Context context;
    private GlobalManager globalManager;
    private LinearLayout emptyView;
    private TextView tipContent;
    private DzListView listView;
    /**
     * Raw list of file path strings, rebuilt from scratch by each initData call.
     */
    private List templateList;

    private void refreshView() {
        initData();
        // A null list and an empty list both switch to the empty view and hide the list.
        if (templateList == null || templateList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            tipContent.setText(ResourceUtils.getString(StringIds.wd_label_no_found_common_template));
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            // A new adapter is built on every refresh; its onDelete override is where entries get
            // removed.
            TemplateListAdapter adapter = new TemplateListAdapter(context, globalManager, templateList) {

                @Override
                public void onDelete(final String path) {
                    new MessageDialog(
                            ResourceUtils.getString(StringIds.wd_label_delete_common_template_title),
                            ResourceUtils.getString(StringIds.wd_label_delete_common_template_message),
                            ResourceUtils.getString(StringIds.DzCommon_cancel),
                            ResourceUtils.getString(StringIds.DzCommon_delete), new MessageDialog.MessageActionListener() {

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            // Deleting first, then refreshing, makes initData read the shortened
                            // list so the removed path disappears.
                            OpenedLabels.delete(path);
                            CommonTemplateFragment.this.refreshView();
                        }
                    }).show(CommonTemplateFragment.this.getChildFragmentManager(), "MessageDialog");
                }

            };

            listView.setAdapter(adapter);
            listView.setOnItemClickListener(onItemClickListener);
            adapter.setData(templateList);
            listView.relayout();
        }
    }

    /**
     * Keeps at most the first 31 entries, then skips index 0 and any null entries, so at most 30
     * paths remain; for 40 opened labels, indices 1 to 30 give 30 paths.
     */
    private void initData() {
        templateList = new ArrayList();
        List<OpenedLabels.OpenedInfo> openedTemplateList = OpenedLabels.getShownOpenedLabels();
        if (openedTemplateList.size() > 31) {
            openedTemplateList = openedTemplateList.subList(0, 31);
        }
        for (int i = 1; i < openedTemplateList.size(); i++) {
            OpenedLabels.OpenedInfo openedInfo = openedTemplateList.get(i);
            if (openedInfo != null) {
                templateList.add(openedInfo.filePath);
            }
        }
    }

    private void initView(View view) {
        // context and globalManager must be set before refreshView, because the adapter is
        // constructed with them.
        context = getActivity();
        globalManager = GlobalManager.sGlobalManager;
        emptyView = view.findViewById(IdRes.empty_view);
        tipContent = view.findViewById(IdRes.tip_content);
        listView = view.findViewById(IdRes.list_labels);
        // Runs only after all three views are found, since refreshView changes their visibility.
        refreshView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 最近打开数据变化
        OpenedLabels.piOpenedChange.register(handler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = inflater.inflate(LayoutRes.layout_common_template, container, false);

        initView(itemView);

        return itemView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, removing the same handler instance.
        OpenedLabels.piOpenedChange.unregister(handler);
    }
}
