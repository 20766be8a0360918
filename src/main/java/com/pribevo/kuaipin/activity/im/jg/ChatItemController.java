/*
 * Binds one chat row per call. The handle method for the message's kind fills the ViewHolder,
 * wires tap and long-press listeners, and most of these methods end with showSendState for own
 * messages. Download, send and playback results mostly don't touch the row directly; they call
 * notifyDataSetChanged so the adapter rebinds every row from the messages' new state. Voice
 * playback is shared across rows: one MediaPlayer and the message it plays. Starting a recording
 * therefore stops the previous one, and a static set of played server ids drives the unread dot
 * for as long as the process lives.
 */
package com.pribevo.kuaipin.activity.im.jg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Toast;

import com.pribevo.kuaipin.activity.im.jg.img.BitmapLoader;
import com.pribevo.kuaipin.activity.im.jg.map.MapPickerActivity;
import com.pribevo.kuaipin.adapter.ChattingListAdapter;
import com.pribevo.kuaipin.adapter.ChattingListAdapter.ViewHolder;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.utils.AACom;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.LocationContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

/**
 * Fills one chat row of ChattingListAdapter from its message, by message kind: the content, the
 * sending state of own messages (spinner, resend key) and what a tap or long press does.
 */
public class ChatItemController {
    /** Voice messages played in this run; the others received show the unread dot. */
    private static final Set<Long> sPlayedVoice = new HashSet<>();

    /**
     * Used to rebind the list after asynchronous results and to open the resend dialog.
     */
    private final ChattingListAdapter mAdapter;
    private final BaseFragmentActivity mActivity;
    private final Conversation mConv;
    /**
     * Screen pixels per dp, used by dp(); at density 3, dp(160) is 480 pixels.
     */
    private final float mDensity;
    /**
     * Shared by every row; setLongClick stores the row's position in the clicked view's tag before
     * installing it.
     */
    private final ChattingListAdapter.ContentLongClickListener mLongClickListener;
    /** The spinner turning beside an own message while it is being sent. */
    public final Animation mSendingAnim;
    /**
     * Null when nothing is playing. playVoice sets it together with mPlaying, and stopVoice clears
     * both; mPlaying is compared by reference, so it matches only the very Message object being
     * rebound.
     */
    private MediaPlayer mPlayer;
    private Message mPlaying;

    public ChatItemController(ChattingListAdapter adapter, BaseFragmentActivity activity, Conversation conv,
                              List<Message> msgList, float density,
                              ChattingListAdapter.ContentLongClickListener longClickListener) {
        mAdapter = adapter;
        mActivity = activity;
        mConv = conv;
        mDensity = density;
        mLongClickListener = longClickListener;
        // Pivots at half the view's own width and height, so the spinner turns about its center:
        // one full turn per second, at even speed, without end. The one instance is started on
        // every sending row.
        mSendingAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mSendingAnim.setDuration(1000);
        mSendingAnim.setRepeatCount(Animation.INFINITE);
        mSendingAnim.setInterpolator(new LinearInterpolator());
    }

    private int dp(int value) {
        // The cast truncates: at density 1.5, dp(4) is 6 and dp(7) is 10, not 10.5.
        return (int) (value * mDensity);
    }

    private void toast(String text) {
        Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
    }

    /** Long press on view reports the row's position. */
    private void setLongClick(View view, int position) {
        if (view != null) {
            // Rows are recycled, so the tag is rewritten on every bind to point at the current
            // position.
            view.setTag(position);
            view.setOnLongClickListener(mLongClickListener);
        }
    }

    /**
     * The spinner while an own message is on its way, the resend key when it failed (for kinds
     * that can be resent). A message without a send callback gets one that redraws the list.
     */
    private void showSendState(final Message msg, final ViewHolder holder, boolean canResend) {
        // Received messages have no sending state, and their spinner and resend views are left as
        // they are.
        if (msg.getDirect() != MessageDirect.send) {
            return;
        }
        switch (msg.getStatus()) {
            case created:
            case send_going:
                if (holder.sendingIv != null) {
                    holder.sendingIv.setVisibility(View.VISIBLE);
                    holder.sendingIv.startAnimation(mSendingAnim);
                }
                if (holder.resend != null) {
                    holder.resend.setVisibility(View.GONE);
                }
                // Adds a callback only when the message has none, so an existing one is kept. On
                // completion, a nonzero status is passed to HandleResponseCode; either way the
                // list rebinds, which moves the row to its success or send_fail look.
                if (!msg.isSendCompleteCallbackExists()) {
                    msg.setOnSendCompleteCallback(new BasicCallback() {
                        @Override
                        public void gotResult(int status, String desc) {
                            if (status != 0) {
                                HandleResponseCode.onHandle(mActivity, status, false);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
                break;
            case send_fail:
                if (holder.sendingIv != null) {
                    holder.sendingIv.clearAnimation();
                    holder.sendingIv.setVisibility(View.GONE);
                }
                if (holder.resend != null) {
                    // canResend is false for location messages, which then show no resend key even
                    // after failing. The click listener is set either way.
                    holder.resend.setVisibility(canResend ? View.VISIBLE : View.GONE);
                    holder.resend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mAdapter.showResendDialog(holder, msg);
                        }
                    });
                }
                break;
            // Any other status, such as a completed send, stops and hides the spinner and hides
            // the resend key.
            default:
                if (holder.sendingIv != null) {
                    holder.sendingIv.clearAnimation();
                    holder.sendingIv.setVisibility(View.GONE);
                }
                if (holder.resend != null) {
                    holder.resend.setVisibility(View.GONE);
                }
                break;
        }
    }

    public void handleTextMsg(Message msg, ViewHolder holder, int position) {
        // The cast requires that only text messages are routed here; any other content type throws
        // ClassCastException.
        holder.txtContent.setText(((TextContent) msg.getContent()).getText());
        setLongClick(holder.txtContent, position);
        showSendState(msg, holder, true);
    }

    /**
     * A text message carrying a user's card: the card's nickname and user name (extras
     * "nickName" and "userName").
     */
    public void handleBusinessCard(Message msg, ViewHolder holder, int position) {
        TextContent content = (TextContent) msg.getContent();
        String userName = content.getStringExtra("userName");
        String nickName = content.getStringExtra("nickName");
        if (holder.tv_nickUser != null) {
            // An empty nickname falls back to the user name.
            holder.tv_nickUser.setText(TextUtils.isEmpty(nickName) ? userName : nickName);
        }
        if (holder.tv_userName != null) {
            // A null user name shows just the label.
            holder.tv_userName.setText("用户名：" + (userName == null ? "" : userName));
        }
        setLongClick(holder.ll_businessCard, position);
        showSendState(msg, holder, true);
    }

    /**
     * The picture from this device, fetched first when only the server has it; a tap opens it
     * full screen. An own picture shows its upload progress.
     */
    public void handleImgMsg(final Message msg, final ViewHolder holder, int position) {
        final ImageContent content = (ImageContent) msg.getContent();
        final String path = content.getLocalThumbnailPath();
        if (holder.picture != null) {
            if (path != null && new File(path).isFile()) {
                // Decoded to fit 160 by 200 dp, which keeps a large picture from being loaded at
                // full size into a chat bubble.
                Bitmap bitmap = BitmapLoader.getBitmapFromFile(path, dp(160), dp(200));
                holder.picture.setImageBitmap(bitmap);
            } else {
                // Clears the recycled view first, so it does not show another message's picture
                // while this thumbnail downloads.
                holder.picture.setImageBitmap(null);
                content.downloadThumbnailImage(msg, new DownloadCompletionCallback() {
                    @Override
                    public void onComplete(int code, String desc, File file) {
                        // On success the rebind finds the thumbnail file present and takes the
                        // branch above; after a failure the picture stays empty.
                        if (code == 0) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
            holder.picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String local = content.getLocalPath();
                    // The viewer gets the full local file when it exists, and otherwise the
                    // message's media id.
                    String url = local != null && new File(local).isFile() ? local : content.getMediaID();
                    if (!TextUtils.isEmpty(url)) {
                        AACom.imageBrower(mActivity, 0, new String[]{url});
                    }
                }
            });
            setLongClick(holder.picture, position);
        }
        if (holder.progressTv != null) {
            // Upload progress is shown only while an own message is created or send_going; it is
            // hidden in every other state.
            boolean sending = msg.getDirect() == MessageDirect.send
                    && (msg.getStatus() == MessageStatus.created
                    || msg.getStatus() == MessageStatus.send_going);
            holder.progressTv.setVisibility(sending ? View.VISIBLE : View.GONE);
            if (sending) {
                msg.setOnContentUploadProgressCallback(new ProgressUpdateCallback() {
                    @Override
                    public void onProgressUpdate(final double percent) {
                        // The update is posted with runOnUiThread because views may only be
                        // changed on the main thread. The fraction is truncated to a percentage,
                        // so 0.456 shows "45%".
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                holder.progressTv.setText((int) (percent * 100) + "%");
                            }
                        });
                    }
                });
            }
        }
        showSendState(msg, holder, true);
    }

    /**
     * Length in seconds and a bubble that grows with it; a tap plays the recording (fetched
     * first when needed) and a second tap stops it.
     */
    public void handleVoiceMsg(final Message msg, final ViewHolder holder, int position) {
        final VoiceContent content = (VoiceContent) msg.getContent();
        int duration = content.getDuration();
        if (holder.voiceLength != null) {
            holder.voiceLength.setText(duration + "\"");
        }
        holder.txtContent.setText("");
        // Width is 80 dp plus 4 dp per second, capped at 200 dp. For example, 10 s gives 120 dp,
        // while 30 s reaches exactly 200 dp and 40 s is held at 200.
        holder.txtContent.setMinWidth(Math.min(dp(80) + dp(4) * duration, dp(200)));
        if (holder.voice != null) {
            // The bubble is dimmed while its recording is the one playing.
            holder.voice.setAlpha(msg == mPlaying ? 0.5f : 1f);
        }
        if (holder.readStatus != null) {
            // Only received voice messages can be unread. Because the played set is static and in
            // memory, every received voice message shows the dot again after the process restarts.
            boolean unread = msg.getDirect() == MessageDirect.receive
                    && !sPlayedVoice.contains(msg.getServerMessageId());
            holder.readStatus.setVisibility(unread ? View.VISIBLE : View.GONE);
        }
        holder.txtContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the recording that is playing stops it instead of starting it again.
                if (msg == mPlaying) {
                    stopVoice();
                    return;
                }
                // Playback starts only from this callback, so the tap waits for the file before
                // anything plays.
                content.downloadVoiceFile(msg, new DownloadCompletionCallback() {
                    @Override
                    public void onComplete(int code, String desc, File file) {
                        if (code == 0) {
                            playVoice(msg, file);
                        } else {
                            toast("语音下载失败");
                        }
                    }
                });
            }
        });
        setLongClick(holder.txtContent, position);
        showSendState(msg, holder, true);
    }

    private void playVoice(Message msg, File file) {
        // Stops and releases any earlier player first, so only one recording plays at a time.
        stopVoice();
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(file.getAbsolutePath());
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopVoice();
                }
            });
            // prepare is synchronous and runs on the calling thread.
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            // On any failure, such as a bad file or a failed prepare, the player is released.
            // mPlaying keeps its null from stopVoice, and the message is not marked as played.
            mPlayer.release();
            mPlayer = null;
            toast("语音播放失败");
            return;
        }
        mPlaying = msg;
        // Marking the message as played hides its unread dot at the next rebind, which the next
        // line triggers along with the dimming.
        sPlayedVoice.add(msg.getServerMessageId());
        mAdapter.notifyDataSetChanged();
    }

    private void stopVoice() {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException ignored) {
                // not started yet
            }
            mPlayer.release();
            mPlayer = null;
        }
        // Rebinds only when something was playing, so calling this with nothing playing, as
        // playVoice always does first, causes no extra redraw.
        if (mPlaying != null) {
            mPlaying = null;
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The address under the map picture the sender saved (shown when it is on this device); a
     * tap opens the place on the map with navigation.
     */
    public void handleLocationMsg(final Message msg, ViewHolder holder, int position) {
        final LocationContent content = (LocationContent) msg.getContent();
        if (holder.location != null) {
            holder.location.setText(content.getAddress());
        }
        if (holder.picture != null) {
            // The map picture is read from the file in the "path" extra and decoded to fit 200 by
            // 110 dp.
            holder.picture.setImageBitmap(BitmapLoader.getBitmapFromFile(content.getStringExtra("path"),
                    dp(200), dp(110)));
        }
        if (holder.locationView != null) {
            holder.locationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, MapPickerActivity.class);
                    intent.putExtra("sendLocation", false);
                    intent.putExtra("latitude", content.getLatitude().doubleValue());
                    intent.putExtra("longitude", content.getLongitude().doubleValue());
                    intent.putExtra("locDesc", content.getAddress());
                    intent.putExtra("targetId", mConv.getTargetId());
                    // The cast holds only for a one-to-one conversation, whose target info is a
                    // UserInfo.
                    intent.putExtra("targetAppKey", ((UserInfo) mConv.getTargetInfo()).getAppKey());
                    mActivity.animStartActivity(intent);
                }
            });
            setLongClick(holder.locationView, position);
        }
        // Passing false means a failed location message gets no resend key.
        showSendState(msg, holder, false);
    }

    /**
     * A video file: a tap fetches it and tells where it was saved.
     */
    public void handleVideo(final Message msg, final ViewHolder holder, int position) {
        final FileContent content = (FileContent) msg.getContent();
        if (holder.progressTv != null) {
            // Hidden on every bind. download shows it as "下载中", and the rebind after the download
            // finishes hides it again.
            holder.progressTv.setVisibility(View.GONE);
        }
        if (holder.picture != null) {
            holder.picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    download(content, msg, holder);
                }
            });
            setLongClick(holder.picture, position);
        }
        showSendState(msg, holder, true);
    }

    /**
     * File name and size; whether it is on this device; a tap fetches it and tells where it was
     * saved.
     */
    public void handleFileMsg(final Message msg, final ViewHolder holder, int position) {
        final FileContent content = (FileContent) msg.getContent();
        holder.txtContent.setText(content.getFileName());
        if (holder.sizeTv != null) {
            holder.sizeTv.setText(formatSize(content.getFileSize()));
        }
        // A file counts as downloaded only when its local path names an existing file.
        boolean local = content.getLocalPath() != null && new File(content.getLocalPath()).isFile();
        if (holder.fileLoad != null) {
            holder.fileLoad.setText(local ? "已下载" : "未下载");
        }
        if (holder.alreadySend != null) {
            // The "already sent" mark is shown only for own messages whose send succeeded.
            holder.alreadySend.setVisibility(msg.getDirect() == MessageDirect.send
                    && msg.getStatus() == MessageStatus.send_success
                    ? View.VISIBLE : View.GONE);
        }
        if (holder.progressTv != null) {
            holder.progressTv.setVisibility(View.GONE);
        }
        if (holder.contentLl != null) {
            holder.contentLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    download(content, msg, holder);
                }
            });
            setLongClick(holder.contentLl, position);
        }
        showSendState(msg, holder, true);
    }

    private void download(FileContent content, Message msg, final ViewHolder holder) {
        if (holder.progressTv != null) {
            holder.progressTv.setText("下载中");
            holder.progressTv.setVisibility(View.VISIBLE);
        }
        content.downloadFile(msg, new DownloadCompletionCallback() {
            @Override
            public void onComplete(int code, String desc, File file) {
                if (code == 0) {
                    toast("文件已保存在：" + file.getAbsolutePath());
                } else {
                    toast("下载失败");
                }
                // Rebinds whether or not the download succeeded, which hides the progress text and
                // refreshes the downloaded label.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Under 1024 bytes the size is shown in bytes, under 1 MiB in K, otherwise in M, each with one
     * decimal: 1536 gives "1.5K" and 3145728 gives "3.0M". Locale.CHINA keeps the decimal point as
     * ".".
     */
    private static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.CHINA, "%.1fK", bytes / 1024.0);
        }
        return String.format(Locale.CHINA, "%.1fM", bytes / (1024.0 * 1024));
    }

    /** Group notices do not occur in one-to-one chats; such a row says what it is. */
    public void handleGroupChangeMsg(Message msg, ViewHolder holder) {
        if (holder.groupChange != null) {
            holder.groupChange.setText("[群组通知]");
        }
    }

    /** A line in the middle, such as "对方撤回了一条消息". */
    public void handlePromptMsg(Message msg, ViewHolder holder) {
        if (holder.groupChange != null) {
            // The cast requires prompt content; the adapter must send only prompt messages to this
            // method.
            holder.groupChange.setText(((PromptContent) msg.getContent()).getPromptText());
        }
    }

    /** A kind of message this version cannot show. */
    public void handleCustomMsg(Message msg, ViewHolder holder) {
        if (holder.groupChange != null) {
            holder.groupChange.setText("[暂不支持的消息，请升级后查看]");
        }
    }
}
