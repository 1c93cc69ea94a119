package com.syrovia.excel;

import com.google.gson.Gson;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Where a network data source's rows are: the URL to fetch and the key path to them inside the JSON reply. */
public class UrlSpec {
    public String url;
    public String keyPath;

    /** Reads a saved network data source (.netdata file); null when it can't be read. */
    public static UrlSpec parse(String path) {
        try {
            String json = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
            NetDataModel model = new Gson().fromJson(json, NetDataModel.class);
            if (model == null) return null;
            UrlSpec spec = new UrlSpec();
            spec.url = model.getUrl();
            spec.keyPath = model.getFieldsText();
            return spec;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
