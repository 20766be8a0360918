package com.pribevo.kuaipin.activity.im.jg;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sj.emoji.EmojiBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoticon set of the chat keyboard and the edits it makes in the text box.
 */
public class SimpleCommonUtils {

    /** The built-in emoji, shown in this order; the panel ends with a delete key. */
    private static final String EMOJI = "😀 😁 😂 🤣 😃 😄 😅 😆 😉 😊 😋 😎 😍 😘 🙂 🤗 🤔 😐 "
            + "😏 😣 😥 😮 😪 😫 😴 😌 😛 😜 😒 😓 😔 😲 🙁 😖 😞 😤 😢 😭 😨 😩 😬 😱 😳 😡 "
            + "👍 👎 👌 👏 🙏 💪 🤝 👋 ❤ 💔 🌹 🎉 ☕ 🍺";

    private static final String DELETE_KEY = "⌫";

    /**
     * Sets the chat box up for emoji text: several lines that wrap, up to four shown.
     */
    public static void initEmoticonsEditText(EmoticonsEditText et) {
        et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        et.setHorizontallyScrolling(false);
        et.setMaxLines(4);
    }

    public static List<EmojiBean> getEmojis() {
        List<EmojiBean> list = new ArrayList<>();
        for (String emoji : EMOJI.split(" ")) {
            list.add(new EmojiBean(0, emoji));
        }
        return list;
    }

    /**
     * The emoticon panel's grid: each emoji, then the delete key; a tap goes to listener.
     */
    public static ListAdapter getCommonAdapter(Context context, EmoticonClickListener listener) {
        return new EmojiAdapter(context, getEmojis(), listener);
    }

    /**
     * Deletes like the backspace key: the selected text, or else the whole character (emoji
     * included) before the cursor.
     */
    public static void delClick(EditText editText) {
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0) {
            return;
        }
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
            return;
        }
        if (start == 0) {
            return;
        }
        int before = Character.offsetByCodePoints(text, start, -1);
        // An emoji with a variation selector (like ❤️) is deleted together with it.
        if (before > 0 && text.charAt(before) == '\uFE0F') {
            before = Character.offsetByCodePoints(text, before, -1);
        }
        text.delete(before, start);
    }

    /**
     * A grid cell of centred text heightDp high: convertView when there is one, else a new one.
     */
    static TextView gridCell(Context context, View convertView, int heightDp, float textSize) {
        if (convertView != null) {
            return (TextView) convertView;
        }
        TextView cell = new TextView(context);
        int height = (int) (heightDp * context.getResources().getDisplayMetrics().density);
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(0xFF555555);
        cell.setTextSize(textSize);
        return cell;
    }

    private static class EmojiAdapter extends BaseAdapter {
        private final Context mContext;
        private final List<EmojiBean> mEmojis;
        private final EmoticonClickListener mListener;

        EmojiAdapter(Context context, List<EmojiBean> emojis, EmoticonClickListener listener) {
            mContext = context;
            mEmojis = emojis;
            mListener = listener;
        }

        @Override
        public int getCount() {
            return mEmojis.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position < mEmojis.size() ? mEmojis.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView cell = gridCell(mContext, convertView, 44, 24);
            final Object item = getItem(position);
            cell.setText(item == null ? DELETE_KEY : ((EmojiBean) item).emoji);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onEmoticonClick(item, Constants.EMOTICON_CLICK_TEXT, item == null);
                    }
                }
            });
            return cell;
        }
    }
}
