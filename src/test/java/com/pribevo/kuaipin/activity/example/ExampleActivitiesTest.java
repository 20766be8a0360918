/*
 * Drives three example screens under Robolectric: a pull-to-refresh list whose pages come from the
 * test backend, a local recycler list, and a third-party login button. The list's host is set
 * through a system property, so clearing it partway through makes the host unreachable. pull
 * synthesises a drag gesture, then drains the main looper so the refresh layout's callbacks run
 * before the list is read.
 */
package com.pribevo.kuaipin.activity.example;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.pribevo.kuaipin.AppTestBase;
import com.pribevo.kuaipin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Example screens: pull-to-refresh list from the example host, local list, WeChat login button. */
@RunWith(RobolectricTestRunner.class)
public class ExampleActivitiesTest extends AppTestBase {

    /** Drags a finger from y 100 by dy and lifts it. */
    private static void pull(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        // Four touch points: the press at y 100, a 40 px step in the drag's direction, the full
        // distance, and the lift at the same spot. For example, dy 600 gives 100, 140, 700, 700,
        // and dy -600 gives 100, 60, -500, -500.
        float[] ys = {100, 100 + Math.signum(dy) * 40, 100 + dy, 100 + dy};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int n = 0; n < ys.length; n++) {
            // All events share down time t and are spaced 50 ms apart.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + n * 50, actions[n], 100, ys[n], 0));
        }
        ShadowLooper.idleMainLooper();
    }

    private static String item(ListView list, int position) {
        return ((T_RefreshTwinkling_Activity.ListItem) list.getItemAtPosition(position)).myitem;
    }

    @Test
    public void refreshAndLoadMoreFetchPagesFromTheExampleHost() {
        System.setProperty("kuaipin.host.www.voucher-service.example", backend.host());
        T_RefreshTwinkling_Activity a = start(T_RefreshTwinkling_Activity.class, null);
        ListView list = a.findViewById(R.id.lv_list);
        TwinklingRefreshLayout refresh = a.findViewById(R.id.refresh);
        // Before any refresh the list holds only the locally built first item.
        assertEquals("0项目", item(list, 0));
        pull(refresh, 600);
        waitFor(() -> "示例项目1".equals(item(list, 0)));
        assertEquals(10, list.getCount());
        // Selecting the last of the ten rows puts the list at its bottom, so the upward pull that
        // follows asks for the next page.
        list.setSelection(9);
        ShadowLooper.idleMainLooper();
        // the example host out of reach: the next load-more asks for the failed page again
        System.clearProperty("kuaipin.host.www.voucher-service.example");
        pull(refresh, -600);
        waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("kuaipin.host.www.voucher-service.example", backend.host());
        list.setSelection(9);
        ShadowLooper.idleMainLooper();
        pull(refresh, -600);
        // Thirteen rows: the ten from the refresh plus three from the retried page, ending with
        // item 13.
        waitFor(() -> list.getCount() == 13);
        assertEquals("示例项目13", item(list, 12));
    }

    @Test
    public void listShowsTwentyItemsAndTapsToast() {
        T_Test_Activity a = start(T_Test_Activity.class, null);
        RecyclerView list = a.findViewById(R.id.test_recycler_view);
        assertEquals(20, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        assertEquals("点击事件0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatButtonStartsWeChatLogin() {
        T_ThreeLogin_Activity a = start(T_ThreeLogin_Activity.class, null);
        click(a, R.id.weixin_login);
        // No such client is installed in the test environment, so the only visible result of the
        // tap is the not-installed toast.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }
}
