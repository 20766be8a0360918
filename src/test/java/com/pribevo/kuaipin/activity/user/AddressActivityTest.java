/*
 * One test runs the whole address flow through AddressActivity and MapActivity against the
 * in-process backend, checking the user's user_address row after each step: add, select, edit and
 * delete. It then sets a network fix and the location permission, picks a Hangzhou place on a type
 * 822 map and checks the browsing city stored in UserManager. pickPlace() performs the map's
 * search flow: city, keyword, then result.
 */
package com.pribevo.kuaipin.activity.user;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pribevo.kuaipin.AppTestBase;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.universal.MapActivity;
import com.pribevo.kuaipin.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** An address added on the map, selected, edited and deleted from the hub; the browsing city changed on the map. */
@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest extends AppTestBase {

    @Test
    public void seekerAddsSelectsEditsAndDeletesAnAddressAndChangesTheBrowsingCity() throws InterruptedException {
        logIn(0, "13800001301");
        UserIndexActivity hub = start(UserIndexActivity.class, null);
        click(hub, R.id.user_dizhi);
        AddressActivity list = start(AddressActivity.class, next(hub));
        click(list, R.id.atb_action);
        // Holds both the intent and its request, so the map's result can be delivered back to the
        // list below.
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        MapActivity map = start(MapActivity.class, add.intent);
        // with nothing typed and no located address it asks for one instead of saving an empty one
        click(map, R.id.atb_action);
        // Saving with no place is refused with a toast instead of storing an empty address.
        assertEquals("请填写先地址", ShadowToast.getTextOfLatestToast());
        pickPlace(map, "上海市", "外滩");
        click(map, R.id.atb_action);
        waitFor(map::isFinishing);
        // The map's result code and intent are handed to the list as its activity result, which
        // makes the list reload.
        shadowOf(list).receiveResult(add.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        RecyclerView rows = list.findViewById(R.id.address_list);
        waitFor(() -> row(rows, "中山东一路") != null);
        JSONObject saved = backend.store.find("user_address", "user_id", UserManager.getUserID());
        // Province, city, address and status joined with spaces; a newly added address is stored
        // with status 2.
        assertEquals("上海市 上海市 上海市黄浦区中山东一路 2", saved.getString("prov") + " " + saved.getString("city")
                + " " + saved.getString("address") + " " + saved.getIntValue("status"));

        CheckBox select = row(rows, "中山东一路").findViewById(R.id.type);
        // Pressed is set first, as a real touch would leave it, before the click is delivered.
        select.setPressed(true);
        select.performClick();
        // Selecting the address sets its status to 1.
        waitFor(() -> saved.getIntValue("status") == 1);
        row(rows, "中山东一路").findViewById(R.id.edit).performClick();
        MapActivity edit = start(MapActivity.class, next(list));
        pickPlace(edit, "上海市", "陆家嘴");
        click(edit, R.id.atb_action);
        waitFor(edit::isFinishing);
        // The edit changes the same row: its address is replaced and its status stays 1.
        assertEquals("上海市浦东新区陆家嘴环路 1", saved.getString("address") + " " + saved.getIntValue("status"));
        // Exactly one row for this user shows the edit did not add a second address.
        assertEquals(1, backend.store.table("user_address").stream()
                .filter(r -> r.getIntValue("user_id") == UserManager.getUserID()).count());
        row(rows, "中山东一路").findViewById(R.id.clear).performClick();
        // Deleting asks for confirmation; btn_ok confirms it, and the store must then hold no
        // address for the user.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> row(rows, "中山东一路") == null);
        assertNull(backend.store.find("user_address", "user_id", UserManager.getUserID()));

        // the device is located in Beijing; the picked place stays chosen while time passes
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        // Without the permission the fix set above could not be read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MapActivity city = start(MapActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).putExtra("type", 822));
        TextView located = city.findViewById(R.id.text_address);
        // The located address text being filled shows the fix was read before a place is picked.
        waitFor(() -> located.length() > 0);
        pickPlace(city, "杭州市", "西湖");
        // Eight rounds of 500 ms of main-looper time, each with a 100 ms real sleep, let the
        // location updates run; the picked place must still be the one saved.
        for (int i = 0; i < 8; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        click(city, R.id.atb_action);
        waitFor(city::isFinishing);
        // The result code echoes the type 822 the map was opened with.
        assertEquals(822, shadowOf(city).getResultCode());
        // The picked city, id "5" and name 杭州市, becomes the browsing city kept by UserManager.
        assertEquals("5", UserManager.indexUserCityId(null));
        assertEquals("杭州市", UserManager.indexUserCityName(null));
    }

    /** Opens the search, chooses the city, types the keyword and taps the place found. */
    private static void pickPlace(MapActivity map, String cityName, String keyword) {
        click(map, R.id.input_address);
        RecyclerView cities = map.findViewById(R.id.city_list);
        // The city list fills asynchronously, so the city row is awaited before it is tapped.
        waitFor(() -> row(cities, cityName) != null);
        row(cities, cityName).performClick();
        ((EditText) map.findViewById(R.id.edit_address)).setText(keyword);
        RecyclerView places = map.findViewById(R.id.address_list);
        // Results for the keyword arrive asynchronously and are matched by the keyword text.
        waitFor(() -> row(places, keyword) != null);
        row(places, keyword).performClick();
    }
}
