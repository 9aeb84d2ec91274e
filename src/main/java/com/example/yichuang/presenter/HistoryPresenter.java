/*
 * Loads records for the signed-in user over a time range derived from a chosen date and passes
 * them to MessageListView. The constructor maps queryType to a method name, fixes page 1 and the
 * page size, and immediately queries the range for the current time. showDatePicker opens a date
 * wheel, and confirming it re-queries for the picked date and shows that date. All queries fill
 * one shared request object, and lastTime records the end time of the most recent query that had a
 * user.
 */
package com.example.yichuang.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.desn.ffb.basemapdesn.utils.MapProvider;
import com.desn.ffb.desnnetlib.entity.User;
import com.example.ZhongxingLib.utils.UserUtils;
import com.desn.ffb.desnnetlib.net.NetworkReasonEnums;
import com.desn.timepicker.TimeWheel;
import com.desn.timepicker.util.ScreenHelper;
import com.desn.timepicker.util.TimeHelper;
import com.example.ZhongxingLib.entity.ReqTwoPointOfPledge;
import com.example.ZhongxingLib.net.request.PointRecordRequest;
import com.example.yichuang.R;
import com.example.yichuang.view.MessageListView;

import java.util.Calendar;
import java.util.List;

public class HistoryPresenter extends BasePresenter {
    private final Context context;
    private final MessageListView view;
    private final int queryType;
    private TimeWheel pickerView;
    private int pageSize = 20;
    /**
     * Starts at construction time and is set to the end time of each query that finds a stored
     * user.
     */
    private long lastTime = System.currentTimeMillis();

    /**
     * One request object is reused: each query overwrites the user id, times and map type, while
     * method, page, size and type stay as the constructor set them. setCurrentPage is only called
     * there, so requests always ask for page 1.
     */
    private ReqTwoPointOfPledge queryParam = new ReqTwoPointOfPledge();

    public HistoryPresenter(Context context, MessageListView view,
                            int queryType) {
        super();
        this.context = context;
        this.view = view;
        this.queryType = queryType;
        String method = "";
        // 58 maps to AppGetSubmachineAlarm and 59 to AppGetResidentAlarm; 56, 57 and any other
        // value, for example 42, map to AppGetMortgagePointRecord.
        switch (queryType) {
            case 56:
                method = "AppGetMortgagePointRecord";
                break;

            case 57:
                method = "AppGetMortgagePointRecord";
                break;

            case 58:
                method = "AppGetSubmachineAlarm";
                break;

            case 59:
                method = "AppGetResidentAlarm";
                break;
            default:
                method = "AppGetMortgagePointRecord";
                break;
        }
        queryParam.setMethod(method);
        queryParam.setCurrentPage(1);
        // The page size is pageSize, which is 20.
        queryParam.setPpage(getPageSize());
        queryParam.setType(queryType);

        // A request starts during construction, for the range around the current time.
        queryRange(System.currentTimeMillis(), true);
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void queryRecords(long beginTime, long endTime, boolean isSimple) {
        User user = UserUtils.getUser(context);
        // Without a stored user it returns before setLastTime, so lastTime is unchanged and
        // nothing is sent.
        if (null == user) {
            return;
        }
        setLastTime(endTime);
        queryParam.setCustid(user.getUserId());
        queryParam.setBeginTime(beginTime);
        queryParam.setEndTime(endTime);
        String mapType = MapProvider.mapType;
        queryParam.setMapType(mapType);
        // The request's flag is the inverse of isSimple. Example: the constructor's
        // queryRange(now, true) sends false.
        PointRecordRequest.send(context, queryParam,
                !isSimple, new com.desn.ffb.desnnetlib.net.callback.ResultCallback() {
                    @Override
                    public void onFailure(final NetworkReasonEnums reason, final String error) {
                        showMessage(context, error);
                    }

                    @Override
                    public void onSuccess(List records) {
                        view.showList(records);
                    }
                });
    }

    /**
     * 按时间段查询数据
     *
     * @param date
     */
    public void queryRange(long date, boolean isSimple) {
        TimeHelper helper = TimeHelper.getInstance();
        long[] extremes = helper.getRange(date);
        // If TimeHelper returns no range, no query is made and the list is left as it was.
        if (extremes != null) {
            queryRecords(extremes[0], extremes[1], isSimple);
        }
    }

    public int getPageSize() {
        return pageSize;
    }

    public void showDatePicker() {
        // The listener reads the field, which already holds the returned wheel by the time a
        // button can be pressed.
        pickerView = showDatePicker(context, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The picked text is parsed with pattern yyyy-MM-dd, then queried
                // in simple mode. The raw text is also passed to view.showDate.
                long date = TimeHelper.getInstance().parse(pickerView.getTime(), "yyyy-MM-dd");
                queryRange(date, true);
                view.showDate(pickerView.getTime());
            }

        });
    }

    /** Shows the date wheel (PlayBackFrag's too); onPicked reads the returned wheel's time. */
    public static TimeWheel showDatePicker(Context context, DialogInterface.OnClickListener onPicked) {
        AlertDialog.Builder builder;
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.timepicker, null);

        ScreenHelper.init(context);
        TimeWheel pickerView = new TimeWheel(layout, false);
        pickerView.screenHeight = ScreenHelper.getHeight();
        // The wheel opens at the current date and time from the device calendar.
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);// month 是从0开始
        int currentDay = calendar.get(Calendar.DATE);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinutes = calendar.get(Calendar.MINUTE);
        pickerView.initDateTimePicker(currentYear, currentMonth, currentDay, currentHour, currentMinutes);
        String title = context.getResources().getString(R.string.guiji_qingxuanzeshijian);
        builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);

        builder.setTitle(title).setView(layout)
                .setPositiveButton(
                        context.getResources().getString(R.string.home_queding), onPicked)
                .setNegativeButton(context.getResources().getString(R.string.home_quxiao),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int id) {
                            }
                        }
                ).show();
        // Returned so the caller can read the picked time inside its OK listener; Cancel does
        // nothing.
        return pickerView;
    }
}
