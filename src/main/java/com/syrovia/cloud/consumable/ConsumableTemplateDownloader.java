/*
 * Looks up the label template linked to a product global ID and makes sure a copy exists as
 * <templateID>.wdfx in a given directory. requestTemplate asks the template API for the product's
 * template infos and takes the first template ID. If that file is already there, it reports it at
 * once. Otherwise downloadTemplate fetches the template content, writes it, loads it as a
 * LabelControl, checks its fonts and saves it. Outcomes reach the caller through
 * OnConsumableDownloadTemplateListener, with a file path only on success.
 */
package com.syrovia.cloud.consumable;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.syrovia.cloud.ApiResult;
import com.syrovia.cloud.label.LabelsManager;
import com.syrovia.cloud.label.Template;
import com.syrovia.cloud.login.LoginManager;
import com.syrovia.cloud.scan.Scan;
import com.syrovia.common.FileUtils;
import com.syrovia.common.LoopTask;
import com.syrovia.common.StringUtils;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.manager.LabelManager;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsumableTemplateDownloader {

    /**
     * Created once by getInstance; the Activity passed on the first call is the one kept, and
     * later arguments are ignored.
     */
    private static ConsumableTemplateDownloader sDownloader ;
    public Activity mActivity;
    private ConsumableTemplateDownloader( Activity activity ) {
        mActivity = activity ;
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls build only one
     * instance.
     */
    public static ConsumableTemplateDownloader getInstance(Activity activity)
    {
        if (sDownloader == null) {
            synchronized (ConsumableTemplateDownloader.class) {
                if (sDownloader == null) {
                    sDownloader = new ConsumableTemplateDownloader( activity ) ;
                }
            }
        }
        return sDownloader ;
    }

    public interface OnConsumableDownloadTemplateListener {
        /**
         * success is true only together with a non-null filePath naming the .wdfx file.
         */
        public void onResult( boolean success, String filePath ) ;
    }




    /**
     * dirPath is joined to the file name without a separator, so it must end with one; for
     * example, "/data/tpl/" and template ID "T1" give "/data/tpl/T1.wdfx". An empty
     * productGlobalID returns at once, and the listener is never called.
     */
    public void requestTemplate(String productGlobalID, final String dirPath, final OnConsumableDownloadTemplateListener listener )
    {
        if(StringUtils.isEmpty(productGlobalID))
            return ;
        Map<String, String> params = new HashMap<>() ;
        params.put( "globalID", productGlobalID ) ;
        ApiResult.request(LoginManager.sCloudURL + "/api/template", params, RequestMethod.GET, Scan.TemplateResult.class, new ApiResult.Listener<Scan.TemplateResult>() {
            @Override
            public void onFailed(ApiResult result) {
                super.onFailed(result);
                if(listener != null)
                    listener.onResult(false, null) ;
            }

            @Override
            public void onSucceed(Scan.TemplateResult result) {
                super.onSucceed(result);
                if(result == null )
                {
                    if(listener != null)
                        listener.onResult(false, null) ;
                    return ;
                }
                // infos holds a JSON array as text, which is parsed with fastjson below.
                if(StringUtils.isEmpty(result.infos))
                {
                    if(listener != null)
                        listener.onResult(false, null) ;
                    return ;
                }
                List<Scan.TemplateResultInfo> list = JSON.parseArray(result.infos, Scan.TemplateResultInfo.class) ;
                if(list == null || list.isEmpty())
                {
                    if(listener != null)
                        listener.onResult(false, null) ;
                    return ;
                }
                // Only the first template info is used; any others are ignored.
                Scan.TemplateResultInfo info = list.get(0) ;
                if(info == null )
                {
                    if(listener != null)
                        listener.onResult(false, null) ;
                    return ;
                }
                String templateID = info.templateID ;
                if(StringUtils.isEmpty(templateID))
                {
                    if(listener != null)
                        listener.onResult(false, null) ;
                    return ;
                }
                String fileName = dirPath + templateID+ ".wdfx" ;
                // An existing file counts as a finished download, so a template is fetched from
                // the server only when its file is not already in that directory.
                if(!FileUtils.exists( fileName ))
                {
                    downloadTemplate( templateID, dirPath, listener );
                }
                else
                {
                    if(listener != null)
                        listener.onResult(true, fileName) ;
                }
            }
        });
    }

    /**
     * Fetches the template content by ID. On failure the listener fires directly from the API
     * callback; on success it fires from the LoopTask after the file is saved.
     */
    private void downloadTemplate(final String templId, final String dirPath, final OnConsumableDownloadTemplateListener listener)
    {
        Map<String, String> params = new HashMap<>() ;
        params.put( "templateID", templId ) ;
        ApiResult.request(LoginManager.sCloudURL + "/api/template", params, RequestMethod.GET, Template.TemplateResult.class, new ApiResult.Listener<Template.TemplateResult>() {
            @Override
            public void onFailed(ApiResult result) {
                if(listener != null)
                    listener.onResult(false, null) ;
            }

            @Override
            public void onSucceed(final Template.TemplateResult result) {
                // Rejects a response whose templateID differs from the one requested, before
                // anything is written.
                if(result == null || !StringUtils.equals(templId, result.templateID)) {
                    if(listener != null)
                        listener.onResult(false, null) ;
                    return ;
                }
                super.onSucceed(result);
                new LoopTask() {
                    @Override
                    public void loop() {
                        // Creates the directory first because writeString is given a path inside
                        // it.
                        FileUtils.createDirs(dirPath) ;
                        final String fileName = dirPath + result.templateID + ".wdfx" ;
                        FileUtils.writeString( fileName, result.templateContent ) ;
                        // Loads the written file so fonts can be checked and the label saved
                        // through LabelControl; success needs both a loaded template and save
                        // returning true.
                        LabelControl template = LabelControl.loadLabel( fileName, new LabelManager(false) );
                        LabelsManager.checkFontsFromLabelControl(template) ;
                        if( template != null && template.save() )
                        {
                            if(listener != null)
                                listener.onResult(true, fileName) ;
                        }
                        else
                        {
                            if(listener != null)
                                listener.onResult(false, null) ;
                        }
                    }
                }.start(4);
            }
        });
    }
}
