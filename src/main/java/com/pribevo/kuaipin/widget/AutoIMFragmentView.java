/*
 * A dialog fragment that collects one piece of reply text and hands it to the caller's OnPut. The
 * caller sets the hint, starting text, optional id and callback before showing it, because
 * onCreateView reads these fields once when it builds the view. On OK, empty text only shows the
 * hint as a toast. Otherwise a nonzero id sends the text to onEdit and zero sends it to onPut. The
 * dialog does not dismiss itself after either callback; only the cancel button calls dismiss here.
 */
package com.pribevo.kuaipin.widget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.pribevo.kuaipin.R;

/**
 * Dialog to write a reply text: a new one goes to OnPut.onPut, one opened with setId (an edit)
 * goes to OnPut.onEdit with that id.
 */
public class AutoIMFragmentView extends DialogFragment {

    public interface OnPut {
        void onPut(String msg);

        void onEdit(int id, String msg);
    }

    private String mDefaultMsg;
    private String mMsg;
    /**
     * Zero marks a new text; any other value routes the confirmed text to onEdit with this id.
     */
    private int mId;
    private OnPut mOnPut;

    /**
     * The hint shown while the field is empty.
     */
    public void setDefaultMsg(String defaultMsg) {
        mDefaultMsg = defaultMsg;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setOnPut(OnPut onPut) {
        mOnPut = onPut;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.widget_auto_im_dialog, container, false);
        final EditText edit = view.findViewById(R.id.aim_msg);
        edit.setHint(mDefaultMsg);
        edit.setText(mMsg);
        view.findViewById(R.id.aim_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.aim_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time, so it holds whatever the user typed, not the
                // mMsg the field started with.
                String msg = edit.getText().toString();
                if (TextUtils.isEmpty(msg)) {
                    // Empty input keeps the dialog open and reuses the hint as the toast message.
                    Toast.makeText(v.getContext(), mDefaultMsg, Toast.LENGTH_SHORT).show();
                } else if (mOnPut != null) {
                    if (mId != 0) {
                        mOnPut.onEdit(mId, msg);
                    } else {
                        mOnPut.onPut(msg);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This is done in onStart, once the dialog's window is set up: it stretches the dialog to
        // full width and keeps its height to the content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
