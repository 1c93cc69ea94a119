/*
 * Keeps one in-memory model list for the logged-in factory. The list is loaded from a file named
 * after the factory ID, refreshed from the cloud when its advertised version differs from the one
 * last downloaded, and written back with a delayed, coalesced save. onLoginChanged drives the
 * flow: it swaps the list when the factory changes, then calls saveModelInfos and updateModelInfos
 * outside the lock. mModelInfos and mAutoSaveRunnable are shared state guarded by
 * DzApplication.lock, and fini flushes any pending save synchronously.
 */
package com.syrovia.cloud.model;

import android.content.Context;
import android.text.TextUtils;

import com.syrovia.bluetooth.BluetoothUtils;
import com.syrovia.cloud.ApiResult;
import com.syrovia.cloud.Base;
import com.syrovia.cloud.GlobalManager;
import com.syrovia.cloud.login.Login;
import com.syrovia.cloud.login.LoginManager;
import com.syrovia.common.DzApplication;
import com.syrovia.common.FileUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.view.HandlerUtils;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelManager {
    /**
     * Applies the current login once at start-up, so the list for that factory is loaded or
     * created before anything reads it.
     */
    public static void init(Context context) {
        sModelManager.onLoginChanged(LoginManager.getLoginResult());
    }

    /**
     * Returns null for an empty factory ID, and otherwise whatever Base.parse yields for the file
     * factoryID + fnModels under the private path.
     */
    public static Model.ModelInfos loadModelInfos(String factoryID) {
        if (TextUtils.isEmpty(factoryID))
            return null;
        return Base.parse(FileUtils.readFile(GlobalManager.sPrivatePath + factoryID + fnModels), Model.ModelInfos.class);
    }

    /**
     * Runs a pending save at once on the calling thread, so data queued by saveModelInfos is
     * written before shutdown; the nested lock inside run is reentrant on the same thread.
     */
    public static void fini() {
        synchronized (DzApplication.lock) {
            if (sModelManager.mAutoSaveRunnable != null) {
                sModelManager.mAutoSaveRunnable.run();
                sModelManager.mAutoSaveRunnable = null;
            }
        }
    }

    /**
     * Scans every saved model file and returns the factoryID of the first one listing a model name
     * equal, ignoring case, to the device name with its port suffix stripped. Returns null if
     * nothing matches or no files exist.
     */
    public static String getPrinterFactoryID(String deviceName) {
        deviceName = BluetoothUtils.stripPortSuffix(deviceName);
        if (TextUtils.isEmpty(deviceName))
            return null;

        List<String> files = FileUtils.listFiles(GlobalManager.sPrivatePath, "*" + fnModels);
        if (files == null || files.isEmpty())
            return null;

        for (String file : files) {
            Model.ModelInfos modelInfos = Base.parse(FileUtils.readFile(GlobalManager.sPrivatePath + file), Model.ModelInfos.class);
            // Unreadable or empty files are skipped rather than ending the search.
            if (modelInfos == null || modelInfos.items == null)
                continue;
            for (Model.ModelInfo modelInfo : modelInfos.items) {
                if (StringUtils.isSameIgnoreCase(modelInfo.modelName, deviceName))
                    return modelInfos.factoryID;
            }
        }
        return null;
    }

    /**
     * Returns false on every path, so the work happens only as side effects.
     */
    public boolean onLoginChanged(Login.LoginResult loginResult) {
        // A missing result or loginType 0 leaves the current list untouched.
        if (loginResult == null || loginResult.loginType == 0) {
            return false;
        }

        if (TextUtils.isEmpty(loginResult.factoryID))
            return false;

        boolean needSave = false, needUpdate = false;

        synchronized (DzApplication.lock) {
            if (!StringUtils.isSameIgnoreCase(loginResult.factoryID, mModelInfos.factoryID)) {
                mModelInfos = loadModelInfos(loginResult.factoryID);
                // Each missing piece is filled in and flagged for saving, so after this block
                // mModelInfos, its items and its factoryID are all set.
                if (mModelInfos == null) {
                    mModelInfos = new Model.ModelInfos();
                    needSave = true;
                }
                if (mModelInfos.items == null) {
                    mModelInfos.items = new ArrayList<Model.ModelInfo>();
                    needSave = true;
                }
                if (TextUtils.isEmpty(mModelInfos.factoryID)) {
                    mModelInfos.factoryID = loginResult.factoryID;
                    needSave = true;
                }

                LoginManager.piLoginChanged.notify(LoginManager.WhatModelChanged);
            }

            // version tracks the server's advertised version, while versionL is set only when a
            // download succeeds. For example, advertised "5" with versionL "4" triggers a
            // download.
            if (!StringUtils.isSameIgnoreCase(mModelInfos.version, loginResult.modelVersion)) {
                mModelInfos.version = loginResult.modelVersion;
                needSave = true;
            }

            if (!StringUtils.isSameIgnoreCase(mModelInfos.version, mModelInfos.versionL))
                needUpdate = true;
        }

        // Save and update run after leaving the lock, and each takes the lock again where it needs
        // it.
        if (needSave) {
            saveModelInfos();
        }
        if (needUpdate) {
            updateModelInfos();
        }
        return false;
    }

    public Model.ModelInfos getModelInfos() {
        synchronized (DzApplication.lock) {
            return mModelInfos;
        }
    }

    /**
     * Only one runnable is pending at a time, posted 100 ms later on the main handler, so a burst
     * of calls produces one write of the latest state.
     */
    protected void saveModelInfos() {
        synchronized (DzApplication.lock) {
            if (mAutoSaveRunnable == null) {
                mAutoSaveRunnable = new Runnable() {
                    @Override
                    public void run() {
                        String file;
                        String content;
                        // Takes the file name and JSON under the lock and clears the field, so
                        // later calls can schedule a new save; the disk write happens outside the
                        // lock.
                        synchronized (DzApplication.lock) {
                            file = mModelInfos.factoryID + fnModels;
                            content = mModelInfos.toString(false);
                            mAutoSaveRunnable = null;
                        }
                        FileUtils.writeFile(GlobalManager.sPrivatePath + file, content);
                    }
                };
                HandlerUtils.getMainHandler().postDelayed(mAutoSaveRunnable, 100);
            }
        }
    }

    /**
     * Does nothing without a login ID; otherwise it fetches the model list for that login
     * asynchronously.
     */
    protected void updateModelInfos() {
        String loginID = LoginManager.getLoginID();
        if (TextUtils.isEmpty(loginID))
            return;

        // Captured now, so the response is discarded if the login's factory has changed by the
        // time it arrives.
        String factoryID = LoginManager.getLoginFactoryID();
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginID", loginID);

        ApiResult.request(LoginManager.sCloudURL + "/api/factory/model",
                params, RequestMethod.GET,
                Model.ModelInfos.class,
                new ApiResult.Listener<Model.ModelInfos>() {
                    @Override
                    public void onSucceed(Model.ModelInfos result) {
                        super.onSucceed(result);
                        synchronized (DzApplication.lock) {
                            if (!StringUtils.isSameIgnoreCase(factoryID, LoginManager.getLoginFactoryID()))
                                return;

                            // Setting versionL equal to version marks the list as downloaded, so a
                            // later onLoginChanged with the same version won't request it again.
                            result.factoryID = factoryID;
                            result.versionL = result.version;

                            // Identical content means there is nothing to save or announce.
                            if (StringUtils.isSame(result.toString(), mModelInfos.toString()))
                                return;

                            mModelInfos = result;
                        }
                        saveModelInfos();
                        LoginManager.piLoginChanged.notify(LoginManager.WhatModelChanged);
                    }
                });
    }

    /**
     * Suffix appended to the factory ID to form each model file name, and also the wildcard used
     * when listing those files.
     */
    public static final String fnModels = "_Models.bin";

    public static final ModelManager sModelManager = new ModelManager();

    /**
     * Starts as an empty instance so it is never null; it is replaced wholesale on a factory
     * change or a successful download.
     */
    protected Model.ModelInfos mModelInfos = new Model.ModelInfos();

    protected Runnable mAutoSaveRunnable = null;
}
