// Stand-in for the WeChat SDK (com.tencent.mm.sdk): billing. The API that WXAPIFactory makes pays
// nothing; every pay request is answered "unpaid" unless a test set another answer.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    /** Told WeChat's result code on the main thread: 0 paid, -1 failed (unpaid), -2 cancelled. */
    interface PayHandler {
        void onPayResult(int errCode);
    }

    boolean sendReq(PayReq req, PayHandler handler);
}
