// Stand-in for WeChat pay's helper (net.sourceforge.simcpux): billing. b.a(...) builds the pay
// request from an order's payment fields, b() sends it through the WeChat SDK stand-in (which
// answers unpaid) and hands WeChat's result code to the listener.
package net.sourceforge.simcpux;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class b {

    /** Told WeChat's result code: 0 paid, -1 failed, -2 cancelled. */
    public interface a {
        void a(int err_code);
    }

    private final IWXAPI api;
    private final PayReq req;
    private final a listener;

    private b(IWXAPI api, PayReq req, a listener) {
        this.api = api;
        this.req = req;
        this.listener = listener;
    }

    public static b a(Context context, String partnerId, String prepayId, String nonceStr, String timeStamp,
                      String packageValue, String sign, String extData, a listener) {
        PayReq req = new PayReq();
        req.appId = net.sourceforge.simcpux.a.a;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = packageValue;
        req.sign = sign;
        req.extData = extData;
        return new b(WXAPIFactory.createWXAPI(context, req.appId), req, listener);
    }

    /** Sends the pay request. */
    public void b() {
        api.sendReq(req, new IWXAPI.PayHandler() {
            @Override
            public void onPayResult(int errCode) {
                listener.a(errCode);
            }
        });
    }
}
