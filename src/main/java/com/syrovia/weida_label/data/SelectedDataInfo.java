/*
 * Pairs a data file path with a current sheet ID, set through either constructor or the setters.
 */
package com.syrovia.weida_label.data;

public class SelectedDataInfo {

   private String mCurrSheetID;

   private String mDataFilePath;


    public String getmCurrSheetID() {
        return mCurrSheetID;
    }

    public String getmDataFilePath() {
        return mDataFilePath;
    }

    public void setmCurrSheetID(String mCurrSheetID) {
        this.mCurrSheetID = mCurrSheetID;
    }

    public void setmDataFilePath(String mDataFilePath) {
        this.mDataFilePath = mDataFilePath;
    }

    /**
     * Joins the path, then the sheet ID, with a semicolon, so ("a.csv", "1") gives "a.csv;1".
     */
    public String toString() {
        return mDataFilePath + ";" + mCurrSheetID;
    }

    public SelectedDataInfo() {

    }

    public SelectedDataInfo(String mDataFilePath,String mCurrSheetID) {
        this.mDataFilePath=mDataFilePath;
        this.mCurrSheetID=mCurrSheetID;
    }
}
