package com.pribevo.kuaipin;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pribevo.kuaipin.activity.login.LoginActivity;
import com.pribevo.kuaipin.activity.login.SelectIdentityActivity;
import com.pribevo.kuaipin.utils.UserManager;
import com.pribevo.kuaipin.utils.http.OnResponseListener;
import com.pribevo.kuaipin.widget.VerificationCodeView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.Backend;

import static org.junit.Assert.fail;

/**
 * Base of the app's tests: one backend replacement for the whole run, the setting that points
 * the app at it, and waiting for the app's background work.
 */
public abstract class AppTestBase {
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (backend == null) {
            backend = new Backend().start(0);
            System.setProperty("kuaipin.api", backend.base());
        }
    }

    /**
     * FileProvider keeps its roots in a static cache, built from the first test's app data folder;
     * each test here has a new one (on a device it never changes), so the cache starts empty.
     */
    @Before
    public void clearFileProviderRoots() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs the main looper until cond holds (network answers arrive on it). */
    protected static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (cond.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting");
    }

    /** Starts an activity as the system would and shows it. */
    protected static <T extends Activity> T start(Class<T> c, Intent intent) {
        ActivityController<T> ctl = Robolectric.buildActivity(c, intent);
        return ctl.setup().get();
    }

    /** The next activity an activity started, or null. */
    protected static Intent next(Activity a) {
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    /**
     * Taps a view at a person's pace: xUtils drops a tap within 300 ms (wall clock) of the last
     * one, which it keeps in a static field, so that time is cleared first.
     */
    protected static void click(Activity a, int id) {
        try {
            Field last = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler").getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        View v = a.findViewById(id);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Logs in as a person would: identity chosen (0 seeker, 1 recruiter), phone typed, agreement
     * ticked, the code that the SMS gateway stand-in sent typed in. Answers the screen login opened.
     */
    protected static Intent logIn(int identity, String phone) {
        LoginActivity a = typeCode(identity, phone);
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = next(a)) != null);
        return opened[0];
    }

    /** logIn up to typing the code in; answers the login screen. Earlier screens' starts are dropped first. */
    protected static LoginActivity typeCode(int identity, String phone) {
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // an earlier screen's start, not the login's
        }
        UserManager.setPrivacy(true);
        SelectIdentityActivity s = start(SelectIdentityActivity.class, null);
        click(s, identity == 0 ? R.id.img_1 : R.id.img_2);
        LoginActivity a = start(LoginActivity.class, next(s));
        ((CheckBox) a.findViewById(R.id.checkBox)).setChecked(true);
        ((EditText) a.findViewById(R.id.phone)).setText(phone);
        backend.store.codes.remove(phone);
        click(a, R.id.btn_get_code);
        // the code boxes show once the code is sent, as a person waits for them
        waitFor(() -> a.findViewById(R.id.msg_input_layout).getVisibility() == View.VISIBLE);
        VerificationCodeView code = a.findViewById(R.id.code);
        EditText box = (EditText) code.getChildAt(1);
        box.setText(backend.store.codes.get(phone));
        return a;
    }

    /**
     * The row of a list that shows text (or contains it), laid out first as the screen would;
     * null while there is none.
     */
    protected static View row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Runs one of the app's requests and answers its data. */
    protected static String call(Consumer<OnResponseListener> request) {
        String[] out = new String[1];
        request.accept(new OnResponseListener() {
            @Override
            public void onSuccess(Object json) {
                out[0] = json.toString();
            }

            @Override
            public void onError(int code, String msg) {
                fail(code + " " + msg);
            }

            @Override
            public void onFailed(int code, String msg) {
                fail(msg);
            }
        });
        waitFor(() -> out[0] != null);
        return out[0];
    }

    /** The backend's action for path, so that a test can answer it otherwise for a while and put it back. */
    protected static Backend.Route route(String path) {
        return AppTestBase.<Map<String, Backend.Route>>get(backend, "routes").get(path);
    }

    /** Starts a pull-to-refresh's action, as the layout does once a person pulls it down. */
    protected static void pull(SwipeRefreshLayout layout) {
        AppTestBase.<SwipeRefreshLayout.OnRefreshListener>get(layout, "mListener").onRefresh();
    }

    /** A private field's value, looked up in o's class and its superclasses. */
    @SuppressWarnings("unchecked")
    protected static <T> T get(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    protected static Map<String, String> map(String... pairs) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put(pairs[i], pairs[i + 1]);
        }
        return m;
    }
}
