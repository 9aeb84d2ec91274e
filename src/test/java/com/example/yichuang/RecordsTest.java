/*
 * Drives the stop-total, pledge-record and alarm-total screens and their list adapters under
 * Robolectric, checking what rows show and where address lookups land. Screen tests reach their
 * activity from the home screen or a built intent, wait for list contents, then read rows found
 * through row(). Adapter tests feed Gson-parsed records to a bare list and bind the rows once with
 * layOut. They then rebind a row with getView or change the scroll state, to see whether each
 * lookup answer reaches its own record and row. The pledge tests also pick a day with pickMay10
 * and page by dragging with pull.
 */
package com.example.yichuang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.ZhongxingLib.entity.AlarmByCustidAndClassify;
import com.example.ZhongxingLib.entity.GpsUserStopList;
import com.example.ZhongxingLib.entity.ResTwoPointOfPledge;
import com.example.yichuang.view.act.StopTotalAct;
import com.example.yichuang.view.act.TwoPointOfPledgeAct;
import com.example.yichuang.view.adapter.AlarmTotalAdapter;
import com.example.yichuang.view.adapter.PledgeListAdapter;
import com.example.yichuang.view.adapter.StopListAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stop statistics, pledge-point records and the alarm totals, against records.json. */
public class RecordsTest extends AppTestBase {
    private static final String FUHUA = "Fuhua Road 1, Futian, Shenzhen";
    private static final String HONGLI = "Hongli Road 2, Futian, Shenzhen";

    /** Opens the home of the account user and clicks the given button. */
    private static <T extends Activity> T fromHome(int button) {
        // The account user's home holds the buttons these tests click; startNext then returns the
        // activity that the click started.
        storeAccountUser();
        Activity home = launchApp();
        home.findViewById(button).performClick();
        return startNext(home);
    }

    /** The row showing item: the list's child holding the address view the adapter tagged with it. */
    private static View row(View list, Object item) {
        // The address view tagged with the item is found first, then the loop climbs to the
        // ancestor whose parent is the ListView, which is the whole row. For a
        // PullToRefreshListView this works because its refreshable view is a ListView. If no view
        // carries the tag, the first getParent call throws a NullPointerException.
        View view = list.findViewWithTag(item);
        while (!(view.getParent() instanceof ListView)) view = (View) view.getParent();
        return view;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(View row) {
        // getCreatedFromResId gives the drawable resource the icon was set from, which is how the
        // active call icon is told from the gray one.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_call_phone)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Lays the list out at once: the lookups its rows ask for are queued and none has run. A list
     * kept out of a window is not laid out again, so no row is rebound behind the test's back.
     */
    private static void layOut(View list) {
        // An exact 480 by 800 size is enough for every record used here to get a child: three
        // stops give a child count of 3 in the scrolling test.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void stopTotalListsStopsWithDurationsAddressesAndCalls() {
        StopTotalAct act = fromHome(R.id.btn_stop_total);
        ListView list = act.findViewById(R.id.lv_offline_stop);
        // Both stops must be in the adapter and both rows bound before any row is read.
        waitFor(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2);
        assertEquals(View.GONE, act.findViewById(R.id.ll_no_data).getVisibility());

        View first = row(list, list.getAdapter().getItem(0));
        assertEquals("Truck 1", text(first, R.id.tv_car_num));
        assertEquals("Li", text(first, R.id.tv_name));
        // Durations take a two-unit form: hours and minutes for this stop, days and hours for the
        // second.
        assertEquals("01h02m", text(first, R.id.tv_time));
        assertEquals(R.drawable.ic_call_phone, icon(first));
        // The first stop's address comes from a lookup, so it is awaited; the second stop's
        // address is asserted at once.
        waitFor(() -> FUHUA.equals(text(first, R.id.tv_alarm_addr)));

        View second = row(list, list.getAdapter().getItem(1));
        assertEquals("870002", text(second, R.id.tv_car_num));
        assertEquals("01d01h", text(second, R.id.tv_time));
        assertEquals("Depot gate", text(second, R.id.tv_alarm_addr));
        assertEquals(R.drawable.ic_call_phone_gray, icon(second));

        // A stop with the gray icon starts nothing when clicked. The active icon starts
        // ACTION_CALL with a tel: URI built from the stop's phone.
        second.findViewById(R.id.iv_call_phone).performClick();
        assertNull(shadowOf(act).getNextStartedActivity());
        first.findViewById(R.id.iv_call_phone).performClick();
        Intent call = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000011", call.getDataString());
    }

    @Test
    public void stopTotalWithoutStopsShowsNoDataLayout() {
        // This user has no stops, so the activity is built directly rather than opened from home.
        storeUser("101", "empty", "empty1", "ENTERPRISE");
        StopTotalAct act = Robolectric.buildActivity(StopTotalAct.class).setup().get();
        waitFor(() -> act.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) act.findViewById(R.id.lv_offline_stop)).getAdapter().getCount());
    }

    @Test
    public void scrollingCancelsQueuedLookupsAndRestingResolvesThem() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(act);
        act.setContentView(list);
        StopListAdapter adapter = new StopListAdapter(act, list);
        list.setAdapter(adapter);
        // The first two stops are of one device: each shows its own address.
        List<GpsUserStopList> stops = new Gson().fromJson("[{macid:'1',latstoptime:'5',lat:22.54,lng:114.05},"
                + "{macid:'1',latstoptime:'5',lat:22.55,lng:114.06},{macid:'3',latstoptime:'5',lat:22.55,lng:114.06}]",
                new TypeToken<List<GpsUserStopList>>() {}.getType());
        // FUHUA belongs to stop 0's coordinates and HONGLI to stop 1's.
        adapter.setStops(stops);
        layOut(list);
        assertEquals(3, list.getChildCount());
        // Under a fling, stop 0 still gets its address but stop 1 stays blank, so the lookups
        // queued behind the first are cancelled. Going idle below asks again and fills stop 1.
        adapter.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        waitFor(() -> FUHUA.equals(text(row(list, stops.get(0)), R.id.tv_alarm_addr)));
        assertEquals("", text(row(list, stops.get(1)), R.id.tv_alarm_addr));

        adapter.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> HONGLI.equals(text(row(list, stops.get(1)), R.id.tv_alarm_addr)));
    }

    @Test
    public void pledgeAddressStaysWithItsRecordWhenTheRowIsReused() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView ptr = new PullToRefreshListView(act);
        PledgeListAdapter adapter = new PledgeListAdapter(act, ptr, 56);
        ptr.setAdapter(adapter);
        // Record 0 has only coordinates and needs a lookup; record 1 already carries its address,
        // Yard.
        List<ResTwoPointOfPledge> records = new Gson().fromJson("[{UtcStamp:1,Lat:22.54,Lon:114.05},{UtcStamp:2,addr:'Yard'}]",
                new TypeToken<List<ResTwoPointOfPledge>>() {}.getType());
        adapter.setPledges(records);
        layOut(ptr);
        // Scrolled before the first record's lookup answers, its row now shows the second.
        View first = row(ptr, records.get(0));
        // The answer for record 0 is expected on the record itself (getAddr), while the reused
        // view keeps the second record's Yard.
        adapter.getView(1, first, ptr);
        waitFor(() -> FUHUA.equals(records.get(0).getAddr()));
        assertEquals("Yard", text(first, R.id.tv_addr));
    }

    /** The records' own adapter, inside the list's header and footer. */
    private static ListAdapter pledges(PullToRefreshListView ptr) {
        // The wrapper's count and items would include the header and footer rows; the wrapped
        // adapter gives only the records.
        return ((HeaderViewListAdapter) ptr.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    /** Taps the date, picks 2024-05-10 in the time picker and confirms. */
    private static void pickMay10(TwoPointOfPledgeAct act) {
        act.findViewById(R.id.tv_two_point_date).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom view holds three NumberPickers tagged year, month and day; month 5
        // becomes the 05 in 2024-05-10.
        View wheels = shadowOf(dialog).getView();
        ((NumberPicker) wheels.findViewWithTag("year")).setValue(2024);
        ((NumberPicker) wheels.findViewWithTag("month")).setValue(5);
        ((NumberPicker) wheels.findViewWithTag("day")).setValue(10);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "2024-05-10".equals(text(act.getContentView(), R.id.tv_two_point_date)));
    }

    /** A finger drags the list by dy pixels (down above 0), in small steps, and lets go. */
    private static void pull(PullToRefreshListView ptr, int dy) {
        // All events share one timestamp. With 50 MOVE steps of dy/50, dy = 600 moves y from 212
        // to 800 in 12px steps, a gradual drag rather than a jump. UP is then sent at 200 + dy.
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        for (int step = 1; step <= 50; step++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 200 + dy * step / 50, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 200 + dy, 0));
    }

    @Test
    public void pledgeRecordsOpenOnTodayRefreshPickADayAndPage() {
        // Opened from home, the pledge screen has an image background and starts on today's date
        // in yyyy-MM-dd.
        TwoPointOfPledgeAct act = fromHome(R.id.btn_pledge_56);
        PullToRefreshListView ptr = act.findViewById(R.id.ptplv_alarm_two_point_of_pledge);
        assertTrue(act.getContentView().getBackground() instanceof BitmapDrawable);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        assertEquals(today, text(act.getContentView(), R.id.tv_two_point_date));
        // Nothing today: a short page of today allows only pulling down.
        waitFor(() -> ptr.getMode() == Mode.PULL_FROM_START);
        // A 600px downward drag starts a refresh; when it ends there are still no records.
        pull(ptr, 600);
        assertTrue(ptr.isRefreshing());
        waitFor(() -> !ptr.isRefreshing());
        ListAdapter pledges = pledges(ptr);
        assertEquals(0, pledges.getCount());

        pickMay10(act);
        // A full page (20) of a past day allows only pulling up.
        waitFor(() -> ptr.getMode() == Mode.PULL_FROM_END);
        // Twenty records of May 10 fill a page, so only pulling up stays allowed.
        assertEquals(20, pledges.getCount());
        View first = row(ptr, pledges.getItem(0));
        assertEquals("860001", text(first, R.id.tv_device_name));
        assertEquals("Pledge 1", text(first, R.id.tv_two_type));
        assertEquals("二手车市场", text(first, R.id.tv_two_point_name));
        // Stop time shows in minutes for this classify, and the resident point view is hidden.
        assertEquals("30min", text(first, R.id.tv_total_stop_time));
        assertEquals(View.GONE, first.findViewById(R.id.tv_resident_point).getVisibility());
        waitFor(() -> FUHUA.equals(text(first, R.id.tv_addr)));

        // Pulling up asks from the last record's time on, and the short page ends paging.
        ptr.getRefreshableView().setSelection(pledges.getCount());
        // Once the last visible position reaches the count, the list's end is on screen; the
        // upward drag below is made from there.
        waitFor(() -> ptr.getRefreshableView().getLastVisiblePosition() >= pledges.getCount());
        pull(ptr, -600);
        assertTrue(ptr.isRefreshing());
        // DISABLED follows a second page shorter than 20. Its records raise the count from 20 to
        // 22 and end with device 860022.
        waitFor(() -> ptr.getMode() == Mode.DISABLED);
        assertEquals("page 1's last record is not repeated", 22, pledges.getCount());
        ResTwoPointOfPledge last = (ResTwoPointOfPledge) pledges.getItem(pledges.getCount() - 1);
        assertEquals("860022", last.getMacid());
    }

    private static View firstPledgeOf(int classify) {
        storeAccountUser();
        // The classify extra chooses the kind of pledge record. Each kind used below has one
        // record on May 10, so that page is short and paging turns off.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TwoPointOfPledgeAct.class)
                .putExtra("classify", classify);
        TwoPointOfPledgeAct act = Robolectric.buildActivity(TwoPointOfPledgeAct.class, intent).setup().get();
        PullToRefreshListView ptr = act.findViewById(R.id.ptplv_alarm_two_point_of_pledge);
        // Today's load is awaited before the day is picked, as in the full screen test.
        waitFor(() -> ptr.getMode() == Mode.PULL_FROM_START);
        pickMay10(act);
        waitFor(() -> ptr.getMode() == Mode.DISABLED && pledges(ptr).getCount() == 1);
        return row(ptr, pledges(ptr).getItem(0));
    }

    @Test
    public void eachClassifyShowsItsOwnFields() {
        // Each classify shows different fields. 57 hides stop time. 58 lists device ids as its
        // type and hides the point name. 59 shows a resident point count and stop time in days.
        View second = firstPledgeOf(57);
        assertEquals("二押公司", text(second, R.id.tv_two_point_name));
        assertEquals(View.GONE, second.findViewById(R.id.tv_total_stop_time).getVisibility());

        View sub = firstPledgeOf(58);
        assertEquals("860201,860202", text(sub, R.id.tv_two_type));
        assertEquals(View.GONE, sub.findViewById(R.id.tv_two_point_name).getVisibility());

        View resident = firstPledgeOf(59);
        assertEquals("Resident", text(resident, R.id.tv_two_type));
        assertEquals("3", text(resident, R.id.tv_resident_point));
        assertEquals("2d", text(resident, R.id.tv_total_stop_time));
    }

    @Test
    public void alarmTotalsShowAlarmsAndResolveAddresses() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(act);
        AlarmTotalAdapter adapter = new AlarmTotalAdapter(act, list);
        list.setAdapter(adapter);
        // The second alarm is of the first one's device.
        List<AlarmByCustidAndClassify> alarms = new Gson().fromJson("[{macid:'9',fullName:'Van',linkName:'Wu',"
                + "linkTel:'13900000000',ptime:'2024-05-10 10:00',lat:22.55,lon:114.06},{macid:'9',lat:22.54,lon:114.05},"
                + "{macid:'8',linkTel:' ',ptime:'2024-05-10 11:00',addr:'Yard'}]",
                new TypeToken<List<AlarmByCustidAndClassify>>() {}.getType());
        // Alarm 2 has a linkTel of one space, which still gives the gray icon, and a ready
        // address, Yard.
        adapter.setAlarms(alarms);
        layOut(list);
        View first = row(list, alarms.get(0));
        assertEquals("Van", text(first, R.id.tv_car_num));
        assertEquals("2024-05-10 10:00", text(first, R.id.tv_time));
        assertEquals(R.drawable.ic_call_phone, icon(first));
        View third = row(list, alarms.get(2));
        // Alarm 2 has no fullName, and its row shows its macid, 8.
        assertEquals("8", text(third, R.id.tv_car_num));
        assertEquals("Yard", text(third, R.id.tv_alarm_addr));
        assertEquals(R.drawable.ic_call_phone_gray, icon(third));
        // Scrolled before the first alarm's lookup answers, its row now shows the third.
        adapter.getView(2, first, list);
        // Alarm 1 shares device 9 with alarm 0, yet its own row gets FUHUA. Alarm 0's answer,
        // HONGLI, goes only to its record, and the reused view keeps Yard.
        waitFor(() -> FUHUA.equals(text(row(list, alarms.get(1)), R.id.tv_alarm_addr)));
        assertEquals(HONGLI, alarms.get(0).getAddr());
        assertEquals("Yard", text(first, R.id.tv_alarm_addr));
    }
}
