/*
 * Edits two stored numeric intervals, the "index" time and the "loc" time, through an input
 * dialog. Construction shows both stored values in the view's first and second fields.
 * showTimeDialog(type) opens a number-only dialog. Type 1 suggests 5 in its hint and any other
 * type suggests 30. When confirmed, type 0 saves to the index time and updates the first field.
 * Any other type saves to the loc time and updates the second field. An input that is not an
 * integer shows an error toast and saves nothing.
 */
package com.example.yichuang.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.desn.ffb.desnutilslib.util.ToastUtil;
import com.example.ZhongxingLib.utils.AppUtils;
import com.example.yichuang.R;
import com.example.yichuang.view.StringPairView;

public class TimeSettingPresenter extends BasePresenter {
    private final Context context;
    private final StringPairView view;
    /**
     * Each call to showTimeDialog replaces this field, and the confirm listener reads it only when
     * clicked. A listener therefore always reads the input of the most recently opened dialog.
     */
    private EditText timeInput;

    public TimeSettingPresenter(Context context, StringPairView view) {
        this.context = context;
        this.view = view;

        // The stored ints are turned into strings by concatenation with "".
        view.setFirst("" + AppUtils.getIndexTime(context));
        view.setSecond("" + AppUtils.getLocTime(context));
    }

    public void showTimeDialog(final int type) {
        View editTimeLayout = LayoutInflater.from(context).inflate(R.layout.editor_time, null);
        timeInput = (EditText) editTimeLayout.findViewById(R.id.et_time);
        timeInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        int suggestTime = type == 1 ? 5 : 30;
        timeInput.setHint(String.format(context.getString(R.string.str_suggest_time), suggestTime));
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.str_time_unit))
                .setView(editTimeLayout)
                .setPositiveButton(context.getResources().getString(R.string.home_queding), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            String time = timeInput.getText().toString().trim();

                            // parseInt throws on empty or non-numeric text, such as "" or "12a".
                            // Control then jumps to the catch, which shows an error and returns
                            // before the success toast.
                            int settingTime = Integer.parseInt(time);
                            if (type == 0) {
                                AppUtils.setIndexTime(context, settingTime);

                                // The view shows the trimmed text, not the parsed number. For
                                // example, "007" is saved as 7 but shown as "007".
                                view.setFirst(time);
                            } else {
                                AppUtils.setLocTime(context, settingTime);

                                view.setSecond(time);
                            }
                        } catch (Exception e) {
                            ToastUtil.show(context, context.getString(R.string.str_input_right_info));

                            e.printStackTrace();

                            return;
                        }

                        ToastUtil.show(context, context.getString(R.string.str_setting_success));
                    }
                })
                .setNegativeButton(context.getResources().getString(R.string.home_quxiao), new DialogInterface.OnClickListener() {

                    // Cancel does nothing beyond the dialog's own dismissal.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }
}
