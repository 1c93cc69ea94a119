/*
 * Keeps one process-wide ConsumableInfo, loaded first from RibbonInfo.bin under AppPaths.root +
 * "Local" and then kept current from the cloud. init reads the cache through a LoopTask and then
 * starts a version check; onHelloChanged starts another check. The check asks the server for the
 * current version on a new thread. When nothing is loaded yet or the version differs, it requests
 * the full config, which replaces the shared instance and is written back to the cache file.
 * getColorInfosWidthNo and getRibbonColors return null until one of these paths has set the
 * instance.
 */
package com.syrovia.cloud.consumable;

import com.syrovia.cloud.login.LoginManager;
import com.syrovia.common.FileUtils;
import com.syrovia.common.LoopTask;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.view.HandlerUtils;
import com.google.gson.Gson;

import java.util.List;

import paths.AppPaths;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ConsumableManager {

    public static final String fnRibbonInfo = "RibbonInfo.bin";
    /**
     * Shared by the reading methods and replaced whole by init and onNewConsumableInfo; null until
     * one of them succeeds.
     */
    private static ConsumableInfo mConsumableInfo;

    /**
     * Runs the request on a fresh thread because OkHttp's execute blocks; any exception, including
     * a malformed body, is printed and dropped.
     */
    private static void checkConsumableVersion() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = new OkHttpClient();
                String checkConsumableVersionUrl = LoginManager.sCloudURL + "/api/product?cfgVer=ConsumableInfo";
                Request request = new Request.Builder()
                        .url(checkConsumableVersionUrl)
                        .header("Content-Type", "application/json")
                        .get()
                        .build();

                try (Response response = okHttpClient.newCall(request).execute()) {
                    if (response.isSuccessful()) {
                        String responseData = response.body().string();
                        ConsumableInfo.ConsumableVersion consumableVersion = new Gson().fromJson(responseData, ConsumableInfo.ConsumableVersion.class);
                        // Downloads the full config when nothing is loaded or the loaded version
                        // string differs from the server's, so an unchanged version costs only
                        // this small request.
                        if( mConsumableInfo == null || !StringUtils.isEqual( mConsumableInfo.getVersion(), consumableVersion.resultInfo.version ) )
                            requestConsumableInfo();
                    } else {
                        // A non-success HTTP status only shows a toast; the current data is kept.
                        ToastUtils.show("获取打印数据失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Scans in list order and returns the first match. With no product, only no is compared. With
     * a product, an entry matches when its no equals colorNo and its own product is empty or equal
     * to the given one. So an entry without a product, listed before a product-specific entry with
     * the same no, is the one returned.
     */
    public static List<ConsumableInfo.RibbonColorInfo> getColorInfosWidthNo( String product, int colorNo )
    {
        if( mConsumableInfo == null )
            return null ;
        List<ConsumableInfo.RibbonColor> ribbonColors = mConsumableInfo.getRibbonColors();
        if( ribbonColors != null )
        {
            String value  = null ;
            for( ConsumableInfo.RibbonColor item : ribbonColors )
            {
                if(StringUtils.isEmpty(product))
                {
                    if( colorNo == item.getNo() )
                        return item.getColor() ;
                }
                else
                {
                    value = item.getProduct() ;
                    if(StringUtils.isEmpty(value))
                    {
                        if( colorNo == item.getNo() )
                            return item.getColor() ;
                    }
                    else if(StringUtils.equals( value, product ))
                    {
                        if( colorNo == item.getNo() )
                            return item.getColor() ;
                    }
                }
            }
        }
        return null ;
    }

    public static List<ConsumableInfo.RibbonColor> getRibbonColors()
    {
        if( mConsumableInfo == null )
            return null ;
        return mConsumableInfo.getRibbonColors() ;
    }

    /**
     * Reads the cached JSON first so data exists before the network answers, then checks the
     * server version against what was just loaded.
     */
    public static void init() {

        new LoopTask()
        {
            @Override
            public void loop() {
                String filePath = FileUtils.getDirPath(AppPaths.root + "Local") + fnRibbonInfo ;
                String gson = FileUtils.readString(filePath) ;
                if(!StringUtils.isEmpty(gson))
                {
                    mConsumableInfo = new Gson().fromJson(gson, ConsumableInfo.class);
                }
                checkConsumableVersion();
            }
        }.start(4) ;
    }

    public static void onHelloChanged() {
        checkConsumableVersion();
    }

    /**
     * Parses before storing, so the instance and the cache file are replaced only when Gson yields
     * an object; empty text leaves both untouched.
     */
    private static void onNewConsumableInfo(String result) {
        if (StringUtils.isEmpty(result))
            return;
        ConsumableInfo consumableInfo = new Gson().fromJson(result, ConsumableInfo.class);
        if (consumableInfo != null) {
            mConsumableInfo = consumableInfo;
            saveConsumableInfo( result );
        }
    }

    /**
     * Fetches the whole config on its own thread; the raw response body, not a re-serialised
     * object, is what gets cached.
     */
    private static void requestConsumableInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = new OkHttpClient();
                String requestConsumableInfoUrl = LoginManager.sCloudURL + "/api/product?config=ConsumableInfo";
                Request request = new Request.Builder()
                        .url(requestConsumableInfoUrl)
                        .header("Content-Type", "application/json")
                        .get()
                        .build();

                try (Response response = okHttpClient.newCall(request).execute()) {
                    if (response.isSuccessful()) {
                        String responseData = response.body().string();
                        onNewConsumableInfo(responseData);
                    } else {
                        ToastUtils.show("获取打印数据失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Posts the write to the handler from HandlerUtils.getMainHandler, so it runs later on that
     * handler's thread rather than on the network thread; empty data is never written.
     */
    private static void saveConsumableInfo( final String data )
    {
        if( StringUtils.isEmpty(data))
            return ;
        HandlerUtils.getMainHandler().post( new Runnable() {
            @Override
            public void run() {
                FileUtils.writeString( FileUtils.getDirPath( AppPaths.root + "Local") + fnRibbonInfo, data);
            }
        });
    }

}
