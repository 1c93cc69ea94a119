/*
 * Abstract list row for one label template, keyed by its name. Subclasses must supply the
 * LabelView through setLabelView before bindView runs. bindView sizes the preview to fit the
 * screen, queues the label to load on the main thread, fills the name and size texts, colours the
 * header by the label's source, and wires the share and delete buttons. Sharing an uploadable
 * label offers cloud upload or app sharing. uploadLabel picks the recipients by login type, then
 * batch uploads and fires a change event on the shared cloud label list when it succeeds.
 */
package app.label.item;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrovia.cloud.label.LabelsManager;
import com.syrovia.cloud.login.LoginManager;
import com.syrovia.common.FileUtils;
import com.syrovia.common.DisplayUtils;
import com.syrovia.editor.label.utils.EditorLength;
import com.syrovia.editor.label.view.LabelView;
import com.syrovia.view.ButtonUtils;
import com.syrovia.view.DzActivity;
import com.syrovia.view.HandlerUtils;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.alertView.view.AlertView;
import com.syrovia.view.menu.ItemBase;
import com.syrovia.weida_label.main.SearchLabelActivity;
import com.syrovia.weida_label.main.UserSelectPage;
import com.syrovia.weida_label.manager.MyGlobalManager;

import app.resid.DrawableIds;
import app.resid.IdRes;
import app.resid.StringIds;
import app.resid.ColorRes;
import app.ui.callback.DismissListener;
import app.ui.callback.ItemClickListener;
import baseres.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板ListItem基类
 */
public abstract class LabelListItem extends ItemBase {
    /**
     * Used for screen metrics, dialogs, user selection and sharing; the title suffix in bindView
     * also depends on whether it is the search screen.
     */
    private Activity   activity;
    private LabelView  labelView;
    /**
     * Key passed to LabelsManager to look up info and to the LabelView to load the label; the
     * share and delete paths also read it.
     */
    protected String   labelName;
    /**
     * Kept as a field so the share sheet's own item listener can dismiss the sheet it belongs to.
     */
    private AlertView  alertView;

    /**
     * 实例化<br>
     * 
     * @param activity 在哪一个Activity中
     * @param labelName 模板名字
     */
    public LabelListItem(Activity activity, String labelName) {
        super(null, null);
        this.activity = activity;
        this.labelName = labelName;
    }

    public String getLabelName() {
        return labelName;
    }

    /**
     * Looks the info up again on every call rather than caching it, so each bind and upload sees
     * the current state; bindView stops early when this returns null.
     */
    public LabelsManager.LabelInfo getLabelInfo() {
        return LabelsManager.loadLabelInfo(labelName);
    }

    public LabelView getLabelView() {
        return labelView;
    }



    /**
     * Fills a row view. It must be called after setLabelView has supplied a LabelView, because
     * that view is used straight away. A null view or missing label info leaves the row as it was,
     * though the global manager is still set on the LabelView first.
     */
    protected void bindView(final View view) {
        if (null == view) return;
        final LabelView labelView = getLabelView();
        labelView.setGlobalManager(MyGlobalManager.sGlobalManager);


        final LabelsManager.LabelInfo labelInfo = getLabelInfo();
        if (labelInfo == null) return;


        ViewGroup.LayoutParams layoutParams = labelView.getLayoutParams();

        //得到屏幕宽高
        int width  = DisplayUtils.getScreenWidth(activity);
        int height = DisplayUtils.getScreenHeight(activity);

        //两侧减去40
        int paddingnum = 40 ;
        //根据屏幕密度转换px
        int nWidth  = (int)(width - DisplayUtils.getDensity(activity) * paddingnum);


        //按比例调整宽高
        int nHeight  = (int)(nWidth * labelInfo.labelHeight / labelInfo.labelWidth) ;

        //设置模板最大高度,屏幕40%高度
        double nSetCell = 0.4 ;
        // Caps the height at 40% of the screen and derives the width back from the ratio, e.g.
        // screen height 1920 caps at 768, so a 30 x 60 label first sized 960 x 1920 becomes 768
        // high and 768 * 30 / 60 = 384 wide.
        if (nHeight > height*nSetCell)
        {
            nHeight  = (int)(height*nSetCell) ;
            nWidth  = (int)(height*nSetCell*labelInfo.labelWidth/labelInfo.labelHeight);
        }

        //此处设置目的 避免出现高度超过屏幕的情况
        if (nHeight > height)
        {
            nWidth  = (int)(height*labelInfo.labelWidth/labelInfo.labelHeight) ;
            nHeight = height ;
        }

        // Writes the computed size into the view's existing layout params; setting them again
        // makes the view lay out at the new size.
        layoutParams.width = nWidth;
        layoutParams.height = nHeight;
        labelView.setLayoutParams(layoutParams);



        // Loading is posted to the main handler, so it runs later on the main thread instead of
        // inside this bind; the name is read when the task runs.
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                labelView.loadLabel(getLabelName());
            }
        });

        // This local hides the field: the name shown to the user comes from the info, while the
        // field still keys loading and sharing.
        String labelName = labelInfo.getShownLabelName();
        // Size line in the editor's short length format, e.g. width followed by " x " and height.
        String labelTitle = new EditorLength(labelInfo.labelWidth).toSimpleString() + " x "
                + new EditorLength(labelInfo.labelHeight).toSimpleString();

        // Only on the search screen is the source added in brackets: the second group name for
        // online labels, otherwise the cloud or local string.
        if (activity instanceof SearchLabelActivity) {
            if (labelInfo.isOnline()) {
                labelTitle += "(" + LabelsManager.getSecondGroupName(labelInfo) + ")";
            } else if (labelInfo.isCloud()) {
                labelTitle += "(" + ResourceUtils.getString(StringIds.DzDataController_cloud) + ")";
            } else {
                labelTitle += "(" + ResourceUtils.getString(StringIds.DzDataController_local) + ")";
            }
        }
        // One TextView variable is reused: first for the shown name, then for the size line.
        TextView tvLabelTitle = view.findViewById(IdRes.item_label_name);
        ButtonUtils.setText(tvLabelTitle, labelName);
        tvLabelTitle = view.findViewById(IdRes.lable_title_size);
        ButtonUtils.setText(tvLabelTitle,labelTitle);


        // The header background marks the source, checked in the order local, online, cloud; a
        // label that matches none keeps the layout's own background.
        View tem_t_bg = view.findViewById(IdRes.item_label_title);
        if (tem_t_bg != null) {
            if (labelInfo.isLocal()) {
                tem_t_bg.setBackgroundResource(DrawableIds.shape_round_rectangle_top_local);
            }else if (labelInfo.isOnline()) {
                tem_t_bg.setBackgroundResource(DrawableIds.shape_round_rectangle_top_online);
            }else if (labelInfo.isCloud()) {
                tem_t_bg.setBackgroundResource(DrawableIds.shape_round_rectangle_top_cloud);
            }
        }


        // The share button is always made visible. An uploadable label gets a sheet with two
        // choices; any other label is shared to apps straight away.
        View btnShare = view.findViewById(IdRes.item_label_share);
        if (btnShare != null) {
            btnShare.setVisibility(View.VISIBLE);
            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (labelInfo.canUpload()) {
                        alertView = new AlertView(
                                null,
                                null,
                                ResourceUtils.getString(StringIds.DzCommon_cancel),
                                new String[]{ ResourceUtils.getString(StringIds.template_share_to_cloud),
                                        ResourceUtils.getString(StringIds.template_share_to_app)},
                                null,
                                activity,
                                AlertView.Style.ActionSheet,
                                new ItemClickListener() {
                                    @Override
                                    public void onItemClick(Object o, final int nPositon) {
                                        // Positions follow the option array above: 0 is share to
                                        // cloud, 1 is share to app.
                                        switch (nPositon) {
                                            case 0:
                                                // The sheet is closed before the upload starts,
                                                // because login types 1 and 2 open the user
                                                // selection page next.
                                                alertView.dismiss();
                                                uploadLabel();
                                                break;
                                            case 1:
                                                LabelsManager.shareLabelTemp(activity, LabelListItem.this.labelView,
                                                        LabelListItem.this.labelName);
                                                break;
                                        }
                                    }
                                }) {
                            // The anonymous subclass only changes the colour of the cancel button.
                            @Override
                            protected Integer getCancelTextColor() {
                                return ResourceUtils.getColor(ColorRes.textColor_alert_button_cancel);
                            }
                        };
                        alertView.setOnDismissListener(new DismissListener() {
                            @Override
                            public void onDismiss(Object o) {
                            }
                        }).show();
                    }else {
                        LabelsManager.shareLabelTemp(activity, LabelListItem.this.labelView,
                                LabelListItem.this.labelName);
                    }
                }
            });
        }

        // The delete button is hidden when the label cannot be deleted; otherwise it opens a
        // confirmation sheet with a single delete option.
        View tem_bottom_btn = view.findViewById(IdRes.item_label_delete);
        if (tem_bottom_btn != null) {
            // Built once per bind, so the click handler hands the batch delete call a list that
            // holds just this label.
            final List<LabelsManager.LabelInfo> deleteLabels = new ArrayList<>();
            deleteLabels.add(labelInfo);
            if (labelInfo.canDelete()) {
                tem_bottom_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertView(
                                ResourceUtils.getString(StringIds.wd_tip_operation_cannot_resumed),
                                null,
                                ResourceUtils.getString(ResourceIds.DzCommon_cancel),
                                new String[]{ResourceUtils.getString(StringIds.wd_delete_template)},
                                null ,
                                activity,
                                AlertView.Style.ActionSheet,
                                new ItemClickListener() {
                                    @Override
                                    public void onItemClick(Object o, int nPositon) {
                                        if (nPositon == 0) {
                                            LabelsManager.batchDeleteLabels(
                                                    activity,
                                                    deleteLabels,
                                                    new LabelsManager.BatchDeleteLabelsCallback() {
                                                        @Override
                                                        public void onSuccess() {
                                                             // On success, fires change code 6 on the manager
                                                             // that owns this label, not on the shared cloud
                                                             // list.
                                                             labelInfo.getManager().piLabelChanged.fireEvent(6);
                                                        }
                                                    });
                                        }
                                    }
                                }
                        ).setOnDismissListener(new DismissListener() {
                            @Override
                            public void onDismiss(Object o) {
                            }
                        }).show();
                    }
                });
            } else {
                tem_bottom_btn.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Tells ItemBase the row itself is not clickable; the user acts through the share and delete
     * buttons wired in bindView.
     */
    @Override
    protected boolean isClickable() {
        return false;
    }


    /**
     * Supplies the view that bindView sizes and loads; both share paths also pass this field to
     * LabelsManager.
     */
    public void setLabelView(LabelView labelView) {
        this.labelView = labelView;
    }



    /**
     * Does nothing when the name fails FileUtils.isValidName or when the login type is not 1, 2 or
     * 3. The login type is read again for each comparison.
     */
    public void uploadLabel() {
        if (FileUtils.isValidName(getLabelName())) {
            // 登录类型1、2: 先选择用户; 3: 上传到当前登录用户
            if (LoginManager.getLoginType() == 1
                    || LoginManager.getLoginType() == 2) {
                UserSelectPage.start(activity, new DzActivity.ActivityCallback() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onOk(Activity context, Object result) {
                        super.onOk(context, result);
                        // The selection page's result is cast without a check to the list of
                        // chosen user ids.
                        List<String> userIds = (List<String>) result;
                        // The label info is looked up again here, after the user has made a
                        // choice, rather than reused from before the page opened.
                        LabelsManager.batchUploadLabels(activity, userIds, getLabelInfo(),
                                new LabelsManager.BatchUploadLabelsCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // Success fires change code 8 on the shared cloud label
                                        // list.
                                        LabelsManager.sCloudLabels.piLabelChanged.fireEvent(8);
                                    }
                                });
                    }
                });
            } else if (LoginManager.getLoginType() == 3) {
                // Wraps the logged-in user's id in a one-item list, so this path uses the same
                // batch upload call as the selection path.
                String userId = LoginManager.getLoginUserID();
                List<String> userIds = new ArrayList<>();
                userIds.add(userId);
                LabelsManager.batchUploadLabels(activity, userIds, getLabelInfo(),
                        new LabelsManager.BatchUploadLabelsCallback() {
                            @Override
                            public void onSuccess() {
                                LabelsManager.sCloudLabels.piLabelChanged.fireEvent(8);
                            }
                        });
            }
        }
    }


}
