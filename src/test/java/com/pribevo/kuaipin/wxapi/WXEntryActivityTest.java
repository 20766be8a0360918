/*
 * Simulates the WeChat sign-in round trip. weChatAnswers builds a successful authorization
 * response, hands it to the SDK's send call and starts the entry screen with the intent that call
 * produced. With the sign-in service unreachable, the entry screen just finishes. Pointed at the
 * backend, an unbound openid makes the login screen open the phone screen in bind mode. Submitting
 * a code there logs the user in, opens resume editing and stores the openid on that user.
 */
package com.pribevo.kuaipin.wxapi;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.pribevo.kuaipin.AppTestBase;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.login.LoginActivity;
import com.pribevo.kuaipin.activity.resume.EditResumeActivity;
import com.pribevo.kuaipin.activity.user.ChangePhoneActivity;
import com.pribevo.kuaipin.utils.UserManager;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** WeChat login; an openid not bound yet binds a phone and the user is logged in. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest extends AppTestBase {

    /** WeChat answers the app's SendAuth.Req by starting its WXEntryActivity with the response. */
    private static WXEntryActivity weChatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The backend derives the openid from this code, so the same code gives the same openid.
        resp.code = code;
        resp.state = "pribevo_wx_login";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        Application app = RuntimeEnvironment.getApplication();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = extras;
        MMessageActV2.send(app, args);
        // The SDK's send starts an activity; Robolectric records its intent, which is replayed
        // into a real WXEntryActivity.
        return start(WXEntryActivity.class, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void weChatCodeBindsAPhoneAndLogsIn() {
        UserManager.setUserIdentity(0);
        LoginActivity login = start(LoginActivity.class, new Intent().putExtra("user", 0));
        // WeChat's API out of reach: the entry screen closes (and tells the login screen)
        System.setProperty("kuaipin.wxapi", "http://wx.invalid");
        WXEntryActivity unreached = weChatAnswers("wx-code-13900090005");
        waitFor(unreached::isFinishing);
        // The property is switched to the backend before the second answer, so only that one
        // reaches the sign-in route.
        System.setProperty("kuaipin.wxapi", backend.host());
        weChatAnswers("wx-code-13900090005");

        Intent[] bind = new Intent[1];
        waitFor(() -> (bind[0] = next(login)) != null);
        assertEquals(ChangePhoneActivity.class.getName(), bind[0].getComponent().getClassName());
        // The login screen must ask for bind mode with type 1 and pass the openid, which is
        // checked at the end.
        assertEquals(1, bind[0].getIntExtra("type", 0));
        ChangePhoneActivity change = start(ChangePhoneActivity.class, bind[0]);
        ((EditText) change.findViewById(R.id.phone)).setText("13900090005");
        click(change, R.id.btn_get_code);
        waitFor(() -> backend.store.codes.containsKey("13900090005"));
        ((EditText) change.findViewById(R.id.code_msg)).setText(backend.store.codes.get("13900090005"));
        click(change, R.id.btn_put);
        waitFor(change::isFinishing);
        // Both screens were started on their own, so the finished screen's result is passed back
        // by hand under request code 819.
        shadowOf(login).receiveResult(bind[0], 819, shadowOf(change).getResultIntent());

        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = next(login)) != null);
        assertEquals(EditResumeActivity.class.getName(), opened[0].getComponent().getClassName());
        // The session must belong to the user the bind found or made for that phone, and that user
        // now carries the openid.
        assertEquals(backend.store.userByPhone("13900090005").getIntValue("id"), UserManager.getUserID());
        assertEquals(bind[0].getStringExtra("openid"), backend.store.userByPhone("13900090005").getString("wechat_openid"));
    }
}
