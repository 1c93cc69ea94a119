/*
 * Downloads JSON text over HTTP, walks a key path inside it to a JSON object or array, and turns
 * the objects found into a single-sheet DzExcel whose first row holds the union of their keys.
 * loadFromUrl drives the flow: it parses the path into a URL and a key path, runs fetchText on a
 * new thread while the caller blocks on a latch, then passes the text through extractRows,
 * buildColumns and buildExcel in turn. openStream and fetchText share the connection field, so the
 * connection one opens is the one the other disconnects.
 */
package com.syrovia.excel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syrovia.common.DzApplication;
import com.syrovia.common.FileUtils;
import com.syrovia.common.Log2;
import com.syrovia.common.StringUtils;
import com.syrovia.view.ResourceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class NetDataLoader {

    public static final Log2 LOG_TAG = Log2.getLogger("DzNetData");

    public static final String[] NET_EXTS = {
            ".netData",
    };

    protected final String dirPath;

    protected NetDataLoader(String dirPath) {
        this.dirPath = FileUtils.appendSeparator(dirPath);
    }

    public static boolean isSupported(String name) {
        return DzExcel.isSupportedExtName(name, NET_EXTS);
    }

    /**
     * Each call builds a fresh loader, so the connection field starts empty for every load made
     * through this entry point.
     */
    public static DzExcel load(String path, String dirPath) {
        return new NetDataLoader(dirPath).loadFromUrl(path);
    }

    public DzExcel loadFromUrl(String path) {
        String normalized = FileUtils.normalize(path);
        if (StringUtils.isEmpty(normalized)) return null;
        // UrlSpec splits the normalized path into the URL to fetch and the key path that selects
        // rows; an empty path or a null spec yields null before any network work.
        UrlSpec urlSpec = UrlSpec.parse(normalized);
        if (urlSpec == null) return null;
        String url = urlSpec.url;
        String key = urlSpec.keyPath;

        // Only URLs starting with "http" go on, which also admits "https"; anything else returns
        // null without a request.
        if (!StringUtils.startsWith(url, "http") && !StringUtils.startsWith(url, "https")) return null;

        // Download on a worker thread and wait for it to finish
        CountDownLatch lock = new CountDownLatch(1);
        // A one-element array lets the worker lambda hand its string back, since a lambda can only
        // capture effectively final locals.
        final String[] result = new String[1];
        new Thread(() -> fetchInto(result, url, lock)).start();

        try {
            // There is no timeout on this wait. If it is interrupted, the exception is printed and
            // result[0] may still be null when it is read below.
            lock.await();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Object[] list = extractRows(result[0], key);
        return buildExcel(path, list);
    }

    /**
     * Set by openStream and disconnected by fetchText once the body is read, so openStream must
     * run first on the same thread.
     */
    private HttpURLConnection connection;

    /**
     * countDown comes after the assignment, so the waiting thread sees the text, or null on
     * failure, once await returns.
     */
    private void fetchInto(String[] ret, String url, CountDownLatch lock) {
        ret[0] = fetchText(url);
        lock.countDown();
    }

    /**
     * Every key segment but the last selects a nested object, and the last selects the rows. For
     * segments ["data","items"], root becomes root.getJSONObject("data") and then
     * root.get("items") is examined. An empty key, a top level that is not a JSON object (the cast
     * throws) or a final value of any other type gives null.
     */
    private Object[] extractRows(String json, String key) {
        JSONObject root;
        if (StringUtils.isEmpty(key)) return null;

        try {
            root = (JSONObject) JSON.parse(json);
            if (root == null) return null;
            String[] paths = StringUtils.split(key);
            if (paths == null) return null;

            int idx = 0;
            while (idx < paths.length) {
                String path = paths[idx];

                if (idx < paths.length - 1) {
                    root = root.getJSONObject(path);
                }
                else {
                    Object ret = root.get(path);
                    if (ret instanceof JSONObject) return new Object[] {ret};
                    else if (ret instanceof JSONArray) return ((JSONArray) ret).toArray();
                    else if (ret instanceof String) {
                        String text = (String) ret;
                        if (StringUtils.startsWith(text, "{") && StringUtils.endsWith(text, "}"))
                            return new Object[] {(JSONObject) JSON.parse(text)};
                        else if (StringUtils.startsWith(text, "[") && StringUtils.endsWith(text, "]"))
                            return ((JSONArray) JSON.parse(text)).toArray();
                    }
                }
                // Reached for inner segments, or when the final value matched no case above; then
                // the loop ends and null is returned.
                idx++;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the whole body as UTF-8 and joins lines without their terminators, which JSON
     * tolerates because line breaks are only whitespace there. When openStream returns null, the
     * reader constructor throws and the outer catch turns that into null, as it does for a read
     * failure.
     */
    private String fetchText(String path) {
        InputStream in = openStream(path);
        BufferedReader reader;
        StringBuilder sb;
        try {
            reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            sb = new StringBuilder();
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
                connection.disconnect();
                return null;
            }
            // Releases the connection opened by openStream after the body has been read to the
            // end.
            connection.disconnect();
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        return sb.toString();
    }

    /**
     * Sends a GET with a 3-second connect timeout and returns the body stream only for HTTP 200;
     * any other status, a malformed URL or an I/O error gives null.
     */
    private InputStream openStream(String path) {
        URL url;
        try {
            url = new URL(path);
            InputStream in;
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(30 * 1000);
            connection.setRequestMethod("GET");
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = connection.getInputStream();
            }
            else {
                connection.disconnect();
                return null;
            }
            return in;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Despite its name, returns rows: row 0 is the key list and row n+1 holds item n's values in
     * key order, filled column by column. Trace: items [{a:1,b:2},{b:3}] give keys [a,b]; column a
     * creates rows ["1"] and [""], then column b appends "2" and "3", giving
     * [[a,b],["1","2"],["","3"]].
     */
    private List buildColumns(Object[] list) {
        if (list == null || list.length == 0) return null;

        List ret = new ArrayList();

        List keys = collectKeys(list);
        // With no object keys the result is empty rather than null, which buildExcel also treats
        // as no data.
        if (keys == null || keys.size() == 0) return ret;
        // First row holds the column names
        ret.add(keys);

        int colIdx = 0;

        while (colIdx < keys.size()) {
            String key = (String) keys.get(colIdx);

            int rowIdx = 0;
            int objIdx = 0;
            while (rowIdx < list.length) {
                Object item = list[rowIdx];
                if (item instanceof JSONObject) {
                    JSONObject entity = (JSONObject) item;
                    String value = entity.getString(key);
                    if (StringUtils.isEmpty(value)) value = "";
                    // Once the first column has created this item's row, later columns append to
                    // it; objIdx + 1 skips the header row.
                    if (ret.size() > objIdx + 1) {
                        List row = (List) ret.get(objIdx + 1);
                        row.add(value);
                    }
                    else {
                        List row = new ArrayList();
                        row.add(value);
                        ret.add(row);
                    }
                    objIdx++;
                }
                rowIdx++;
            }
            colIdx++;
        }
        return ret;
    }

    /**
     * Builds the one-sheet DzExcel and finishes its load before checking storage. If the external
     * files directory for the app path is unavailable, the built excel is discarded and null is
     * returned.
     */
    private DzExcel buildExcel(String path, Object[] list) {
        List columns = buildColumns(list);
        if (columns == null || columns.size() == 0) return null;
        DzExcel ret = new DzExcel();
        fillExcelInfo(ret, path);

        DzExcel.DzSheet sheet = ret.onSheet("Sheet1", "1");
        fillSheet(sheet, columns);

        List<DzExcel.DzSheet> sheets = new ArrayList<>();
        sheets.add(sheet);
        ret.listSheets = sheets;

        ret.endLoad(false);

        String base = ResourceUtils.getString(DzCommonIds.DzCommon_app_path);
        File download = DzApplication.getContext().getExternalFilesDir(base);
        if (download == null) return null;
        // Produces "<external dir>/Data/" with a separator at both levels, and the folder is
        // created if missing.
        String workspace = FileUtils.appendSeparator(FileUtils.appendSeparator(download.getAbsolutePath()) + "Data");

        FileUtils.createDir(workspace);
        return ret;
    }

    private void fillExcelInfo(DzExcel excel, String path) {
        // The version is fixed, and lastModified is the load time because downloaded data has no
        // file timestamp.
        excel.version = "1.1";
        excel.fileName = FileUtils.getFileName(path);
        excel.fileType = DzExcel.Type.NETDATA;
        excel.lastModified = System.currentTimeMillis();
    }

    private void fillSheet(DzExcel.DzSheet sheet, List columns) {
        sheet.rows = columns;
        sheet.colOffset = 1;
        sheet.rowOffset = 1;
        // The column count comes from the header row and the row count includes it, so 2 items
        // with keys a and b give 2 columns and 3 rows.
        sheet.maxColCount = ((List) columns.get(0)).size();
        sheet.rowCount = columns.size();
    }

    /**
     * Union of keys over all JSONObject items, first occurrence kept, in each object's keySet
     * iteration order; non-object items add nothing.
     */
    private List collectKeys(Object[] list) {
        if (list == null || list.length == 0) return null;
        List ret = new ArrayList();
        for (Object item : list) {
            if (item instanceof JSONObject) {
                JSONObject entity = (JSONObject) item;
                Set<String> set = entity.keySet();
                for (String key : set) {
                    if (!ret.contains(key))  {
                        ret.add(key);
                    }
                }
            }
        }
        return ret;
    }
}
