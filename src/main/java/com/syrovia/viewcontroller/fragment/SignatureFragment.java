/*
 * Builds the signature-drawing screen: it inflates the layout, wires the undo and redo buttons to
 * the SignatureView, and wires six width icons that each pick a stroke width. Choosing icon index
 * i (0 to 5) sets the pen to 4 + 3·i density-independent pixels, converted to device pixels. It
 * also tints the chosen icon with the highlight color and every other icon with the normal color.
 * initView has to find signatureView before the width is first set, because setPaintWidthSelection
 * does nothing while that field is null.
 */
package com.syrovia.viewcontroller.fragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syrovia.common.DisplayUtils;
import com.syrovia.view.DzBaseFragment;
import com.syrovia.view.ResourceUtils;
import com.syrovia.viewcontroller.view.SignatureView;

import resources.ColorResources;
import resources.IdResources;
import resources.LayoutResources;

/**
 * Fragment hosting the signature canvas and its toolbar; all view lookups happen in initView
 * during onCreateView.
 */
public class SignatureFragment extends DzBaseFragment {
    private SignatureView signatureView;
    /**
     * Icon n (1 to 6) is bound to selection index n-1; setPaintWidthSelection tints them, so the
     * fields must be assigned before any selection is made.
     */
    private ImageView widthIcon1, widthIcon2, widthIcon3, widthIcon4, widthIcon5, widthIcon6;

    private void initView(View view) {
        ((ImageView)view.findViewById(IdResources.signature_undo)).setOnClickListener(v -> undo());
        ((ImageView)view.findViewById(IdResources.signature_redo)).setOnClickListener(v -> redo());

        widthIcon1 = view.findViewById(IdResources.signature_paint_width_1);
        // Each listener passes a fixed index, so the icon order here decides which width each icon
        // produces.
        widthIcon1.setOnClickListener(v -> setPaintWidthSelection(0));
        widthIcon2 = view.findViewById(IdResources.signature_paint_width_2);
        widthIcon2.setOnClickListener(v -> setPaintWidthSelection(1));
        widthIcon3 = view.findViewById(IdResources.signature_paint_width_3);
        widthIcon3.setOnClickListener(v -> setPaintWidthSelection(2));
        widthIcon4 = view.findViewById(IdResources.signature_paint_width_4);
        widthIcon4.setOnClickListener(v -> setPaintWidthSelection(3));
        widthIcon5 = view.findViewById(IdResources.signature_paint_width_5);
        widthIcon5.setOnClickListener(v -> setPaintWidthSelection(4));
        widthIcon6 = view.findViewById(IdResources.signature_paint_width_6);
        widthIcon6.setOnClickListener(v -> setPaintWidthSelection(5));

        // Assigned after the icons so that the default selection below can both set a width and
        // tint icons that already exist.
        signatureView = view.findViewById(IdResources.view_signature);

        // Must run after signatureView is assigned, otherwise the null guard skips it and the
        // canvas keeps its own default width with no icon highlighted; index 1 gives a 7 dp pen.
        setPaintWidthSelection(1);
    }

    /**
     * Converts a selection index into a pixel pen width and updates the icon tints so exactly one
     * icon shows the highlight color for indices 0 to 5.
     */
    private void setPaintWidthSelection(int index) {
        // Without the canvas there is nothing to size, and the tints are skipped too.
        if (signatureView == null) {
            return;
        }
        float density = DisplayUtils.getDensity(getActivity());
        // The cast truncates; for example, index 3 at density 2.75 gives (4 + 9) × 2.75 = 35.75,
        // stored as 35 px.
        signatureView.setPaintWidth((int) ((4 + 3 * index) * density));
        // Each branch sets all six tints, so the previous highlight is always cleared; an index
        // outside 0 to 5 still sets a width (index 6 gives 22 dp) but leaves the tints as they
        // were.
        if (index == 0) { // 4
            widthIcon1.setImageTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorResources.DZ_SYSTEM_ACTION_COLOR2)));
            widthIcon2.setImageTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorResources.DZ_SYSTEM_ACTION_COLOR)));
            widthIcon3.setImageTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorResources.DZ_SYSTEM_ACTION_COLOR)));
            widthIcon4.setImageTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorResources.DZ_SYSTEM_ACTION_COLOR)));
            widthIcon5.setImageTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorResources.DZ_SYSTEM_ACTION_COLOR)));
            widthIcon6.setImageTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorResources.DZ_SYSTEM_ACTION_COLOR)));
        } else if (index == 1) { // 7
            widthIcon1.setImageTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorResources.DZ_SYSTEM_ACTION_COLOR)));
            widthIcon2.setImageTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorResources.DZ_SYSTEM_ACTION_COLOR2)));
            widthIcon3.setImageTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorResources.DZ_SYSTEM_ACTION_COLOR)));
            widthIcon4.setImageTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorResources.DZ_SYSTEM_ACTION_COLOR)));
            widthIcon5.setImageTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorResources.DZ_SYSTEM_ACTION_COLOR)));
            widthIcon6.setImageTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorResources.DZ_SYSTEM_ACTION_COLOR)));
        } else if (index == 2) { // 10
            widthIcon1.setImageTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorResources.DZ_SYSTEM_ACTION_COLOR)));
            widthIcon2.setImageTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorResources.DZ_SYSTEM_ACTION_COLOR)));
            widthIcon3.setImageTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorResources.DZ_SYSTEM_ACTION_COLOR2)));
            widthIcon4.setImageTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorResources.DZ_SYSTEM_ACTION_COLOR)));
            widthIcon5.setImageTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorResources.DZ_SYSTEM_ACTION_COLOR)));
            widthIcon6.setImageTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorResources.DZ_SYSTEM_ACTION_COLOR)));
        } else if (index == 3) { // 13
            widthIcon1.setImageTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorResources.DZ_SYSTEM_ACTION_COLOR)));
            widthIcon2.setImageTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorResources.DZ_SYSTEM_ACTION_COLOR)));
            widthIcon3.setImageTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorResources.DZ_SYSTEM_ACTION_COLOR)));
            widthIcon4.setImageTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorResources.DZ_SYSTEM_ACTION_COLOR2)));
            widthIcon5.setImageTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorResources.DZ_SYSTEM_ACTION_COLOR)));
            widthIcon6.setImageTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorResources.DZ_SYSTEM_ACTION_COLOR)));
        } else if (index == 4) { // 16
            widthIcon1.setImageTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorResources.DZ_SYSTEM_ACTION_COLOR)));
            widthIcon2.setImageTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorResources.DZ_SYSTEM_ACTION_COLOR)));
            widthIcon3.setImageTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorResources.DZ_SYSTEM_ACTION_COLOR)));
            widthIcon4.setImageTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorResources.DZ_SYSTEM_ACTION_COLOR)));
            widthIcon5.setImageTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorResources.DZ_SYSTEM_ACTION_COLOR2)));
            widthIcon6.setImageTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorResources.DZ_SYSTEM_ACTION_COLOR)));
        } else if (index == 5) { // 19
            widthIcon1.setImageTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorResources.DZ_SYSTEM_ACTION_COLOR)));
            widthIcon2.setImageTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorResources.DZ_SYSTEM_ACTION_COLOR)));
            widthIcon3.setImageTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorResources.DZ_SYSTEM_ACTION_COLOR)));
            widthIcon4.setImageTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorResources.DZ_SYSTEM_ACTION_COLOR)));
            widthIcon5.setImageTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorResources.DZ_SYSTEM_ACTION_COLOR)));
            widthIcon6.setImageTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorResources.DZ_SYSTEM_ACTION_COLOR2)));
        }
    }

    /**
     * Delegates to the canvas's own history; clicks can only arrive after initView has run, by
     * which time signatureView has been looked up.
     */
    private void redo() {
        signatureView.redo();
    }

    private void undo() {
        signatureView.undo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(LayoutResources.layout_signature_dialog, container, false);
        // Listeners and the default pen width are set on the fresh view before it is returned, so
        // each recreated view starts at selection 1 again.
        initView(view);
        return view;
    }

}
