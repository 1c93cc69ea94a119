package com.syrovia.cloud.border;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.syrovia.common.FileUtils;
import com.syrovia.weida_label.AppTest;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

public class BorderManagerTest extends AppTest {

    /** J19: the cloud border list loads and a border's picture downloads to its local file. */
    @Test
    public void borderListAndDownload() throws Exception {
        server.putFile("borders/frame.svg", "<svg xmlns=\"http://www.w3.org/2000/svg\"/>".getBytes());
        server.putItem("logo", new JSONObject().fluentPut("type", "Border,svg").fluentPut("borderName", "Frame")
                .fluentPut("groupName", "Frames/Plain").fluentPut("downloadURL", "borders/frame.svg").fluentPut("borderVersion", "1"));
        openMain();
        BorderManager.init();
        waitUntil(() -> !BorderManager.getBorderInfos().items.isEmpty());
        Border.BorderInfo frame = BorderManager.getBorderInfos().items.get(0);
        assertEquals("Frame", frame.borderName);

        AtomicReference<String> file = new AtomicReference<>();
        BorderManager.refreshBorderDownloadState(frame, (success, path) -> file.set(success ? path : ""));
        waitUntil(() -> file.get() != null);
        assertEquals(BorderManager.getBorderFile(frame), file.get());
        assertTrue(FileUtils.exists(file.get()));
    }
}
