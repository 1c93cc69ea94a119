/*
 * Gathers styleable ids for six attribute sets as public static fields, so view code in this
 * package reads them by short names. Each set has one int[] field, followed by int fields named
 * set_attribute. These give that attribute's position within the set: the index passed to
 * TypedArray getters after obtainStyledAttributes was called with that same array. None of the
 * fields is final, and all are set from another class's fields, so none is a compile-time
 * constant. That means none can label a switch case.
 */
package com.syrovia.view;

/**
 * Styleable attribute ids.
 */
public abstract class StyleableResources {
    /**
     * A set with two attributes; the two indices below are only meaningful with this array.
     */
    public static int[] DzMarqueeView = com.syrovia.weida_label.R.styleable.DzMarqueeView;
    public static int DzMarqueeView_adjustDrawablePadding = com.syrovia.weida_label.R.styleable.DzMarqueeView_adjustDrawablePadding;
    public static int DzMarqueeView_marqueeEnabled = com.syrovia.weida_label.R.styleable.DzMarqueeView_marqueeEnabled;
    /**
     * Holds foregroundColor and five lighting colours, for the Disabled, Focused, Normal, Pressed
     * and Selected states; the six indices below belong to this array.
     */
    public static int[] IOSImageView = com.syrovia.weida_label.R.styleable.IOSImageView;
    public static int IOSImageView_foregroundColor = com.syrovia.weida_label.R.styleable.IOSImageView_foregroundColor;
    public static int IOSImageView_lightingColorDisabled = com.syrovia.weida_label.R.styleable.IOSImageView_lightingColorDisabled;
    public static int IOSImageView_lightingColorFocused = com.syrovia.weida_label.R.styleable.IOSImageView_lightingColorFocused;
    public static int IOSImageView_lightingColorNormal = com.syrovia.weida_label.R.styleable.IOSImageView_lightingColorNormal;
    public static int IOSImageView_lightingColorPressed = com.syrovia.weida_label.R.styleable.IOSImageView_lightingColorPressed;
    public static int IOSImageView_lightingColorSelected = com.syrovia.weida_label.R.styleable.IOSImageView_lightingColorSelected;
    /**
     * A set with nine attributes, from segmentBackgroundNormal to segmentTextSize; read each index
     * below only from a TypedArray obtained with this array, or it points at another attribute.
     */
    public static int[] IOSSegmentView = com.syrovia.weida_label.R.styleable.IOSSegmentView;
    public static int IOSSegmentView_segmentBackgroundNormal = com.syrovia.weida_label.R.styleable.IOSSegmentView_segmentBackgroundNormal;
    public static int IOSSegmentView_segmentBackgroundPressed = com.syrovia.weida_label.R.styleable.IOSSegmentView_segmentBackgroundPressed;
    public static int IOSSegmentView_segmentBackgroundSelected = com.syrovia.weida_label.R.styleable.IOSSegmentView_segmentBackgroundSelected;
    public static int IOSSegmentView_segmentContentList = com.syrovia.weida_label.R.styleable.IOSSegmentView_segmentContentList;
    public static int IOSSegmentView_segmentForegroundDisabled = com.syrovia.weida_label.R.styleable.IOSSegmentView_segmentForegroundDisabled;
    public static int IOSSegmentView_segmentForegroundNormal = com.syrovia.weida_label.R.styleable.IOSSegmentView_segmentForegroundNormal;
    public static int IOSSegmentView_segmentForegroundSelected = com.syrovia.weida_label.R.styleable.IOSSegmentView_segmentForegroundSelected;
    public static int IOSSegmentView_segmentSeperatorWidth = com.syrovia.weida_label.R.styleable.IOSSegmentView_segmentSeperatorWidth;
    public static int IOSSegmentView_segmentTextSize = com.syrovia.weida_label.R.styleable.IOSSegmentView_segmentTextSize;
    /**
     * A set with six attributes: three siv_background and three siv_foreground entries, for
     * Normal, NotSupport and Selected.
     */
    public static int[] IOSSeparateImageView = com.syrovia.weida_label.R.styleable.IOSSeparateImageView;
    public static int IOSSeparateImageView_siv_backgroundNormal = com.syrovia.weida_label.R.styleable.IOSSeparateImageView_siv_backgroundNormal;
    public static int IOSSeparateImageView_siv_backgroundNotSupport = com.syrovia.weida_label.R.styleable.IOSSeparateImageView_siv_backgroundNotSupport;
    public static int IOSSeparateImageView_siv_backgroundSelected = com.syrovia.weida_label.R.styleable.IOSSeparateImageView_siv_backgroundSelected;
    public static int IOSSeparateImageView_siv_foregroundNormal = com.syrovia.weida_label.R.styleable.IOSSeparateImageView_siv_foregroundNormal;
    public static int IOSSeparateImageView_siv_foregroundNotSupport = com.syrovia.weida_label.R.styleable.IOSSeparateImageView_siv_foregroundNotSupport;
    public static int IOSSeparateImageView_siv_foregroundSelected = com.syrovia.weida_label.R.styleable.IOSSeparateImageView_siv_foregroundSelected;
    /**
     * A set with eight attributes, including separateContentList and separatorWidth; the indices
     * below are positions in this array only.
     */
    public static int[] IOSSeparateView = com.syrovia.weida_label.R.styleable.IOSSeparateView;
    public static int IOSSeparateView_separateBackgroundNormal = com.syrovia.weida_label.R.styleable.IOSSeparateView_separateBackgroundNormal;
    public static int IOSSeparateView_separateBackgroundSelected = com.syrovia.weida_label.R.styleable.IOSSeparateView_separateBackgroundSelected;
    public static int IOSSeparateView_separateContentList = com.syrovia.weida_label.R.styleable.IOSSeparateView_separateContentList;
    public static int IOSSeparateView_separateForegroundNormal = com.syrovia.weida_label.R.styleable.IOSSeparateView_separateForegroundNormal;
    public static int IOSSeparateView_separateForegroundSelected = com.syrovia.weida_label.R.styleable.IOSSeparateView_separateForegroundSelected;
    public static int IOSSeparateView_separateNotSupport = com.syrovia.weida_label.R.styleable.IOSSeparateView_separateNotSupport;
    public static int IOSSeparateView_separateTextSize = com.syrovia.weida_label.R.styleable.IOSSeparateView_separateTextSize;
    public static int IOSSeparateView_separatorWidth = com.syrovia.weida_label.R.styleable.IOSSeparateView_separatorWidth;
    /**
     * A set with three attributes: a minimum, a maximum and a current value.
     */
    public static int[] IOSStepperView = com.syrovia.weida_label.R.styleable.IOSStepperView;
    public static int IOSStepperView_stepperMaxValue = com.syrovia.weida_label.R.styleable.IOSStepperView_stepperMaxValue;
    public static int IOSStepperView_stepperMinValue = com.syrovia.weida_label.R.styleable.IOSStepperView_stepperMinValue;
    public static int IOSStepperView_stepperValue = com.syrovia.weida_label.R.styleable.IOSStepperView_stepperValue;
}
