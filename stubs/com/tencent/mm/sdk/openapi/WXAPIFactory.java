// Stand-in for the WeChat SDK (com.tencent.mm.sdk): billing. Makes an API that never pays: each pay
// request is answered UNPAID on the main thread, unless a test's own call to answerNextPay set the
// answer for the next request.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    /** WeChat's code for a payment that did not go through (ERR_COMM). */
    public static final int UNPAID = -1;
    private static volatile Integer nextAnswer;

    /** For tests only: the code the next pay request is answered with; later ones get UNPAID again. */
    public static void answerNextPay(int errCode) {
        nextAnswer = errCode;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(PayReq req, final PayHandler handler) {
                Integer set = nextAnswer;
                nextAnswer = null;
                final int answer = set == null ? UNPAID : set;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onPayResult(answer);
                    }
                });
                return true;
            }
        };
    }
}
