/*
 * Applies a label chosen in another activity to MainActivity. The layout offset is always reset to
 * zero. Only when the result is a LabelControl that the label view accepts are texts refreshed,
 * inside a beginUpdate and endUpdate pair.
 */
package com.syrovia.weida_label.main;

import android.app.Activity;

import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.view.DzActivity;

class LabelSelectCallback extends DzActivity.ActivityCallback{
    LabelSelectCallback(MainActivity mainActivity){
        this.mainActivity = mainActivity;
    }

    final MainActivity mainActivity;

    @Override
    public void onOk(Activity activity, Object object){
        mainActivity.layoutOffset = 0;
        if(object instanceof LabelControl){
            LabelControl labelControl = (LabelControl)object;
            if(mainActivity.labelView.loadControl(labelControl)){
                mainActivity.labelView.beginUpdate();
                mainActivity.refreshTexts();
                mainActivity.labelView.endUpdate();
            }
        }
    }
}
