/*
 * Runs an Alipay SDK payment on a worker thread and reports the outcome on EventBus. startAlipay
 * stores the activity and order string in static fields and starts payRunnable. payRunnable calls
 * PayTask.payV2 and sends the result map to mHandler as a SDK_PAY_FLAG message. The handler wraps
 * it in PayResult and posts a success or failure PayEntity.
 */
package com.yc.nurseexam.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.utils.MyLog;
import com.yc.basis.utils.Toaster;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ZFBPay {
    private static final int SDK_PAY_FLAG = 1001;
    private static Activity myActivity;
    private static String orderInfo = "";

    public static void startAlipay(final Activity activity, String orderInfo) {
        // These static fields are shared by all calls, so a second call overwrites what an earlier
        // runnable that has not started yet would read.
        ZFBPay.myActivity = activity;
        ZFBPay.orderInfo = orderInfo;
        new Thread(payRunnable).start();
    }

    private static Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
            PayTask alipay = new PayTask(myActivity);
            // payV2 runs on the worker thread started above and returns the result map once the
            // payment flow ends.
            Map<String, String> result = alipay.payV2(orderInfo, true);
            MyLog.e( "result  " + result.toString());

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * new Handler() binds to the Looper of the thread that first initializes ZFBPay, so
     * handleMessage runs there and not on the payment thread.
     */
    private static Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    // Only a status of "9000" counts as success; any other status shows a toast
                    // and posts a failure PayEntity.
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().post(new PayEntity("支付成功"));
                    } else {
                        Toaster.toast("支付失败");
                        EventBus.getDefault().post(new PayEntity("支付失败"));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
