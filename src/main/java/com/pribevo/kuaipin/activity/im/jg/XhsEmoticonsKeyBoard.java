package com.pribevo.kuaipin.activity.im.jg;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.adapter.ChattingListAdapter;

import java.io.File;
import java.io.IOException;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;

/**
 * The chat's input bar: voice/text toggle, text box or hold-to-talk button, emoticon key, "+" key
 * and send button, with the panel below that shows the emoticon grid or the function grid.
 * The send button replaces "+" while there is text.
 */
public class XhsEmoticonsKeyBoard extends LinearLayout implements View.OnClickListener {
    public static final int FUNC_TYPE_EMOTICON = 1;
    public static final int FUNC_TYPE_APPS = 2;

    private final View mBtnVoiceOrText;
    private final EmoticonsEditText mEtChat;
    private final RecordVoiceButton mBtnVoice;
    private final View mBtnMultimedia;
    private final Button mBtnSend;
    private final FuncLayout mLyKvml;
    private final GridView mEmoticonGrid;
    private boolean mVoiceMode;

    public XhsEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_keyboard_xhs, this);
        mBtnVoiceOrText = findViewById(R.id.btn_voice_or_text);
        mEtChat = (EmoticonsEditText) findViewById(R.id.et_chat);
        mBtnVoice = (RecordVoiceButton) findViewById(R.id.btn_voice);
        mBtnMultimedia = findViewById(R.id.btn_multimedia);
        mBtnSend = (Button) findViewById(R.id.btn_send);
        mLyKvml = (FuncLayout) findViewById(R.id.ly_kvml);
        mEmoticonGrid = new GridView(context);
        mEmoticonGrid.setNumColumns(8);
        mLyKvml.addFuncView(FUNC_TYPE_EMOTICON, mEmoticonGrid);

        findViewById(R.id.btn_face).setOnClickListener(this);
        mBtnMultimedia.setOnClickListener(this);
        mEtChat.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Typing brings up the soft keyboard in place of any open panel.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mLyKvml.hideAllFuncView();
                }
                return false;
            }
        });
        mEtChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_face) {
            if (mVoiceMode) {
                toggleVoiceText();
            }
            hideSoftKeyboard();
            mLyKvml.toggleFuncView(FUNC_TYPE_EMOTICON);
        } else if (id == R.id.btn_multimedia) {
            hideSoftKeyboard();
            mLyKvml.toggleFuncView(FUNC_TYPE_APPS);
        }
    }

    private void updateSendButton() {
        boolean hasText = !mVoiceMode && !TextUtils.isEmpty(mEtChat.getText());
        mBtnSend.setVisibility(hasText ? VISIBLE : GONE);
        mBtnMultimedia.setVisibility(hasText ? GONE : VISIBLE);
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEtChat.getWindowToken(), 0);
        }
    }

    /**
     * Switches between typing and hold-to-talk.
     */
    public void toggleVoiceText() {
        mVoiceMode = !mVoiceMode;
        if (mVoiceMode) {
            mLyKvml.hideAllFuncView();
            hideSoftKeyboard();
            mEtChat.setVisibility(GONE);
            mBtnVoice.setVisibility(VISIBLE);
            if (mBtnVoiceOrText instanceof TextView) {
                ((TextView) mBtnVoiceOrText).setText("键盘");
            }
        } else {
            mBtnVoice.setVisibility(GONE);
            mEtChat.setVisibility(VISIBLE);
            mEtChat.requestFocus();
            if (mBtnVoiceOrText instanceof TextView) {
                ((TextView) mBtnVoiceOrText).setText("语音");
            }
        }
        updateSendButton();
    }

    /**
     * Closes the soft keyboard and any open panel.
     */
    public void reset() {
        hideSoftKeyboard();
        mLyKvml.hideAllFuncView();
    }

    public View getVoiceOrText() {
        return mBtnVoiceOrText;
    }

    public EmoticonsEditText getEtChat() {
        return mEtChat;
    }

    public Button getBtnSend() {
        return mBtnSend;
    }

    public RecordVoiceButton getBtnVoice() {
        return mBtnVoice;
    }

    /** The emoticon grid's adapter. */
    public void setAdapter(ListAdapter adapter) {
        mEmoticonGrid.setAdapter(adapter);
    }

    /** The panel the "+" key opens. */
    public void addFuncView(View view) {
        mLyKvml.addFuncView(FUNC_TYPE_APPS, view);
    }

    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener listener) {
        mLyKvml.addOnKeyBoardListener(listener);
    }

    /**
     * Hold to record, release to send the recording as a voice message in the conversation given
     * by initConv; sliding up before release cancels. Recordings shorter than a second are
     * dropped, and recording stops by itself after a minute.
     */
    public static class RecordVoiceButton extends Button {
        private static final long MIN_MS = 1000;
        private static final long MAX_MS = 60000;

        private Conversation mConv;
        private ChattingListAdapter mAdapter;
        private ChatView mChatView;
        private MediaRecorder mRecorder;
        private File mFile;
        private long mStart;
        private boolean mCancel;
        private final Runnable mTimeUp = new Runnable() {
            @Override
            public void run() {
                finishRecord();
            }
        };

        public RecordVoiceButton(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void initConv(Conversation conv, ChattingListAdapter adapter, ChatView chatView) {
            mConv = conv;
            mAdapter = adapter;
            mChatView = chatView;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (startRecord()) {
                        mCancel = false;
                        setText("松开 结束");
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (mRecorder != null) {
                        mCancel = event.getY() < -getHeight();
                        setText(mCancel ? "松开手指，取消发送" : "松开 结束");
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (mCancel) {
                        cancelRecord();
                    } else {
                        finishRecord();
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    cancelRecord();
                    return true;
            }
            return super.onTouchEvent(event);
        }

        private void toast(String text) {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        }

        private boolean startRecord() {
            if (mConv == null || mAdapter == null) {
                toast("聊天尚未准备好，请稍后再试");
                return false;
            }
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                toast("请在应用管理中打开“录音”访问权限！");
                return false;
            }
            File dir = new File(getContext().getFilesDir(), "voice");
            dir.mkdirs();
            mFile = new File(dir, System.currentTimeMillis() + ".amr");
            mRecorder = new MediaRecorder();
            try {
                mFile.createNewFile();
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mRecorder.setOutputFile(mFile.getAbsolutePath());
                mRecorder.prepare();
                mRecorder.start();
            } catch (IOException | RuntimeException e) {
                mRecorder.release();
                mRecorder = null;
                mFile.delete();
                toast("录音失败，请重试");
                return false;
            }
            mStart = SystemClock.elapsedRealtime();
            postDelayed(mTimeUp, MAX_MS);
            return true;
        }

        /** Stops the recorder; false when nothing was recording. */
        private boolean stopRecorder() {
            removeCallbacks(mTimeUp);
            setText("按住 说话");
            if (mRecorder == null) {
                return false;
            }
            try {
                mRecorder.stop();
            } catch (RuntimeException ignored) {
                // stop right after start has no data; the length check drops it
            }
            mRecorder.release();
            mRecorder = null;
            return true;
        }

        private void cancelRecord() {
            if (stopRecorder()) {
                mFile.delete();
            }
        }

        private void finishRecord() {
            if (!stopRecorder()) {
                return;
            }
            long ms = SystemClock.elapsedRealtime() - mStart;
            if (ms < MIN_MS) {
                mFile.delete();
                toast("录音时间太短");
                return;
            }
            VoiceContent content;
            try {
                content = new VoiceContent(mFile, (int) Math.min(ms, MAX_MS) / 1000);
            } catch (IOException e) {
                toast("录音失败，请重试");
                return;
            }
            Message msg = mConv.createSendMessage(content);
            mAdapter.addMsgFromReceiptToList(msg);
            MessageSendingOptions options = new MessageSendingOptions();
            options.setNeedReadReceipt(false);
            JMessageClient.sendMessage(msg, options);
            mAdapter.notifyDataSetChanged();
            if (mChatView != null) {
                mChatView.setToBottom();
            }
        }
    }
}
