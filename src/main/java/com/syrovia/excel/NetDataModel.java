package com.syrovia.excel;

/** The saved settings of a network data source (.netdata file, JSON): the URL and the comma-joined field path. */
public class NetDataModel {
    private String url;
    private String fieldsText;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFieldsText() {
        return fieldsText;
    }

    public void setFieldsText(String fieldsText) {
        this.fieldsText = fieldsText;
    }
}
