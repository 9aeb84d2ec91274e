/*
 * Robolectric tests for the recharge and billing screens. The service-fee recharge maps each pay
 * result to its message, and a double tap before the balance arrives must make only one order. The
 * SMS recharge must order the chosen amount and report the service update to the server. The
 * billing list must refresh by replacing records and page by appending them. payAndExpect clears
 * earlier toasts, clicks pay and waits for a given message. openSmsRecharge walks from the vehicle
 * screen through settings and notification settings to the SMS recharge screen.
 */
package com.example.yichuang;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yichuang.entity.SettingItem;
import com.example.yichuang.util.AppConfig;
import com.example.yichuang.view.act.BillingInquiryAct;
import com.example.yichuang.view.act.RechargeAct;
import com.example.yichuang.view.act.RechargeBySMSAct;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PaymentTest extends AppTestBase {

    /**
     * Resetting first keeps a message left by an earlier payment from satisfying the wait. equals
     * is called on the expected text, so a missing toast (null) just keeps the wait going.
     */
    private static void payAndExpect(Button pay, String message) {
        ShadowToast.reset();
        pay.performClick();
        waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Vehicle screen, settings tab, recharge row (offline mode): the service-fee order for the car on screen is paid. */
    @Test
    public void serviceFeeRechargeShowsTheMessageOfEachPayResult() {
        // Tapped twice as soon as the screen is created, before the balance arrives: one order.
        storeVehicleUser();
        // Only created, not resumed, and given the car's id as strMacId. The first tap here is not
        // awaited, so the second tap lands while the first is still pending.
        RechargeAct early = Robolectric.buildActivity(RechargeAct.class, new Intent().putExtra("strMacId", "13800000001")).create().get();
        early.findViewById(R.id.btn_recharge).performClick();
        payAndExpect((Button) early.findViewById(R.id.btn_recharge), early.getString(R.string.str_pay_failure));
        // Waits one wall-clock second for any late second reply, then expects exactly one toast
        // since the reset made inside payAndExpect.
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(1, ShadowToast.shownToastCount());

        // Offline mode is switched on only for this part and switched off in finally, so an
        // assertion failure does not leave it set for other tests.
        AppConfig.isOffline = true;
        try {
            Activity car = launchApp();
            car.findViewById(R.id.rb_setting).performClick();
            shadowOf(car.getMainLooper()).idle();
            car.findViewById(R.id.rl_recharge).performClick();
            RechargeAct recharge = startNext(car);
            Button pay = (Button) recharge.findViewById(R.id.btn_recharge);

            // The WeChat pay stand-in answers unpaid unless the test sets the next answer.
            payAndExpect(pay, recharge.getString(R.string.str_pay_failure));
            // The balance reply's service years are shown and ordered (the order is for service id "1").
            assertEquals(String.format(recharge.getString(R.string.str_server_year), "1"), ((TextView) recharge.findViewById(R.id.tv_pay_number)).getText().toString());
            // Each answer applies to one payment: 0 gives success, -2 cancel, and 800 the
            // repeated-order message. With no answer set, the last payment falls back to failure.
            WXAPIFactory.answerNextPay(0);
            payAndExpect(pay, recharge.getString(R.string.str_pay_success));
            WXAPIFactory.answerNextPay(-2);
            payAndExpect(pay, recharge.getString(R.string.str_pay_cancel));
            WXAPIFactory.answerNextPay(800);
            payAndExpect(pay, recharge.getString(R.string.str_pay_orderid_repeat));
            payAndExpect(pay, recharge.getString(R.string.str_pay_failure));
        } finally {
            AppConfig.isOffline = false;
        }
    }

    private static RechargeBySMSAct openSmsRecharge() {
        // Stores a vehicle user so that launch opens the car screen. Its back button leads to
        // system settings, the row of type 3 opens notification settings, and the SMS recharge row
        // there opens the screen returned.
        storeVehicleUser();
        Activity car = launchApp();
        ((BaseAct) car).getBackButton().performClick();
        Activity settings = startNext(car);
        ListView list = (ListView) settings.findViewById(R.id.listView_setting);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((SettingItem) adapter.getItem(i)).type == 3) {
                list.performItemClick(null, i, i);
            }
        }
        Activity notify = startNext(settings);
        notify.findViewById(R.id.rl_sms_recharge).performClick();
        return startNext(notify);
    }

    /** System settings, notification settings, SMS recharge: the chosen amount is ordered and paid. */
    @Test
    public void smsRechargeOrdersTheChosenAmountAndUpdatesTheServiceAfterPaying() {
        // Tapped as soon as the screen is created, before the amounts arrive: the starting amount (20) is ordered.
        storeVehicleUser();
        // Only created, so the amounts have not loaded when pay is tapped. The server must then
        // record one service update for order AN0020.
        RechargeBySMSAct early = Robolectric.buildActivity(RechargeBySMSAct.class).create().get();
        payAndExpect((Button) early.findViewById(R.id.btn_recharge), early.getString(R.string.str_pay_failure));
        waitFor(() -> serverData("PayService.asmx/ServiceUpdates?orderId=AN0020").size() == 1);

        RechargeBySMSAct sms = openSmsRecharge();
        TextView second = (TextView) sms.findViewById(R.id.rb_second);
        waitFor(() -> second.getText().length() > 0);
        // The second option shows "50" yuan and the phone tip shows "0.30" once the amounts
        // arrive; both are waited for because they come from the server.
        assertEquals(String.format(sms.getString(R.string.str_yuan_recharge), "50"), second.getText().toString());
        TextView phoneTip = (TextView) sms.findViewById(R.id.tv_phone_recharge_tip);
        waitFor(() -> String.format(sms.getString(R.string.str_phone_recharge_tip), "0.30").equals(phoneTip.getText().toString()));

        second.performClick();
        payAndExpect((Button) sms.findViewById(R.id.btn_recharge), sms.getString(R.string.str_pay_failure));

        // The label "50 yuan" was ordered as 50 (order AN0050), and the service was updated for it.
        waitFor(() -> serverData("PayService.asmx/ServiceUpdates?orderId=AN0050").size() == 1);
    }

    /** The SMS recharge's right button opens the billing: refresh replaces, paging appends. */
    @Test
    public void billingListsRecordsRefreshesAndPages() throws Exception {
        RechargeBySMSAct sms = openSmsRecharge();
        sms.getTitleRightView().performClick();
        BillingInquiryAct billing = startNext(sms);
        PullToRefreshListView ptr = (PullToRefreshListView) billing.findViewById(R.id.ptrlv_billing);
        // The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter, so rows are
        // counted on the wrapped adapter; the first page holds 10 records.
        ListAdapter adapter = ((HeaderViewListAdapter) ptr.getRefreshableView().getAdapter()).getWrappedAdapter();
        waitFor(() -> adapter.getCount() == 10);

        // Icon by content (SMS, phone, other), colour by the amount's sign.
        int[] icons = {R.drawable.ic_billing_sms, R.drawable.ic_billing_phone, R.drawable.ic_rmb};
        // Rows 0–2 expect the SMS, phone and other icons, with the first two amounts in red and
        // the third in green.
        int[] colours = {R.color.red, R.color.red, R.color.green};
        for (int i = 0; i < 3; i++) {
            View row = adapter.getView(i, null, ptr.getRefreshableView());
            ImageView icon = (ImageView) row.findViewById(R.id.im_billing_type);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(billing.getResources().getColor(colours[i]),
                    ((TextView) row.findViewById(R.id.tv_billing_number)).getCurrentTextColor());
        }

        // The listener is read from the library's private field, so the test can fire pull-up and
        // pull-down directly without a touch gesture.
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        PullToRefreshBase.OnRefreshListener2<ListView> listener =
                (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(ptr);
        listener.onPullUpToRefresh(ptr);
        // Paging appends 2 records (10 to 12). Afterwards the mode is PULL_FROM_START, leaving
        // only pull-down refresh, which replaces the list and brings it back to 10.
        waitFor(() -> adapter.getCount() == 12);
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());
        listener.onPullDownToRefresh(ptr);
        waitFor(() -> adapter.getCount() == 10);
    }
}
