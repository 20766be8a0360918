package com.pribevo.kuaipin.activity.im.jg;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Shows the user what an IM error code means.
 */
public class HandleResponseCode {

    /**
     * Toasts the text for code (nothing for 0); isCenter shows it in the middle of the screen.
     */
    public static void onHandle(Context context, int status, boolean isCenter) {
        String text;
        switch (status) {
            case 0:
                return;
            case 871310:
                text = "网络连接失败，请检查网络";
                break;
            case 871300:
                text = "聊天服务未登录，请重新进入";
                break;
            case 801003:
            case 898002:
                text = "用户不存在";
                break;
            case 801004:
                text = "密码错误";
                break;
            case 803008:
                text = "发送失败，您已被对方拉入黑名单";
                break;
            case 855001:
                text = "消息不存在";
                break;
            default:
                text = "发送失败，错误码：" + status;
                break;
        }
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        if (isCenter) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
