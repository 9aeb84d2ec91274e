// Stand-in for the province/city picker library (lib_provincialcity): reads the area list (a JSON
// array of ProvinceCity, ParentId "0" for provinces) from a stream into the picker popup.
package lib_provincialcity.helper;

import android.app.Activity;

import com.example.ZhongxingLib.entity.ProvinceCity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import lib_provincialcity.pickerview.CityPickerPopupWindow;

public class CityPickerHelper {

    /**
     * The chosen province, city and county. A level left on its first entry ("-") repeats the level
     * above, so choosing a province alone gives three times the province.
     */
    public interface OnCitySelectedListener {
        void onCitySelected(ProvinceCity province, ProvinceCity city, ProvinceCity county);
    }

    public static CityPickerPopupWindow createPicker(Activity activity, InputStream inputStream,
                                                     OnCitySelectedListener listener) {
        List<ProvinceCity> areas = new Gson().fromJson(new InputStreamReader(inputStream, StandardCharsets.UTF_8),
                new TypeToken<List<ProvinceCity>>() {
                }.getType());
        return new CityPickerPopupWindow(activity, areas, listener);
    }
}
