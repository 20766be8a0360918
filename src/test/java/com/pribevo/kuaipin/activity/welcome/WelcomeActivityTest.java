/*
 * Runs the launcher screen under Robolectric with a fixed last-known location for both the network
 * and GPS providers. The first test grants the runtime permissions and checks that a launch caches
 * the job and city dictionaries, stores the location and city index, and routes to the guide. The
 * second enters from the guide and, with no one logged in, lands on identity choice. The third
 * denies every requested permission and follows the route to the no-location screen, whose retry
 * goes back to the launcher.
 */
package com.pribevo.kuaipin.activity.welcome;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.pribevo.kuaipin.AppTestBase;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.login.SelectIdentityActivity;
import com.pribevo.kuaipin.utils.SpUtils;
import com.pribevo.kuaipin.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and guide / retry: what the launcher caches and where it routes. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends AppTestBase {
    /**
     * The permissions the first two tests grant before a launch; the third test instead reads what
     * the screen requested.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_SETTINGS,
            Manifest.permission.READ_SMS, Manifest.permission.RECORD_AUDIO};

    /**
     * Runs before each test so the launcher can read a location without a real fix. Both providers
     * get the same point, so either one gives the same latitude.
     */
    @Before
    public void device() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(114.06);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    private WelcomeActivity launch() {
        WelcomeActivity a = start(WelcomeActivity.class, null);
        // Advancing the main looper by 1.1 s lets main-thread work due in that time run before the
        // test looks at what was started.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        return a;
    }

    @Test
    public void firstRunCachesDictionariesLocatesAndOpensGuide() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // as on a device: granting the runtime permissions leaves the special WRITE_SETTINGS out
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_SETTINGS);
        WelcomeActivity a = launch();
        assertEquals(GuideActivity.class.getName(), next(a).getComponent().getClassName());
        // The caches fill in the background after the guide opens, so the test waits on all three
        // values before reading them.
        waitFor(() -> !SpUtils.getStr("company_job_getSelect").isEmpty() && !SpUtils.getStr("city_list_prov_3").isEmpty()
                && !UserManager.indexUserCityId(null).isEmpty());
        assertTrue(SpUtils.getStr("prov_list_json").contains("广东省"));
        assertTrue(SpUtils.getStr("city_list_prov_3").contains("深圳市"));
        // Called with null here only to read back the stored index.
        assertEquals("4", UserManager.indexUserCityId(null));
        // The stored latitude is the string form of the point set in device().
        assertEquals("22.54", UserManager.latitudeAndLongitude(null)[0]);
    }

    @Test
    public void guideEntersAndLoggedOutGoesToIdentityChoice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        GuideActivity guide = start(GuideActivity.class, null);
        click(guide, R.id.clear);
        // Entering from the guide starts the launcher again and finishes the guide.
        assertEquals(WelcomeActivity.class.getName(), next(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());
        WelcomeActivity a = launch();
        assertEquals(SelectIdentityActivity.class.getName(), next(a).getComponent().getClassName());
        // Waits until the location is recorded on this route as well.
        waitFor(UserManager::isLocation);
    }

    @Test
    public void deniedPermissionWithoutLocationOpensNotLocationWhoseRetryRestarts() {
        WelcomeActivity a = start(WelcomeActivity.class, null);
        // Takes the permissions the screen itself asked for, and answers each with -1, the
        // platform's denied result.
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, -1);
        // The answer is delivered by hand, because Robolectric records a permission request but
        // never replies to it.
        a.onRequestPermissionsResult(809, asked, denied);
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        Intent to = next(a);
        assertEquals(NotLocationActivity.class.getName(), to.getComponent().getClassName());
        // The launcher's intent is passed on, so the no-location screen gets the same extras.
        NotLocationActivity retry = start(NotLocationActivity.class, to);
        click(retry, R.id.not_location_btn);
        assertEquals(WelcomeActivity.class.getName(), next(retry).getComponent().getClassName());
    }
}
