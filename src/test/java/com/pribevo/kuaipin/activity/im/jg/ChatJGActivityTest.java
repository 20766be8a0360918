/*
 * Drives one long recruiter-side chat with a seeker through the in-process backend and IM service.
 * It covers history paging, text with an emoticon, a camera photo, a map place, voice in both
 * directions, copy and delete from the long-press popup, a received place opened in the map
 * picker, the picker's own send flow, the chat menu, and finally a chat opened offline. The steps
 * build on each other: messages accumulate in order, a saved position is reused for deletion, and
 * the user_chat row is read after each menu action. sent() decides when a step's message is done,
 * and longPress drives the message popup.
 */
package com.pribevo.kuaipin.activity.im.jg;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.company.UserInfoActivity;
import com.pribevo.kuaipin.activity.im.jg.map.MapPickerActivity;
import com.pribevo.kuaipin.utils.ImUtils;
import com.pribevo.kuaipin.utils.UserManager;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.sj.emoji.EmojiBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.LocationContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A recruiter and a seeker chat; the chat's menu; a received place on the map. */
@RunWith(RobolectricTestRunner.class)
public class ChatJGActivityTest extends ChatTestBase {

    @Test
    public void recruiterChatsWithASeeker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted up front, so the camera, voice and location entries go ahead
        // without a prompt.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION);
        int seeker = user(0, "13900300001");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40 by 40 PNG saved in the backend's file store becomes the seeker's head photo through
        // the resume update below.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        backend.store.files.put("seeker300.png", png.toByteArray());
        call(l -> DataInterface.getInstance().createResume(map("head", backend.fileUrl("seeker300.png")), l));
        int recruiter = user(1, "13900300002");
        for (int i = 0; i < 20; i++) {
            // Twenty messages arrive while the chat is closed, so all twenty count as unread.
            imSend(seeker, recruiter, new TextContent("消息" + i));
        }
        waitFor(() -> JMessageClient.getSingleConversation(UserManager.getTargetJGID(seeker), null) != null
                && JMessageClient.getSingleConversation(UserManager.getTargetJGID(seeker), null).getUnReadMsgCnt() == 20);
        ChatJGActivity chat = openChat(seeker);
        // The chat opens showing 18 of the 20 messages. The remaining two come with the drop-down
        // page.
        assertEquals(18, list(chat).getCount());
        // older messages: pulling the list down loads the page before
        ((DropDownListView.OnDropDownListener) get(chat.findViewById(R.id.lv_chat), "mOnDropDownListener")).onDropDown();
        // 1.1 s of looper time lets the delayed page load run.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals(20, list(chat).getCount());

        // text with an emoticon
        EditText box = chat.findViewById(R.id.et_chat);
        box.setText("你好");
        box.setSelection(2);
        // The cursor is placed after the two characters, so the emoticon is appended. The sent
        // text is the greeting followed by the emoji.
        EmojiBean smile = new EmojiBean(0, "\uD83D\uDE00");
        ((EmoticonClickListener) get(chat, "emoticonClickListener")).onEmoticonClick(smile, 0, false);
        chat.findViewById(R.id.btn_send).performClick();
        waitFor(() -> sent(chat));
        assertEquals("你好\uD83D\uDE00", ((TextContent) list(chat).getLastMsg().getContent()).getText());
        // the seeker's photo on her messages; the recruiter's own message keeps the default head (the company has no picture)
        ImageView theirs = list(chat).getView(0, null, chat.findViewById(R.id.lv_chat)).findViewById(R.id.jmui_avatar_iv);
        // The drawable class changes to the image loader's bitmap drawable once the seeker's photo
        // has loaded.
        waitFor(() -> theirs.getDrawable().getClass().getSimpleName().equals("ReusableBitmapDrawable"));
        ImageView mine = list(chat).getView(list(chat).getCount() - 1, null, chat.findViewById(R.id.lv_chat)).findViewById(R.id.jmui_avatar_iv);
        // A second of looper time gives any load for the recruiter's head the chance to finish
        // before the assertion that it did not change.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotEquals("ReusableBitmapDrawable", mine.getDrawable().getClass().getSimpleName());

        // a photo from the camera: the picker stand-in hands the camera a file to fill
        chat.onEventMainThread(new ImageEvent(2));
        // Flag 2 starts the camera for a result, with an output URI in its extras.
        Intent camera = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI's path, minus its first seven characters, is taken as a path under the
        // app's files directory. The 640 by 480 JPEG is written there before the result is
        // delivered.
        try (OutputStream o = new java.io.FileOutputStream(new java.io.File(app.getFilesDir(), out.getPath().substring(7)))) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // Result code -1 is RESULT_OK.
        Shadows.shadowOf(chat).receiveResult(camera, -1, new Intent());
        waitFor(() -> list(chat).getLastMsg().getContentType() == ContentType.image && sent(chat));
        // A width of 640 in the message JSON shows the image message was built from the file
        // written above.
        assertTrue(list(chat).getLastMsg().getContent().toJson().contains("\"width\":640"));

        // a place picked on the map
        chat.onEventMainThread(new ImageEvent(3));
        Intent map = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        // Result code 25 is the same code the picker itself returns in its send flow below.
        Shadows.shadowOf(chat).receiveResult(map, 25, new Intent().putExtra("latitude", 39.9).putExtra("longitude", 116.4)
                .putExtra("mapview", 16).putExtra("street", "北京市东城区").putExtra("path", ""));
        waitFor(() -> list(chat).getLastMsg().getContentType() == ContentType.location && sent(chat));

        // voice: switched to, the button held (the test writes what the microphone would into the recorder's file), let go 2 s later
        chat.findViewById(R.id.btn_voice_or_text).performClick();
        View hold = ((XhsEmoticonsKeyBoard) chat.findViewById(R.id.ek_bar)).getBtnVoice();
        // Pressing down starts a recording, which creates the only file in files/voice, hence
        // index 0.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        File recorded = new File(app.getFilesDir(), "voice").listFiles()[0];
        byte[] amr = "#!AMR\n voice".getBytes("UTF-8");
        Files.write(recorded.toPath(), amr);
        // Two seconds of looper time between press and release give the 2 s duration asserted
        // below.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> list(chat).getLastMsg().getContentType() == ContentType.voice && sent(chat));
        assertEquals(2, ((VoiceContent) list(chat).getLastMsg().getContent()).getDuration());
        // and the seeker's voice comes in with its sound
        im(seeker, "send", "target", UserManager.getTargetJGID(recruiter), "content", new VoiceContent(recorded, 3).toJson(),
                "file", Base64.getEncoder().encodeToString(amr), "ext", ".amr");
        // The incoming voice carries its sound base64-encoded. Waiting for duration 3 tells it
        // apart from the recruiter's own 2 s message.
        waitFor(() -> list(chat).getLastMsg().getContentType() == ContentType.voice
                && ((VoiceContent) list(chat).getLastMsg().getContent()).getDuration() == 3);
        // The sound saved for the received message matches the bytes that were sent, byte for
        // byte.
        assertTrue(Arrays.equals(amr, Files.readAllBytes(new File(((VoiceContent) list(chat).getLastMsg().getContent()).getLocalPath()).toPath())));
        // Building the row binds the received voice message's view.
        list(chat).getView(list(chat).getCount() - 1, null, chat.findViewById(R.id.lv_chat));

        // the seeker's new message shows while the chat is open; copy it
        imSend(seeker, recruiter, new TextContent("什么时候面试"));
        waitFor(() -> list(chat).getLastMsg().getContentType() == ContentType.text
                && "什么时候面试".equals(((TextContent) list(chat).getLastMsg().getContent()).getText()));
        // Popup item 0 copies the text, as the clipboard check confirms.
        longPress(chat, list(chat).getCount() - 1, 0);
        assertEquals("什么时候面试", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());

        // a received place opens the map picker on it, and navigation hands on to the map app
        imSend(seeker, recruiter, new LocationContent(31.23, 121.47, 16, "上海市黄浦区"));
        waitFor(() -> list(chat).getLastMsg().getContentType() == ContentType.location);
        // The location message's position is kept for the deletion step further down.
        int at = list(chat).getCount() - 1;
        View row = list(chat).getView(at, null, chat.findViewById(R.id.lv_chat));
        row.findViewById(R.id.location_view).performClick();
        Intent picker = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(MapPickerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(31.23, picker.getDoubleExtra("latitude", 0), 0.0001);
        // With the map app's package installed, the navigation dialog's entry for it starts an
        // intent for that package, carrying the destination latitude.
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        Shadows.shadowOf(app.getPackageManager()).installPackage(gaode);
        MapPickerActivity mapPicker = start(MapPickerActivity.class, picker);
        mapPicker.findViewById(R.id.to_daohang).performClick();
        lastDialog().findViewById(R.id.daohang_gd).performClick();
        Intent navigate = Shadows.shadowOf(mapPicker).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", navigate.getPackage());
        assertTrue(navigate.getDataString().contains("dlat=31.23"));

        // the picker sending a place: a nearby place tapped, then the map dragged; the centre goes back without that street
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        // The last known network location seeds the picker's position and its list of nearby
        // places.
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        MapPickerActivity sender = start(MapPickerActivity.class, new Intent().putExtra("sendLocation", true)
                .putExtra("targetId", UserManager.getTargetJGID(seeker)));
        ListView places = sender.findViewById(R.id.list);
        waitFor(() -> places.getCount() > 0);
        places.performItemClick(null, 0, 0);
        View mapView = sender.findViewById(R.id.bmapView);
        // A 200 px downward drag moves the map centre away from the set location. The assertions
        // expect a latitude above 39.9087 and no street, because the dragged centre replaces the
        // tapped place.
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 300, 0));
        Shadows.shadowOf(sender).clickMenuItem(R.id.menu_send);
        waitFor(sender::isFinishing);
        Intent sent = Shadows.shadowOf(sender).getResultIntent();
        assertEquals(25, Shadows.shadowOf(sender).getResultCode());
        assertTrue(sent.getDoubleExtra("latitude", 0) > 39.9087);
        assertNull(sent.getStringExtra("street"));

        // delete a received non-text message from the chat
        longPress(chat, at, 1);
        // The location message was the last one, so deleting it leaves a count equal to its old
        // position.
        assertEquals(at, list(chat).getCount());

        // pin, block and unblock, profile, report's empty-text check, delete
        menu(chat, R.id.top_im_layout);
        // Pinning shows both locally through ImUtils and on the server as company_top 1.
        waitFor(() -> ImUtils.isTop(UserManager.getTargetJGID(seeker)));
        assertEquals(1, backend.store.find("user_chat", "personal_user_id", seeker).getIntValue("company_top"));
        // The menu dialog stays open after each action, so it is dismissed before the next menu
        // call.
        lastDialog().dismiss();
        menu(chat, R.id.black_im_layout);
        waitFor(() -> "设置成功！".equals(ShadowToast.getTextOfLatestToast()));
        // company_status is 2 while the seeker is blocked and 1 after unblocking.
        assertEquals(2, backend.store.find("user_chat", "personal_user_id", seeker).getIntValue("company_status"));
        box.setText("还在吗");
        chat.findViewById(R.id.btn_send).performClick();
        // No wait is needed here: while the seeker is blocked, the send is refused at once with
        // this toast.
        assertEquals("您已将对方拉入黑名单", ShadowToast.getTextOfLatestToast());
        lastDialog().dismiss();
        menu(chat, R.id.black_im_layout);
        waitFor(() -> "设置成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.store.find("user_chat", "personal_user_id", seeker).getIntValue("company_status"));
        lastDialog().dismiss();
        menu(chat, R.id.chat_user_info);
        Intent profile = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen gets the seeker's id as user_id.
        assertEquals(seeker, profile.getIntExtra("user_id", 0));
        menu(chat, R.id.report_chat);
        ShadowLooper.idleMainLooper();
        dialogView(chat, "DialogFragmentView").findViewById(R.id.report_put).performClick();
        // With an empty description the report is refused with a prompt instead of being sent.
        assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());
        ((android.support.v4.app.DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("DialogFragmentView")).dismiss();
        menu(chat, R.id.delete_chat);
        waitFor(chat::isFinishing);
        // Deleting marks company_deleted 1 on the server and removes the local conversation, which
        // also closes the chat.
        assertEquals(1, backend.store.find("user_chat", "personal_user_id", seeker).getIntValue("company_deleted"));
        assertNull(JMessageClient.getSingleConversation(UserManager.getTargetJGID(seeker), null));

        // opened with the network down the chat's info never comes: the invite entry and report do nothing
        network(false);
        try {
            ChatJGActivity offline = start(ChatJGActivity.class, new Intent().putExtra("id", seeker));
            // Drains the screens started while the chat was created, so the null checks below see
            // only what the invite flag and report would start.
            while (Shadows.shadowOf(offline).getNextStartedActivityForResult() != null) {
                // the screens started before
            }
            offline.onEventMainThread(new ImageEvent(9));
            menu(offline, R.id.report_chat);
            ShadowLooper.idleMainLooper();
            // Without the chat's info, neither the invite screen nor the report dialog appears.
            assertNull(Shadows.shadowOf(offline).getNextStartedActivityForResult());
            assertNull(offline.getSupportFragmentManager().findFragmentByTag("DialogFragmentView"));
        } finally {
            network(true);
        }
    }

    private static boolean sent(ChatJGActivity chat) {
        Message last = list(chat).getLastMsg();
        // A message counts as sent only once the server has given it a nonzero id. Null and 0 both
        // mean not yet acknowledged.
        return last.getServerMessageId() != null && last.getServerMessageId() != 0;
    }

    /** Long-presses the message at position and taps the popup's item. */
    private static void longPress(ChatJGActivity chat, int position, int item) {
        // Builds the row, calls the activity's long-click listener with it, then taps child item
        // of the most recent popup. Item 0 copies and item 1 deletes, as the steps above use them.
        View row = list(chat).getView(position, null, chat.findViewById(R.id.lv_chat));
        ((com.pribevo.kuaipin.adapter.ChattingListAdapter.ContentLongClickListener) get(chat, "longClickListener"))
                .onContentLongClick(position, row);
        PopupWindow tip = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((android.view.ViewGroup) tip.getContentView()).getChildAt(item).performClick();
    }
}
