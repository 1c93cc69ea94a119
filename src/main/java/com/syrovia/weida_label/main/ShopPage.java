/*
 * Shows a list page of shop and introduction entries taken from ShopManager. Before asking for
 * data, onPostCreate registers shopHandler, then initialises ShopManager and calls both list
 * getters with the default login id and the current language code. It then draws whatever
 * ShopManager already holds. Each change report posted to the handler rebuilds the rows through
 * showItems, and onPrevDestroy unregisters the handler.
 */
package com.syrovia.weida_label.main;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.syrovia.cloud.shop.Shop;
import com.syrovia.cloud.shop.ShopManager;
import com.syrovia.common.DzApplication;
import com.syrovia.common.ExternalUrlOpener;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.view.ListViewPage;
import com.syrovia.view.menu.ItemMode;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.view.menu.NameValueItem;
import com.syrovia.weida_label.R;

import java.util.List;

/**
 * The shop entries, then the introduction entries, from the cloud: each row shows the entry's
 * picture and name, and a tap opens its link. The list is rebuilt on each change ShopManager
 * reports (a new list, a picture saved).
 */
public class ShopPage extends ListViewPage {

    /**
     * Private, so pages are only built through start.
     */
    private ShopPage(DzActivity.ActivityCallback callback) {
        super(callback);
    }

    /**
     * Wraps the caller's callback in a new page and hands that page to the list activity launcher.
     */
    public static void start(Context context, DzActivity.ActivityCallback callback) {
        DzListViewActivity.launch(context, new ShopPage(callback));
    }

    /**
     * A new builder is made on each call, so every rebuild replaces the whole list instead of
     * adding to it; shop rows always come before introduction rows.
     */
    private void showItems() {
        ItemsBuilder items = new ItemsBuilder(ItemMode.RoundedRectangle);
        addGroup(items, ShopManager.getShopInfos().items);
        addGroup(items, ShopManager.getIntroductionInfos().items);
        bindBuilder(items);
    }

    /**
     * Every group opens with addFooter and closes with endGroup, even when infos is empty.
     * BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, and the
     * row is still added.
     */
    private void addGroup(ItemsBuilder items, List<? extends Shop.BaseShopInfo> infos) {
        items.addFooter();
        for (Shop.BaseShopInfo info : infos) {
            // toString() is the entry's saved picture
            items.addItem(new NameValueItem(BitmapFactory.decodeFile(info.toString()), info.shopNameF, null) {
                @Override
                public void onClick(View view) {
                    ExternalUrlOpener.openUrl(activity, info.shopURL);
                }
            });
        }
        items.endGroup();
    }

    @Override
    public void onPostCreate(DzActivity activity, Bundle savedInstanceState) {
        super.onPostCreate(activity, savedInstanceState);
        activity.setTitle(R.string.main_shop);
        // Registered before init and both requests, so a change reported while fetching still
        // redraws the page.
        ShopManager.piShopChanged.register(shopHandler);
        ShopManager.init(activity);
        String language = DzApplication.getLanguage().code;
        ShopManager.getShopInfos(Shop.DEFAULT_LOGIN_ID, language);
        ShopManager.getIntroductionInfos(Shop.DEFAULT_LOGIN_ID, language);
        // Draws the data held at this point without waiting for a change report.
        showItems();
    }

    @Override
    public void onPrevDestroy(DzActivity activity) {
        super.onPrevDestroy(activity);
        // Without this, a later change report would rebuild a page whose activity is gone.
        ShopManager.piShopChanged.unregister(shopHandler);
    }

    /**
     * Bound to the main looper, so showItems always runs on the UI thread, whichever thread posts;
     * the message contents are ignored.
     */
    private final Handler shopHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            showItems();
        }
    };
}
