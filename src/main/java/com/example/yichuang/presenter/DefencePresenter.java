/*
 * Manages one device's defence settings for a DefenceUploadView. It loads the selected device's
 * GpsUserDefence, sets a speed limit entered in a dialog, sends an area id, switches defence on or
 * off, offers a region picker fed by an InputStream, and sends a reset. defence and defenceView
 * are static, so all instances share them. Each new presenter replaces both, and the static
 * setDefence updates whichever view was registered last. Request failures are shown through
 * showMessage.
 */
package com.example.yichuang.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.desn.ffb.basemapdesn.utils.MapProvider;
import com.desn.ffb.desnnetlib.net.NetworkReasonEnums;
import com.desn.ffb.desnutilslib.util.ToastUtil;
import com.example.ZhongxingLib.entity.GpsUserDefence;
import com.example.ZhongxingLib.net.request.GetDefenceRequest;
import com.example.ZhongxingLib.net.request.ResetRequest;
import com.example.ZhongxingLib.net.request.SetAliasRequest;
import com.example.ZhongxingLib.net.request.SetDefenceStatusRequest;
import com.example.ZhongxingLib.net.request.SetSpeedLimitRequest;
import com.example.ZhongxingLib.region.RegionLoader;
import com.example.yichuang.R;
import com.example.yichuang.util.AppHelper;
import com.example.yichuang.view.DefenceUploadView;

import java.io.InputStream;
import java.util.List;

public class DefencePresenter extends BasePresenter {
    /**
     * Replaced by an empty GpsUserDefence on each construction until loadDefence succeeds or
     * setDefence supplies one.
     */
    private static GpsUserDefence defence;
    private final Context context;
    private static DefenceUploadView defenceView;
    /**
     * Kept as a field so the dialog's OK handler can read what was typed.
     */
    private EditText speedInput;

    public DefencePresenter(Context context, DefenceUploadView view) {
        super();
        defence = new GpsUserDefence();
        this.context = context;
        defenceView = view;
    }

    /**
     * Calls the static view, so a presenter must have been constructed first, or defenceView is
     * null.
     */
    public static void setDefence(GpsUserDefence def) {
        defence = def;
        defenceView.showDefence(def);
    }

    public void loadDefence() {
        final String macId = AppHelper.getSelectedSimId(context);
        AppHelper.getServerAddress(context);
        // Captured in a final local so that the callback stamps the same map type that was used
        // for the request.
        final String mapType = MapProvider.mapType;
        GetDefenceRequest.send(context, macId, mapType,
                new com.desn.ffb.desnnetlib.net.callback.ResultCallback() {
                    @Override
                    public void onFailure(final NetworkReasonEnums reason, final String error) {
                        showMessage(context, error);
                    }

                    @Override
                    public void onSuccess(List t) {
                        // Only the first returned item is used. An empty list leaves the defence
                        // rows as they are.
                        if (t.isEmpty()) return;
                        GpsUserDefence loadedDef = (GpsUserDefence) t.get(0);
                        // Stamps map type, language "cn" and device id on the loaded object;
                        // toggleDefence later sends this object as it is.
                        loadedDef.setMapType(mapType);
                        loadedDef.setLanguage("cn");
                        loadedDef.setMacid(macId);
                        defence = loadedDef;
                        defenceView.showDefence(defence);

                    }
                });
    }

    /**
     * speed must parse as a number; showSpeedLimitDialog checks that before sending.
     */
    public void setSpeedLimit(final String speed) {
        String macId = AppHelper.getSelectedSimId(context);
        // The speed goes out as the trimmed text typed in the dialog, not as a number.
        SetSpeedLimitRequest.send(context, macId, speed,
                new com.desn.ffb.desnnetlib.net.callback.ResultCallback() {
                    @Override
                    public void onFailure(final NetworkReasonEnums reason, final String error) {
                        showMessage(context, error);
                    }

                    @Override
                    public void onSuccess(List t) {
                        ToastUtil.show(context, context.getString(R.string.str_setting_success));
                        // The over-speed switch is on when the limit is above 5, e.g. "60" gives
                        // true and "5" or "0" gives false.
                        if(Double.parseDouble(speed)>5){
                            defenceView.setOverSpeedOn(true);
                        }else {
                            defenceView.setOverSpeedOn(false);
                        }
                    }
                });
    }

    /**
     * The alias is never sent; only areaId and the device id reach the server.
     */
    public void setAlias(final String alias, final String areaId) {
        String macId = AppHelper.getSelectedSimId(context);
        // Only areaId goes into the request. alias is only passed to the view after success.
        SetAliasRequest.send(context, macId, areaId,
                new com.desn.ffb.desnnetlib.net.callback.ResultCallback() {
                    @Override
                    public void onFailure(NetworkReasonEnums reason, final String error) {
                        showMessage(context, error);
                    }

                    @Override
                    public void onSuccess(List t) {
                        showMessage(context, context.getString(R.string.str_setting_success));
                        defenceView.showRegionName(alias);
                    }
                });
    }

    /**
     * true sets status 1 and false sets 0; the whole shared defence object, with fields from the
     * last load, goes in the request.
     */
    public void toggleDefence(final boolean isChecked) {
        //Update defence status
        if (defence != null && isChecked) {
            defence.setDefenceStatus(1);
        } else {
            defence.setDefenceStatus(0);
        }
        //Query update defence status
        SetDefenceStatusRequest.send(context, defence,
                new com.desn.ffb.desnnetlib.net.callback.ResultCallback() {

                    // The status was changed locally before the request and stays changed if the
                    // request fails.
                    @Override
                    public void onFailure(NetworkReasonEnums reason, final String error) {
                        showMessage(context, error);
                    }

                    @Override
                    public void onSuccess(List t) {
                    }
                });
    }

    public void showSpeedLimitDialog() {
        AlertDialog.Builder builder;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Reuses the editor_time layout and its et_time field for speed entry.
        View layout = inflater.inflate(R.layout.editor_time, null);
        speedInput = (EditText) layout.findViewById(R.id.et_time);
        // Restricts the keyboard to digits. An empty entry fails the parse below.
        speedInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        speedInput.setHint(context.getString(R.string.str_jianyi));
        builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.str_danweikmh)).setView(layout)
                .setPositiveButton(
                        context.getResources().getString(R.string.home_queding),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    String speed = speedInput.getText().toString().trim();
                                    // The parsed value is only a check and is discarded; the
                                    // string itself is sent, so "060" goes out as "060".
                                    Double.parseDouble(speed);
                                    setSpeedLimit(speed);
                                } catch (Exception e) {
                                    ToastUtil.show(context, context.getString(R.string.str_input_right_info));
                                    e.printStackTrace();
                                }

                            }
                        })
                .setNegativeButton(context.getResources().getString(R.string.home_quxiao),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int id) {
                            }
                        }
                ).show();
    }

    /**
     * The first result element is treated as an InputStream. An empty result shows no picker.
     */
    public void loadProvinceCity() {
        RegionLoader.loadProvinceCity(
                context,
                new RegionLoader.RegionCallback() {
                    @Override
                    public void onSuccess(List<?> result) {
                        if (result.size() != 0) {
                            InputStream stream = (InputStream) result.get(0);
                            defenceView.showRegionPicker(stream);
                        }
                    }

                    @Override
                    public void onError(NetworkReasonEnums reason, String message) {
                        ToastUtil.show(context, message);
                    }
                });
    }

    public void requestReset() {
        String macId = AppHelper.getSelectedSimId(context);
        // The request carries the fixed sort id "3" with the selected device id.
        String sortId = "3";
        ResetRequest.send(context, sortId, macId,
                new com.desn.ffb.desnnetlib.net.callback.ResultCallback() {
                    @Override
                    public void onFailure(final NetworkReasonEnums reason, final String error) {
                        showMessage(context, error);
                    }

                    /**
                     * When submitted, do showRegionName
                     * @param t
                     */
                    @Override
                    public void onSuccess(List t) {
                        // On success the view gets an empty region name.
                        defenceView.showRegionName("");
                    }
                });
    }

}
