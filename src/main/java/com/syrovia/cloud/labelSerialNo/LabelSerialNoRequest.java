/*
 * Builds the cloud requests that read and update label serial number records, looked up either by
 * product key or by global ID. Writes send serialNo and leftPages, plus leftLength for product
 * requests, as parameters, together with a CRC string that CrcUtils computes over the same values.
 * The three global-ID actions share one method and differ only in the action code in the query.
 * All four request methods report through OnLabelSerialNoResultListener, passing the failure
 * ApiResult or the parsed LabelSerialNo.
 */
package com.syrovia.cloud.labelSerialNo;

import com.syrovia.cloud.ApiResult;
import com.syrovia.cloud.login.LoginManager;
import com.syrovia.common.CrcUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LabelSerialNoRequest {
    private static LabelSerialNoRequest mRequest = null;
    /**
     * Creates one shared instance lazily; the second null check inside the class lock stops two
     * threads that both saw null from building separate instances.
     */
    public static LabelSerialNoRequest createInstance() {
        if (null == mRequest) {
            synchronized (LabelSerialNoRequest.class) {
                if (null == mRequest) {
                    mRequest = new LabelSerialNoRequest();
                }
            }
        }
        return mRequest;
    }

    public void uploadLabelSerialNoWithProduct(String productKey, int productID, int serialNo, int leftLength, int leftPages, final OnLabelSerialNoResultListener listener) {
        // Product IDs 0 and 4 use the ribbonSerialNo endpoint and leave leftPages out of the CRC,
        // although leftPages is still sent as a parameter.
        boolean isRibbon = productID == 0 || productID == 4;
        // Example: key "P", serialNo 5, leftLength 100 and leftPages 20 give the CRC input
        // "P,5,100,20@" for productID 1 and "P,5,100@" for productID 4; Locale.ROOT keeps the
        // digits ASCII whatever the device locale is.
        String infoCRC = isRibbon ? CrcUtils.crc(String.format(Locale.ROOT, "%s,%d,%d@", productKey, serialNo, leftLength)) : CrcUtils.crc(String.format(Locale.ROOT, "%s,%d,%d,%d@", productKey, serialNo, leftLength, leftPages));
        Map<String, String> params = new HashMap<>();
        params.put("serialNo", String.valueOf(serialNo));
        params.put("leftLength", String.valueOf(leftLength));
        params.put("leftPages", String.valueOf(leftPages));
        params.put("infoCRC", infoCRC);

        String api = isRibbon ? "/api/ribbonSerialNo?product=" : "/api/labelSerialNo?product=";
        String url = LoginManager.sCloudURL + api + productKey;
        ApiResult.request(url, params, LabelSerialNo.class,
                new ApiResult.Listener<LabelSerialNo>() {
                    @Override
                    public void onFailed(ApiResult error) {
                        // Failures do not call super.onFailed, so the listener alone receives the
                        // error.
                        if (null != listener) {
                            listener.onResult(error);
                        }
                    }

                    @Override
                    public void onSucceed(LabelSerialNo serialNo) {
                        super.onSucceed(serialNo);
                        if (null != listener) {
                            listener.onResult(serialNo);
                        }
                    }
                }
        );
    }

    public void downloadLabelSerialNoWithProduct(String productKey, int productID, int serialNo, final OnLabelSerialNoResultListener listener) {
        // Reuses the upload path with Integer.MAX_VALUE (2147483647) for both counts, so the
        // parameters and the CRC carry that value in place of real remaining amounts.
        uploadLabelSerialNoWithProduct(productKey, productID, serialNo, Integer.MAX_VALUE, Integer.MAX_VALUE, listener);
    }

    public void downloadLabelSerialNoWithGlobalId(String globalId, final OnLabelSerialNoResultListener listener) {
        // The map stays empty, so the global ID in the query is the only input.
        Map<String, String> params = new HashMap<>();

        String url = LoginManager.sCloudURL + "/api/labelSerialNo?llGlobalID=" + globalId;
        ApiResult.request(url, params, LabelSerialNo.class,
                new ApiResult.Listener<LabelSerialNo>() {
                    @Override
                    public void onFailed(ApiResult error) {
                        if (null != listener) {
                            listener.onResult(error);
                        }
                    }

                    @Override
                    public void onSucceed(LabelSerialNo serialNo) {
                        super.onSucceed(serialNo);
                        if (null != listener) {
                            listener.onResult(serialNo);
                        }
                    }
                }
        );
    }

    public void receiveLabelSerialNoWithGlobalId(String globalId, int serialNo, int leftPages, final OnLabelSerialNoResultListener listener) {
        actionLabelSerialNoWithGlobalId(globalId, serialNo, leftPages,"1", listener);
    }

    public void printLabelSerialNoWithGlobalId(String globalId, int serialNo, int leftPages, final OnLabelSerialNoResultListener listener) {
        actionLabelSerialNoWithGlobalId(globalId, serialNo, leftPages,"3", listener);
    }

    public void backLabelSerialNoWithGlobalId(String globalId, int serialNo, int leftPages, final OnLabelSerialNoResultListener listener) {
        actionLabelSerialNoWithGlobalId(globalId, serialNo, leftPages,"2", listener);
    }

    public void actionLabelSerialNoWithGlobalId(String globalId, int serialNo, int leftPages, String action, final OnLabelSerialNoResultListener listener) {
        String serialNoStr = "0";
        // The third CRC field is always the literal "0", not the serial number; for example,
        // globalId "G", serialNo 7 and leftPages 3 give "G,7,0,3@".
        String infoCRC = CrcUtils.crc(String.format(Locale.ROOT, "%s,%d,%s,%d@", globalId, serialNo, serialNoStr, leftPages));
        Map<String, String> params = new HashMap<>();
        params.put("serialNo", String.valueOf(serialNo) );
        params.put("leftPages", String.valueOf(leftPages));
        params.put("infoCRC", infoCRC);

        // Action codes: receive sends "1", back sends "2" and print sends "3".
        String url = LoginManager.sCloudURL + "/api/labelSerialNo?" + "llGlobalID=" + globalId + "&action=" + action;
        ApiResult.request(url, params, LabelSerialNo.class,
                new ApiResult.Listener<LabelSerialNo>() {
                    @Override
                    public void onFailed(ApiResult error) {
                        if (null != listener) {
                            listener.onResult(error);
                        }
                    }

                    @Override
                    public void onSucceed(LabelSerialNo serialNo) {
                        super.onSucceed(serialNo);
                        if (null != listener) {
                            listener.onResult(serialNo);
                        }
                    }
                }
        );
    }
}
