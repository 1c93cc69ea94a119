/*
 * Opens a file path returned by another activity in MainActivity's label view. Only an existing
 * file that openFile accepts leads to the main selection mode being reapplied, a full refresh and
 * a text refresh.
 */
package com.syrovia.weida_label.main;

import android.app.Activity;

import com.syrovia.common.FileUtils;
import com.syrovia.view.DzActivity;

class OpenFileCallback extends DzActivity.ActivityCallback{
    OpenFileCallback(MainActivity mainActivity){
        this.mainActivity = mainActivity;
    }
    final MainActivity mainActivity;

    @Override
    public void onOk(Activity activity, Object object){
        if(object instanceof String) {
            String filePath = (String) object;
            if(FileUtils.exists(filePath) && mainActivity.labelView.openFile(filePath)){

                mainActivity.labelView.getSelectionManager().setSelectionMode(mainActivity.selectionMode);
                mainActivity.labelView.refresh(true);
                mainActivity.refreshTexts();
            }
        }
    }
}
