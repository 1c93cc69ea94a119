/*
 * Drives the creation of a web data source against a JDK HttpServer on a free local port that
 * serves one fixed JSON body. The settings page is filled in through enter and editText, Test
 * connection runs with the field path "data" and then "data,rows", and the source is saved,
 * edited, saved again and read back from its .netdata file. The server is stopped in finally so a
 * failing assertion does not leave it running.
 */
package com.syrovia.weida_label.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.sun.net.httpserver.HttpServer;
import com.syrovia.excel.DzExcel;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.weida_label.AppTest;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.resid.IdRes;
import paths.AppPaths;

public class NetDataSettingsActivityTest extends AppTest {

    /**
     * Depth-first search over the children in order; returns the first EditText found, root itself
     * if it is one, or null when none exists.
     */
    static EditText editText(View root) {
        if (root instanceof EditText) return (EditText) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the row, types the text into the input dialog it opens and confirms. */
    static void enter(FragmentActivity page, String row, String text) {
        tapText(page.getWindow().getDecorView(), row);
        // The dialog is found by its fragment tag "InputDialog"; if the tapped row opened no such
        // fragment, dialog is null and the next line throws NullPointerException.
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("InputDialog");
        View window = dialog.getDialog().getWindow().getDecorView();
        editText(window).setText(text);
        click(findText(window, "Confirm"));
    }

    /**
     * The data list's Web tab creates a link: a web data source gets a description, the URL of a local JSON
     * service and the field path to its rows; the test reports a wrong path, then the record count; saved as
     * .netdata it is listed and loads the rows.
     */
    @Test
    @Config(qualifiers = "h1600dp")
    public void webSourceTestedAndSaved() throws Exception {
        // Port 0 lets the system pick a free port; the port actually bound is read back when the
        // URL is built.
        HttpServer service = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        service.createContext("/goods", exchange -> {
            byte[] body = "{\"data\":{\"rows\":[{\"name\":\"Apple\",\"code\":\"1\"},{\"name\":\"Pear\",\"code\":\"2\"}]}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length sent is the byte count of the UTF-8 body, and headers must go out before
            // the body is written.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        service.start();
        try {
            String url = "http://127.0.0.1:" + service.getAddress().getPort() + "/goods";
            // Clearing the stored data first means the later count of 1 can only be this source.
            DataListActivityTest.clearData();
            MainActivity main = openMain();
            clickText(main, "Data");
            DataListActivity list = next(main, DataListActivity.class);
            clickText(list, "Web");
            clickText(list, "Create link");
            DzListViewActivity settings = next(list, DzListViewActivity.class);
            enter(settings, "Description", "fruit");
            tapText(settings.getWindow().getDecorView(), "Request URL");
            DzListViewActivity api = next(settings, DzListViewActivity.class);
            ((EditText) api.findViewById(IdRes.et_net_data_api)).setText(url);
            clickText(api, "Confirm");
            // Fields are added one per dialog, so after this the path is only "data".
            enter(settings, "Add field", "data");
            tapText(settings.getWindow().getDecorView(), "Test connection");
            // At the path "data" the JSON holds an object ({"rows":[...]}), not the record list,
            // so the test reports the fields as incorrect with 0 records.
            waitUntil(() -> "Response fields are incorrect\nRecords returned: 0".equals(ShadowToast.getTextOfLatestToast()));
            // A second field extends the path to data,rows, which reaches the two-element array,
            // so the next toast shows 2 records.
            enter(settings, "Add field", "rows");
            tapText(settings.getWindow().getDecorView(), "Test connection");
            waitUntil(() -> "Connected\nRecords returned: 2".equals(ShadowToast.getTextOfLatestToast()));
            clickText(settings, "Save");
            assertTrue(settings.isFinishing());
            assertEquals(1, DataListActivityTest.shown(list));
            // Editing the saved source and saving again must rewrite the same file, so the list
            // still shows one entry.
            click(DataListActivityTest.fileView(list, 0, IdRes.layout_edit_btn)); // edited and saved, it stays one file
            clickText(next(list, DzListViewActivity.class), "Save");
            assertEquals(1, DataListActivityTest.shown(list));

            // The file name is the description typed earlier, "fruit", with the .netdata suffix.
            File saved = new File(AppPaths.netDataDir, "fruit.netdata");
            // The field path is stored as comma-joined text, here "data,rows".
            assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains("\"fieldsText\":\"data,rows\""));
            DzExcel.DzSheet sheet = DzExcel.loadFile(saved.getPath(), false).getFirstSheet();
            assertEquals(2, sheet.getRowCount());
            // Row and column are passed 1-based here: with 2 rows, row 2 is the second record
            // (Pear), and the column is the position of "name" in columnNames plus one.
            assertEquals("Pear", sheet.getText(2, sheet.columnNames.indexOf("name") + 1));
        } finally {
            service.stop(0);
        }
    }
}
