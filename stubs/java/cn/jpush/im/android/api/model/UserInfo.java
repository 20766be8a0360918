/* Stand-in for the IM client's user: name, nickname and avatar, as kept on the backend replacement. */
package cn.jpush.im.android.api.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;

public class UserInfo {
    public enum Field {
        nickname
    }

    final String userName;
    long userId;
    String nickname = "";
    String avatar = "";

    UserInfo(String userName) {
        this.userName = userName;
    }

    public long getUserID() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /** The nickname, or the user name when there is none. */
    public String getDisplayName() {
        return TextUtils.isEmpty(nickname) ? userName : nickname;
    }

    public String getAppKey() {
        return ImCore.appKey;
    }

    /** The avatar's server URL, empty when the user has none. */
    public String getAvatar() {
        return avatar;
    }

    /** Where the avatar is kept on this device, or null when the user has none. */
    public File getAvatarFile() {
        return TextUtils.isEmpty(avatar) ? null : ImCore.localFile(avatar);
    }

    public void getAvatarBitmap(final GetAvatarBitmapCallback callback) {
        final String url = avatar;
        ImCore.io(() -> {
            File file = TextUtils.isEmpty(url) ? null : ImCore.fetch(url);
            final Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file.getPath());
            ImCore.main(() -> {
                if (bitmap == null) {
                    callback.gotResult(ImCore.FAIL, "no avatar", null);
                } else {
                    callback.gotResult(0, "Success", bitmap);
                }
            });
        });
    }

    @Override
    public String toString() {
        return userName;
    }
}
