/*
 * Holds one displayed table row: its row number, its column count and two maps keyed by zero-based
 * column index, one for cell text and one for image values.
 */
package com.syrovia.weida_label.data;

import java.util.HashMap;
import java.util.Map;

public class TableItem {

    public int mRowNum;

    public int maxLineNum;

    public Map<Integer,String> mContentMap;

    public Map<Integer,String> mBitmapMap;


    /**
     * Both maps start empty, so a new item has no null maps until a setter replaces them.
     */
    public TableItem(){
        mContentMap= new HashMap<Integer,String>();
        mBitmapMap= new HashMap<Integer,String>();
    }


    public int getMaxLineNum() {
        return maxLineNum;
    }

    public Map<Integer, String> getmBitmapMap() {
        return mBitmapMap;
    }

    public Map<Integer, String> getmContentMap() {
        return mContentMap;
    }

    public int getmRowNum() {
        return mRowNum;
    }

    public void setMaxLineNum(int maxLineNum) {
        this.maxLineNum = maxLineNum;
    }

    public void setmBitmapMap(Map<Integer, String> mBitmapMap) {
        this.mBitmapMap = mBitmapMap;
    }

    public void setmContentMap(Map<Integer, String> mContentMap) {
        this.mContentMap = mContentMap;
    }

    public void setmRowNum(int mRowNum) {
        this.mRowNum = mRowNum;
    }
}
