/*
 * Abstract list row with a name and an IOSSeparateImageView of tappable images. initView hands
 * that view the image ids, unsupported and selected indexes, selection type and tint flag, then
 * caps the name width after layout. A tap builds a new selection list in onImageChanged and passes
 * it to onSelectionChanged. The view and selectedIndexes change only through setSelectedIndexes.
 */
package com.syrovia.view.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrovia.view.ButtonUtils;
import com.syrovia.view.IdRes;
import com.syrovia.view.LayoutIds;
import com.syrovia.view.autoScaleTextView.AutoScaleTextView;
import com.syrovia.view.ios.IOSSeparateImageView;
import com.syrovia.view.ios.IOSStyleView;

import java.util.ArrayList;
import java.util.List;

public abstract class SeparateImageItem extends ItemBase {
    private final int selectionType;

    private final boolean tintSupported;

    private final List imageIds;

    private List selectedIndexes;

    private final List unsupportedIndexes;

    /**
     * Uses selection type 0, where a tap keeps only the tapped index.
     */
    public SeparateImageItem(Object itemName, List imageId, List selectedIndexes) {
        this(itemName, imageId, selectedIndexes, 0);
    }

    public SeparateImageItem(Object itemName, List imageIds, List selectedIndexes, int selectionType) {
        // No tag and no unsupported indexes, with tint support on.
        this(null, itemName, imageIds, selectedIndexes, null, selectionType, true);
    }

    public SeparateImageItem(Object i, Object itemName, List imageIds, List selectedIndexes, List unsupportedIndexes, int selectionType, boolean tintSupported) {
        super(i, itemName);
        this.imageIds = imageIds;
        this.selectedIndexes = selectedIndexes;
        this.unsupportedIndexes = unsupportedIndexes;
        this.selectionType = selectionType;
        this.tintSupported = tintSupported;
    }

    public abstract void onSelectionChanged(List selectedIndexes);

    public IOSSeparateImageView getSeparateImage() {
        return (IOSSeparateImageView) getChild(IdRes.listitem_separate);
    }

    /**
     * Works on a copy of the view's selection, so the view's own list is not changed here.
     * Example: with [1, 3] selected and type 1, tapping 3 gives [1]; with type 0, tapping 2 gives
     * [2].
     */
    private void onImageChanged(IOSSeparateImageView separateImage, View view, int position, int change, IOSStyleView.OnChangeType changeType) {
        List seleted = new ArrayList(separateImage.getSelectedIndexList());

        // selection type 0 keeps only the tapped index, any other type toggles it
        if (selectionType == 0) {
            seleted.clear();
            seleted.add(change);
        } else if (seleted.contains(change)) {
            // Removes by the position that indexOf returns, because remove(change) with an int
            // argument would remove by position, not by value.
            seleted.remove(seleted.indexOf(change));
        } else {
            seleted.add(change);
        }
        onSelectionChanged(seleted);
    }

    /**
     * Stores the list and, when the row is on screen, pushes it to the view and redraws. A later
     * bind also uses the stored list.
     */
    public void setSelectedIndexes(List indexes) {
        this.selectedIndexes = indexes;
        IOSSeparateImageView separateImage = getSeparateImage();
        if (separateImage != null) {
            separateImage.setSelectedIndexList(indexes);
            separateImage.updateViews();
        }
    }

    @Override
    protected View initView(View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.layout_separate_image_value, null);
        }
        AutoScaleTextView nameTextView = view.findViewById(IdRes.listitem_name);
        IOSSeparateImageView separateImage = view.findViewById(IdRes.listitem_separate);
        // Returns null when the layout has no name view. After this check the image view is used
        // without a null check.
        if (null == nameTextView) {
            return null;
        }
        ButtonUtils.setText(nameTextView, getShownName());
        separateImage.setSeparateImageId(imageIds);
        separateImage.setNotSupportIndexList(unsupportedIndexes);
        separateImage.setSelectedType(selectionType);
        separateImage.setSelectedIndexList(selectedIndexes);
        separateImage.setSupportedTintColor(tintSupported);
        separateImage.setSeparateImagePadding(20);
        separateImage.setMargins(8, 4, 8, 4);
        separateImage.setOnChangedListener((view1, position, change, changeType) -> {
            onImageChanged(separateImage, view1, position, change, changeType);
        });
        separateImage.updateViews();
        final View rootView = view;
        // limit the name to 40% of the row width once the layout is measured
        separateImage.post(new Runnable() {
            @Override
            public void run() {
                View listItemView = rootView.findViewById(IdRes.list_item);
                if (listItemView == null)
                    return;
                // Without images the name keeps its full width.
                if (imageIds == null || imageIds.size() == 0)
                    return;
                int maxTextViewWidth;
                int rootViewWidth = listItemView.getWidth();
                float textViewMeasuredWidth = nameTextView.getWidth();
                if (textViewMeasuredWidth > (maxTextViewWidth = (int) (rootViewWidth * 0.4f))) {
                    ViewGroup.LayoutParams textViewLayoutParams = nameTextView.getLayoutParams();
                    textViewLayoutParams.width = maxTextViewWidth;
                    nameTextView.setLayoutParams(textViewLayoutParams);
                }
            }
        });
        return view;
    }
}
