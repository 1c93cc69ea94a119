package com.syrovia.cloud.shop;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.syrovia.common.FileUtils;
import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.main.MainActivity;

import org.junit.Test;

public class ShopManagerTest extends AppTest {

    /** J63: the shop and introduction lists come from the cloud, each entry with its picture saved. */
    @Test
    public void shopAndIntroductionListsWithPictures() throws Exception {
        server.putFile("shop/tape.png", new byte[]{1, 2, 3});
        server.putFile("shop/intro.png", new byte[]{4, 5});
        server.putItem("shop", new JSONObject().fluentPut("category", "Shop").fluentPut("shopNameF", "Tape").fluentPut("shopVersion", "1")
                .fluentPut("shopURL", "http://127.0.0.1:3643/tape").fluentPut("imageURL", "http://127.0.0.1:3643/shop/tape.png"));
        server.putItem("shop", new JSONObject().fluentPut("category", "Introduction").fluentPut("shopNameF", "Intro").fluentPut("shopVersion", "1")
                .fluentPut("imageURL", "http://127.0.0.1:3643/shop/intro.png"));
        MainActivity main = openMain();
        ShopManager.init(main);
        ShopManager.getShopInfos(Shop.DEFAULT_LOGIN_ID, "en");
        ShopManager.getIntroductionInfos(Shop.DEFAULT_LOGIN_ID, "en");
        waitUntil(() -> ShopManager.getShopInfos() != null && !ShopManager.getShopInfos().items.isEmpty()
                && ShopManager.getIntroductionInfos() != null && !ShopManager.getIntroductionInfos().items.isEmpty());
        assertEquals("Tape", ShopManager.getShopInfos().items.get(0).shopNameF);
        assertEquals("Intro", ShopManager.getIntroductionInfos().items.get(0).shopNameF);
        waitUntil(() -> FileUtils.exists(ShopManager.getShopFile(ShopManager.getShopInfos().items.get(0)))
                && FileUtils.exists(ShopManager.getIntroductionFile(ShopManager.getIntroductionInfos().items.get(0))));
    }
}
