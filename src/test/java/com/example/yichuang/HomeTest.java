/*
 * Runs the enterprise side of the app from an account user stored for auto-login: the map home,
 * its buttons, the car list with its user tree, filters and search, and the map choice in
 * settings. Helpers read the started intent from the application first and then from the screen,
 * and clearStarted drains old intents so each check sees only the click it made. The car list
 * helpers flatten the expandable adapter and turn a child position into the flat position that
 * item clicks need. Replies arrive on other threads, so waits run the main looper until the
 * expected count appears.
 */
package com.example.yichuang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.baidu.mapapi.map.TextureMapView;
import com.desn.dynamicload.entity.UserInfo;
import com.desn.ffb.desngooglemapjs.view.act.GoogleMapJSMarkersAct;
import com.example.ZhongxingLib.bean.Node;
import com.example.ZhongxingLib.entity.CarInfo;
import com.example.ZhongxingLib.entity.GpsUserFullNameAndPlateNumber;
import com.example.ZhongxingLib.utils.VersionStore;
import com.example.yichuang.entity.SettingItem;
import com.example.yichuang.presenter.SearchPresenter;
import com.example.yichuang.util.AppConfig;
import com.example.yichuang.util.AppHelper;
import com.example.yichuang.view.act.CarLocAct;
import com.example.yichuang.view.act.CarTreeListAct;
import com.example.yichuang.view.act.MainActivity;
import com.example.yichuang.view.act.StopTotalAct;
import com.example.yichuang.view.act.SystemSettingAct;
import com.example.yichuang.view.act.TwoPointOfPledgeAct;
import com.example.yichuang.view.adapter.CarExpandAdapter;
import com.example.yichuang.view.view.Panel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Enterprise home and car list, from an account's login against home.json. */
public class HomeTest extends AppTestBase {

    private static MainActivity home() {
        storeAccountUser();
        Activity home = launchApp();
        // A remembered account user skips the login screen and lands straight on the home.
        assertTrue("an account lands on MainActivity", home instanceof MainActivity);
        return (MainActivity) home;
    }

    private static Intent nextStarted(Activity from) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Starts made through the application context are checked first, then starts made by the
        // screen itself.
        return next != null ? next : shadowOf(from).getNextStartedActivity();
    }

    private static void clearStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    /** The car list opened from the home, once its first device list has arrived. */
    private static CarTreeListAct carList(MainActivity home) {
        clearStarted();
        home.findViewById(R.id.btn_car_list).performClick();
        CarTreeListAct list = startNext(home);
        // The tree's three nodes and the device list come in separate replies, so both are
        // awaited.
        waitFor(() -> adapter(list).getDevices() != null && tree(list).getCount() == 3);
        return list;
    }

    private static ListView tree(CarTreeListAct list) {
        return list.findViewById(R.id.id_tree);
    }

    private static CarExpandAdapter adapter(CarTreeListAct list) {
        return (CarExpandAdapter) ((ExpandableListView) list.findViewById(R.id.listView_select_car)).getExpandableListAdapter();
    }

    private static List<String> cars(CarTreeListAct list) {
        List<String> names = new ArrayList<>();
        CarExpandAdapter adapter = adapter(list);
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                names.add(((CarInfo) adapter.getChild(g, c)).getUser_name());
            }
        }
        return names;
    }

    private static void clickCar(CarTreeListAct list, String name) {
        ExpandableListView view = list.findViewById(R.id.listView_select_car);
        CarExpandAdapter adapter = adapter(list);
        // Only the first group is searched, which holds all four cars while the "all" filter is
        // on.
        for (int c = 0; c < adapter.getChildrenCount(0); c++) {
            if (((CarInfo) adapter.getChild(0, c)).getUser_name().equals(name)) {
                // Item clicks on an expandable list take the flat position, which counts group
                // headers, so the child's packed position is converted first.
                int flat = view.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, c));
                view.performItemClick(null, flat, c);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no car " + name);
    }

    /** Lets a reply that should not come have its chance. */
    private static void settle() {
        // A half-second sleep gives a duplicate reply time to arrive, and idling then applies it,
        // so an assertion after this would see it.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickNode(CarTreeListAct list, String name) {
        ListView tree = tree(list);
        for (int i = 0; i < tree.getCount(); i++) {
            // The first node with that name is clicked, which expands or collapses it.
            if (((Node) tree.getAdapter().getItem(i)).getName().equals(name)) {
                tree.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no node " + name);
    }

    @Test
    public void homeShowsTheAccountsCarsAndOpensItsScreens() {
        MainActivity home = home();
        TextureMapView map = home.findViewById(R.id.mv_main);
        // Four markers are expected, one per car of the account.
        waitFor(() -> map.getMap().getMarkers().size() == 4);
        // While shown, the home loads its cars again every home refresh time (30 s by default).
        map.getMap().clear();
        // Advancing 30 s fires the refresh; the cleared markers come back only if the home reloads
        // on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor(() -> map.getMap().getMarkers().size() == 4);
        // The version check runs here as on the login screen and keeps the server's answer.
        waitFor(() -> VersionStore.getVersion(home).getIsLastest() == 0);

        // Each row holds the button, the classify extra and the title string resource it must pass
        // to TwoPointOfPledgeAct.
        int[][] pledges = {{R.id.btn_pledge_56, 56, R.string.str_home_pledge_56}, {R.id.btn_pledge_57, 57, R.string.str_home_pledge_57},
                {R.id.btn_pledge_58, 58, R.string.str_home_pledge_58}, {R.id.btn_pledge_59, 59, R.string.str_home_pledge_59}};
        for (int[] pledge : pledges) {
            clearStarted();
            home.findViewById(pledge[0]).performClick();
            Intent next = nextStarted(home);
            assertEquals(TwoPointOfPledgeAct.class.getName(), next.getComponent().getClassName());
            assertEquals(pledge[1], next.getIntExtra("classify", 0));
            assertEquals(pledge[2], next.getIntExtra("title", 0));
        }
        Object[][] others = {{R.id.btn_car_list, CarTreeListAct.class}, {R.id.btn_stop_total, StopTotalAct.class},
                {R.id.btn_setting, SystemSettingAct.class}};
        for (Object[] other : others) {
            clearStarted();
            home.findViewById((Integer) other[0]).performClick();
            assertEquals(((Class<?>) other[1]).getName(), nextStarted(home).getComponent().getClassName());
        }
    }

    @Test
    public void pickedCarOpensCarLocActWithItsSimSaved() {
        MainActivity home = home();
        CarTreeListAct list = carList(home);
        clearStarted();
        clickCar(list, "A12345");
        // Choosing a usable car closes the list before the next screen starts.
        assertTrue("the car list closes", list.isFinishing());
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(CarLocAct.class.getName(), nextStarted(home).getComponent().getClassName());
        // The chosen car's SIM number is stored for later screens.
        assertEquals("13800000001", AppHelper.getSelectedSimId(home));
    }

    @Test
    public void subUsersLoadOnceAndTheSelectionSurvivesReopening() {
        CarTreeListAct list = carList(home());
        assertEquals(4, cars(list).size());

        clickNode(list, "East depot");
        // Expanding East depot loads its sub-user, adds a tree node and shows its car; the
        // selected user id is saved in the package-named preferences.
        waitFor(() -> tree(list).getCount() == 4 && cars(list).contains("粤C11111"));
        assertEquals("101", RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getPackageName(), Context.MODE_PRIVATE).getString("selectedUserId", null));
        // Collapse and expand again: the loaded node is not asked for twice.
        clickNode(list, "East depot");
        // Collapsing hides the loaded node without a request.
        assertEquals(3, tree(list).getCount());
        clickNode(list, "East depot");
        waitFor(() -> tree(list).getCount() == 4);
        settle();
        // Had expanding asked again, a second reply would add another node; settle gives it time,
        // and the count staying at four shows it was not requested.
        assertEquals(4, CarTreeListAct.beanList.size());

        // A car list opened again shows the same user and its cars.
        list.getLeftButton().performClick();
        // A list built with no intent must restore the saved user: its node and only its car.
        CarTreeListAct again = Robolectric.buildActivity(CarTreeListAct.class).setup().get();
        waitFor(() -> adapter(again).getDevices() != null);
        assertEquals(4, tree(again).getCount());
        assertEquals(List.of("粤C11111"), cars(again));
    }

    @Test
    public void filterByStateAndSearchByNameOrPinyin() {
        CarTreeListAct list = carList(home());
        list.findViewById(R.id.rb_on).performClick();
        // The online filter keeps the two online cars in their listed order; offline keeps the
        // other two.
        assertEquals(List.of("A12345", "B33333"), cars(list));
        list.findViewById(R.id.rb_off).performClick();
        assertEquals(List.of("京B67890", "C44444"), cars(list));
        list.findViewById(R.id.rb_all).performClick();
        assertEquals(4, cars(list).size());

        EditText filter = list.findViewById(R.id.filter_edit);
        // The filter matches names by pinyin as well, so "jingB" finds 京B67890.
        filter.setText("jingB");
        assertEquals(List.of("京B67890"), cars(list));
        filter.setText("C44");
        assertEquals(List.of("C44444"), cars(list));
        filter.setText("");
        assertEquals(4, cars(list).size());

        // The bottom panel's handle closes and opens the user tree.
        Panel panel = list.findViewById(R.id.bottomPanel);
        // The panel's first child is its handle; each click toggles the tree.
        panel.getChildAt(0).performClick();
        assertEquals(View.GONE, tree(list).getVisibility());
        panel.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, tree(list).getVisibility());
    }

    @Test
    public void expiredAndDisabledCarsAreNotOpened() {
        CarTreeListAct list = carList(home());
        clickCar(list, "B33333");
        // An expired or disabled car only shows a toast, and the list stays open.
        assertEquals(list.getString(R.string.str_expired), ShadowToast.getTextOfLatestToast());
        clickCar(list, "C44444");
        assertEquals(list.getString(R.string.str_isNotEnabled), ShadowToast.getTextOfLatestToast());
        assertFalse(list.isFinishing());

        AppConfig.isOffline = true;
        clickCar(list, "B33333");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // In offline mode the expired car brings up a dialog instead.
        assertTrue("offline mode offers the recharge", dialog != null && dialog.isShowing());
        assertFalse(list.isFinishing());
    }

    @Test
    public void choosingGoogleOpensTheGoogleMapHomeForTheUser() {
        MainActivity home = home();
        clearStarted();
        home.findViewById(R.id.btn_setting).performClick();
        SystemSettingAct settings = startNext(home);
        ListView items = settings.findViewById(R.id.listView_setting);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Every settings entry of type 11 (the map choice) is clicked; dialog item 1 picks
            // Google.
            if (((SettingItem) items.getAdapter().getItem(i)).type == 11) items.performItemClick(null, i, i);
        }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent next = nextStarted(settings);
        assertEquals(GoogleMapJSMarkersAct.class.getName(), next.getComponent().getClassName());
        // The account's user id is passed on, and the earlier screens finish so the new home
        // stands alone.
        assertEquals("100", ((UserInfo) next.getSerializableExtra("userInfo")).userId);
        assertTrue("the old screens close", home.isFinishing() && settings.isFinishing());
    }

    @Test
    public void searchSendsTheEncodedTextAndReportsLoading() {
        MainActivity home = home();
        List<List<?>> results = new ArrayList<>();
        SearchPresenter presenter = new SearchPresenter(home, results::add);
        // Part of the name: "st & We" of "East & West Logistics".
        presenter.search("st & We");
        // The request runs asynchronously, so loading holds right after the call and clears when
        // the reply arrives.
        assertTrue(presenter.isLoading());
        waitFor(() -> !presenter.isLoading());
        assertEquals(1, results.get(0).size());
        assertTrue(results.get(0).get(0) instanceof GpsUserFullNameAndPlateNumber);
    }
}
