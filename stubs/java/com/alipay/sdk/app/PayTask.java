package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's SDK (not served; billing is not rebuilt): every payment answers unpaid,
 * resultStatus "6001", as when the user cancels. Only a test's own call to answer() changes that.
 */
public class PayTask {
    private static String resultStatus = "6001";

    public static void answer(String status) {
        resultStatus = status;
    }

    public PayTask(Activity activity) {
    }

    /**
     * Ignores orderInfo; Alipay's payV2 would run the payment.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "9000".equals(resultStatus) ? "" : "用户取消");
        return result;
    }
}
