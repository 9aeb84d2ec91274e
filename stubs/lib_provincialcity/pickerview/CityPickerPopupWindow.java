// Stand-in for the province/city picker library (lib_provincialcity): a popup with three lists
// (province, city, county) and Cancel/OK. The city and county lists start with "-", which stands for
// the level above; OK hands the choice to the listener and closes the popup.
package lib_provincialcity.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.ZhongxingLib.entity.ProvinceCity;

import java.util.ArrayList;
import java.util.List;

import lib_provincialcity.helper.CityPickerHelper;

public class CityPickerPopupWindow extends PopupWindow {
    private final List<ProvinceCity> areas;
    private final ListView[] lists = new ListView[3];
    private final List<List<ProvinceCity>> levels = new ArrayList<>();

    public CityPickerPopupWindow(Context context, List<ProvinceCity> areas,
                                 final CityPickerHelper.OnCitySelectedListener listener) {
        super(context);
        this.areas = areas;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        LinearLayout row = new LinearLayout(context);
        int height = (int) (220 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < 3; i++) {
            final int level = i;
            levels.add(new ArrayList<ProvinceCity>());
            lists[i] = new ListView(context);
            lists[i].setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            lists[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (level < 2) fill(level + 1, levels.get(level).get(position), level == 0 || position > 0);
                }
            });
            row.addView(lists[i], new LinearLayout.LayoutParams(0, height, 1));
        }
        root.addView(row);
        fill(0, null, true);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCitySelected(selected(0), selected(1), selected(2));
                dismiss();
            }
        });
    }

    /**
     * Fills a list with parent as "-" (none for the provinces) and, when withChildren, the areas
     * under it, checks the first entry and fills the lists below from it.
     */
    private void fill(int level, ProvinceCity parent, boolean withChildren) {
        List<ProvinceCity> items = levels.get(level);
        items.clear();
        List<String> names = new ArrayList<>();
        if (parent != null) {
            items.add(parent);
            names.add("-");
        }
        for (ProvinceCity area : withChildren ? areas : new ArrayList<ProvinceCity>()) {
            if (area.ParentId.equals(parent == null ? "0" : parent.Id)) {
                items.add(area);
                names.add(area.AreaName);
            }
        }
        ListView list = lists[level];
        list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_list_item_single_choice, names));
        list.setItemChecked(0, true);
        if (level < 2 && !items.isEmpty()) fill(level + 1, items.get(0), level == 0);
    }

    private ProvinceCity selected(int level) {
        return levels.get(level).get(lists[level].getCheckedItemPosition());
    }
}
