// Stand-in for the maker's time picker library (timepicker): a date wheel, with hour and minute
// wheels when asked for, made of the Android NumberPickers that the given layout holds under the
// tags "year", "month", "day", "hour" and "min".
package com.desn.timepicker;

import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class TimeWheel {
    /** The screen height the caller measured; the stand-in's pickers size themselves. */
    public int screenHeight;
    private final boolean hasSelectTime;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final NumberPicker hour;
    private final NumberPicker min;

    public TimeWheel(View view, boolean hasSelectTime) {
        this.hasSelectTime = hasSelectTime;
        year = (NumberPicker) view.findViewWithTag("year");
        month = (NumberPicker) view.findViewWithTag("month");
        day = (NumberPicker) view.findViewWithTag("day");
        hour = (NumberPicker) view.findViewWithTag("hour");
        min = (NumberPicker) view.findViewWithTag("min");
        hour.setVisibility(hasSelectTime ? View.VISIBLE : View.GONE);
        min.setVisibility(hasSelectTime ? View.VISIBLE : View.GONE);
        NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        year.setOnValueChangedListener(monthLength);
        month.setOnValueChangedListener(monthLength);
    }

    /** month counts from 0, as Calendar's does. */
    public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
        this.year.setMinValue(2000);
        this.year.setMaxValue(year + 10);
        this.year.setValue(year);
        this.month.setMinValue(1);
        this.month.setMaxValue(12);
        this.month.setValue(month + 1);
        this.day.setMinValue(1);
        updateDays();
        this.day.setValue(day);
        this.hour.setMinValue(0);
        this.hour.setMaxValue(23);
        this.hour.setValue(hour);
        this.min.setMinValue(0);
        this.min.setMaxValue(59);
        this.min.setValue(minute);
    }

    /** "yyyy-MM-dd", or "yyyy-MM-dd HH:mm" when the time wheels are shown. */
    public String getTime() {
        String date = String.format(Locale.US, "%04d-%02d-%02d", year.getValue(), month.getValue(), day.getValue());
        return hasSelectTime ? date + String.format(Locale.US, " %02d:%02d", hour.getValue(), min.getValue()) : date;
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
