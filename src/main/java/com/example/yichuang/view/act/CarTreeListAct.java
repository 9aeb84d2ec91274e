/*
 * Lets the user browse a tree of user accounts and pick a vehicle from the selected account's
 * cars, then broadcasts that vehicle's marker. Tree nodes arrive from CarTreePresenter through
 * showFirstList. Car groups arrive through showSecondList, which hands them to a main-thread
 * Handler; the Handler keeps a copy for searching and fills the expandable car list. The tree
 * contents, the selected node, its row position and the record of loaded nodes are static, so they
 * outlive this activity until reset() runs; initData rebuilds them from the logged-in user only
 * when row 0 is selected. Text search and the all/on/off radio group narrow what CarExpandAdapter
 * shows.
 */
package com.example.yichuang.view.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.desn.ffb.basemapdesn.entity.MarkerDataEntity;
import com.desn.ffb.desnutilslib.util.LogUtil;
import com.desn.ffb.desnutilslib.util.ToastUtil;
import com.desn.ffb.desnnetlib.entity.User;
import com.example.ZhongxingLib.bean.EasingInterpolator;
import com.example.ZhongxingLib.bean.EasingType;
import com.example.ZhongxingLib.bean.Node;
import com.example.ZhongxingLib.bean.TreeListAdapter;
import com.example.ZhongxingLib.entity.Bean;
import com.example.ZhongxingLib.entity.CarInfo;
import com.example.ZhongxingLib.entity.DeviceListByCustomId;
import com.example.ZhongxingLib.utils.PinyinParser;
import com.example.ZhongxingLib.utils.UserUtils;
import com.example.yichuang.BaseAct;
import com.example.yichuang.R;
import com.example.yichuang.presenter.CarTreePresenter;
import com.example.yichuang.util.AppConfig;
import com.example.yichuang.util.AppHelper;
import com.example.yichuang.view.PairListView;
import com.example.yichuang.view.adapter.CarExpandAdapter;
import com.example.yichuang.view.adapter.CarTreeAdapter;
import com.example.yichuang.view.view.ClearEditText;
import com.example.yichuang.view.view.Panel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 车辆管理列表界面
 **/
public class CarTreeListAct extends BaseAct implements View.OnClickListener,
        PairListView, Panel.OnPanelListener {
    private ListView treeListView;
    private Panel bottomPanel;
    private CarTreeAdapter treeAdapter;
    private View panelContent;
    /**
     * Static tree state shared across instances: beanList holds every loaded node, selectedBean
     * and selectedPosition hold the last clicked row, and loadedIds maps the node selected when a
     * child batch arrived to that node's parent id.
     */
    public static List<Bean> beanList = new ArrayList<Bean>();
    public static Node selectedBean = null;
    public static HashMap<String, String> loadedIds = new HashMap<String, String>();
    public static int selectedPosition = 0;
    private User currentUser = null;
    private CarTreePresenter presenter;
    private PinyinParser pinyinParser;
    private ClearEditText filterEdit;
    private com.desn.ffb.desnutilslib.util.TipDialog rechargeDialog;

    private ExpandableListView carListView;
    private RadioGroup onOffGroup;
    private RadioButton allButton, onButton, offButton;
    /**
     * Unfiltered copy of the last car groups, so filterCars always searches from the full list.
     */
    private List<DeviceListByCustomId> deviceList;

    /**
     * Swaps each static collection for a new instance; CarLocAct calls this on logout, and
     * initData calls it before rebuilding the root.
     */
    public static void reset() {
        beanList = new ArrayList<Bean>();
        selectedBean = null;
        loadedIds = new HashMap<String, String>();
        selectedPosition = 0;
    }

    /*
     * 将收到的一级节点加入树状列表并刷新
     */
    @Override
    public void showFirstList(final List<?> params) {
        // Presenter results are applied on the UI thread; a null or empty batch changes nothing.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (params == null || params.size() == 0)
                    return;
                // The batch is recorded against the selected node, or against the user's own id
                // with parent "0" when nothing is selected, so a later click on that node skips a
                // repeat request.
                if (selectedBean == null && currentUser != null) {
                    loadedIds.put(currentUser.getUserId(), "0");
                } else {
                    loadedIds.put(selectedBean.getId(),selectedBean.getPid());
                }
                // New nodes are appended, never replacing earlier ones, and the adapter receives
                // the whole list again with the same 10 used when it was built.
                beanList.addAll((List<Bean>) params);
                treeAdapter.setNodes(beanList, 10);
            }
        });
    }

    @Override
    public void showSecondList(List<?> params) {
        LogUtil.d("======", "" + params);
        if (params == null || params.size() == 0)
            return;
        // Unlike showFirstList, delivery goes through the Handler, which was constructed with the
        // activity on the main thread and so runs handleMessage there.
        Message msg = new Message();
        msg.obj = params;
        handler.sendMessage(msg);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        panelContent = setContentLayout(R.layout.act_car_tree_list);
        deviceList = new ArrayList<>();
        presenter = new CarTreePresenter(this, this);
        currentUser = UserUtils.getUser(CarTreeListAct.this);
        // State is rebuilt only when row 0 was selected; the root Node and Bean share the user's
        // id and name with parent "0", and returning with a deeper selection keeps the earlier
        // tree.
        if (currentUser != null && selectedPosition == 0) {
            reset();
            selectedBean = new Node(currentUser.getUserId(), "0",
                    currentUser.getUserName(), 0, "0");
            beanList.add(new Bean(currentUser.getUserId(), "0", currentUser
                    .getUserName(), 0, "0"));
        }
    }

    @Override
    public void initViews() {
        setTitleText(getString(R.string.str_car_list));
        bottomPanel = (Panel) findViewById(R.id.bottomPanel);
        treeListView = (ListView) findViewById(R.id.id_tree);
        pinyinParser = PinyinParser.getInstance();
        try {

            // Built over the static beanList, so a tree left from an earlier visit shows at once.
            treeAdapter = new CarTreeAdapter<Bean>(treeListView, this, beanList, 10);
            treeAdapter.setOnTreeNodeClickListener(new TreeListAdapter.OnTreeNodeClickListener() {
                @Override
                public void onClick(Node node, int position) {
                    // A click makes the node the selection, highlights it, persists its id and
                    // reloads the device list; sub-users are decided separately below.
                    selectedBean = node;
                    selectedPosition = position;
                    treeAdapter.setSelectedPosition(position);
                    treeAdapter.notifyDataSetInvalidated();
                    AppHelper.saveSelectedUserId(CarTreeListAct.this,node.getId());
                    if (currentUser != null) {
                        presenter.requestDeviceList(false);
                    }
                    // A childless top-level node never requests sub-users; otherwise a request
                    // needs isExpand() true and no loaded record. Example: with loadedIds {U:
                    // "0"}, expanding node A whose parent is U requests A's sub-users;
                    // showFirstList then stores A→U, so the next expansion finds key A and value U
                    // and sends nothing. containsValue compares the parent against every stored
                    // value.
                    boolean isRequest = false;
                    if (node.isLeaf() && node.getLevel() == 0) {
                        isRequest = false;
                    } else {
                        isRequest = node.isExpand();
                        // 已加载过的节点不再请求
                        if (loadedIds.containsKey(node.getId())
                                && loadedIds.containsValue(node.getPid())) {
                            isRequest = false;
                        }
                    }
                    if (isRequest) {
                        presenter.requestSubUsers(node.getId());
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        treeListView.setAdapter(treeAdapter);
        bottomPanel.setOnPanelListener(this);
        bottomPanel.setInterpolator(new EasingInterpolator(EasingType.Type.OUT,
                1.0f, 0.3f));
        bottomPanel.setValue(panelContent);
        bottomPanel.setOpen(true,false);
        // Restores the scroll position and highlight from the static selectedPosition.
        treeListView.setSelection(selectedPosition);
        treeAdapter.setSelectedPosition(selectedPosition);
        carListView = (ExpandableListView) findViewById(R.id.listView_select_car);
        rechargeDialog = new com.desn.ffb.desnutilslib.util.TipDialog(this,getString(R.string.str_server_recharge_title), getString(R.string.str_server_charge_content));
        onOffGroup = (RadioGroup) findViewById(R.id.rg_onoff);
        allButton = (RadioButton) findViewById(R.id.rb_all);
        onButton = (RadioButton) findViewById(R.id.rb_on);
        offButton = (RadioButton) findViewById(R.id.rb_off);
        onOffGroup.setOnCheckedChangeListener(onOffListener);
        carListAdapter = new CarExpandAdapter(this, panelContent);
        carListView.setAdapter(carListAdapter);
        carListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Expired cars lead to the recharge dialog in offline mode or to a toast
                // otherwise; disabled cars only toast; any other car becomes the selection.
                if (carListAdapter.getDevices() != null) {
                    CarInfo car = (CarInfo) carListAdapter.getChild(groupPosition, childPosition);
                    // 是否过期
                    if (car.isExpire()) {
                        if (AppConfig.isOffline) {
                            if (!rechargeDialog.isShowing()) {
                                showRechargeDialog(car.getSim_id());
                            }
                        } else {
                            ToastUtil.show(CarTreeListAct.this, getString(R.string.str_expired));
                        }
                    } else if (!car.isEnable()) {
                        ToastUtil.show(CarTreeListAct.this, getString(R.string.str_isNotEnabled));
                    } else {
                        // The sim id is saved and the list redrawn, then the car goes out as a
                        // "markerDataEntity" broadcast carrying the converted marker and its sim
                        // id as macId, before unregister() runs.
                        AppHelper.saveSelectedSimId(CarTreeListAct.this, car.getSim_id());
                        carListAdapter.notifyDataSetChanged();
                        MarkerDataEntity marker = com.example.yichuang.entity.MarkerConverter.toMarker(car);
                        Intent intent = new Intent("markerDataEntity");
                        intent.putExtra("markerDataEntity", marker);
                        intent.putExtra("macId", car.getSim_id());
                        sendBroadcast(intent);
                        unregister();
                    }
                }
                return false;
            }
        });
        filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
        filterEdit.clearFocus();
        filterEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                filterCars(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Row 0 requests both sub-users and devices; a restored deeper selection already has its
        // tree, so only devices are requested.
        if (currentUser != null) {
            if(selectedPosition==0){
                presenter.requestSubUsers(currentUser.getUserId());
                presenter.requestDeviceList(false);
            }else {
                presenter.requestDeviceList(false);
            }

        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPanelOpened(Panel panel) {

    }

    @Override
    public void onPanelClosed(Panel panel) {

    }

    @Override
    public void onTitleRightClick(int position) {

    }

    @Override
    public void onEmptyEvent() {

    }

    /**
     * Each call re-binds the buttons so the positive one carries the current simId to RechargeAct;
     * that path also finishes this activity.
     */
    public void showRechargeDialog(final String simId) {
        rechargeDialog.show();
        rechargeDialog.setPositiveButton(getString(R.string.str_ok), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CarTreeListAct.this,
                        RechargeAct.class);
                intent.putExtra("strMacId", simId);
                startActivity(intent);
                CarTreeListAct.this.finish();
                rechargeDialog.dismiss();
            }
        });
        rechargeDialog.setNegativeButton(getString(R.string.str_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rechargeDialog.dismiss();
            }
        });
    }

    // 搜索
    private void filterCars(String filterText) {
        // Searches only the first device group: with no data nothing happens, and otherwise the
        // adapter receives exactly one group.
        if (deviceList == null || deviceList.size() <= 0)
            return;
        List<DeviceListByCustomId> filteredList = new ArrayList<DeviceListByCustomId>();
        // 得到原始分组数据
        DeviceListByCustomId firstGroup = deviceList.get(0);
        // Group fields go into a fresh object, so setCarInfos below replaces the car list on the
        // copy and leaves deviceList's group intact for the next search.
        DeviceListByCustomId groupCopy = new DeviceListByCustomId();
        groupCopy.setGroups(firstGroup.getGroups());
        groupCopy.setKey(firstGroup.getKey());
        groupCopy.setRecords(firstGroup.getRecords());
        groupCopy.setCarInfos(firstGroup.getCarInfos());
        // An empty filter, e.g. after the field is cleared, restores the full first group.
        if (TextUtils.isEmpty(filterText)) {
            filteredList.clear();
            filteredList.add(groupCopy);
        } else {
            filteredList.clear();
            // 得到这个子数据
            List<CarInfo> carInfoList = groupCopy.getCarInfos();
            // 过滤后的子数据
            List<CarInfo> matchedCars = new ArrayList<CarInfo>();
            // A car matches when its user_name contains the text anywhere or its pinyin form
            // starts with it; e.g. filter "01" keeps "car01" through the substring test.
            for (CarInfo car : carInfoList) {
                String carName = car.getUser_name();
                if (
                        carName.indexOf(filterText) != -1
                        || pinyinParser.toPinyin(carName).startsWith(
                        filterText)
                    ) {
                    matchedCars.add(car);
                }
            }
            groupCopy.setCarInfos(matchedCars);
            filteredList.add(groupCopy);
        }
        carListAdapter.setDevices(filteredList);
    }

    private CarExpandAdapter carListAdapter;
    /**
     * Maps the radio buttons to adapter state codes: -1 all, 1 on, 0 off.
     */
    RadioGroup.OnCheckedChangeListener onOffListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.rb_all) {
                carListAdapter.filterByState(-1);
            } else if (checkedId == R.id.rb_on) {
                carListAdapter.filterByState(1);
            } else if (checkedId == R.id.rb_off) {
                carListAdapter.filterByState(0);
            }
        }
    };
    // 消息处理
    Handler handler = new Handler() {
        // Keeps a private copy in deviceList for filterCars, checks the all button (firing
        // onOffListener with -1 if another state was chosen), then shows the new groups without
        // applying the current search text.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            @SuppressWarnings("unchecked")
            List<DeviceListByCustomId> list = (List<DeviceListByCustomId>) msg.obj;
            deviceList.clear();
            deviceList.addAll(list);
            allButton.setChecked(true);
            carListAdapter.setDevices(list);
        }
    };


}
