/*
 * A text view that acts as a spinner: tapping it opens a modal ListPopupWindow anchored to it, and
 * picking an entry copies that entry's text into the view, closes the popup and then tells the
 * listener. attachDataSource replaces the popup's adapter and shows the first entry. The popup and
 * the listener field are the only state that the two click handlers share.
 */
package com.pribevo.kuaipin.widget.nice_spinner;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import java.util.List;

/**
 * Text that shows the chosen entry and, on a tap, drops down the list of entries; choosing one
 * shows it and reports it.
 */
public class NiceSpinner extends AppCompatTextView {

    public interface OnSpinnerItemSelectedListener {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * The tap handler opens it and the item handler closes it; each attachDataSource call gives it
     * a new adapter.
     */
    private final ListPopupWindow mPopup;
    private OnSpinnerItemSelectedListener mListener;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        mPopup = new ListPopupWindow(context);
        mPopup.setAnchorView(this);
        mPopup.setModal(true);
        mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The text is taken from the adapter's item, so it matches the row. The listener
                // runs after the text is set and the popup is dismissed, so it can read the new
                // text.
                setText(String.valueOf(parent.getItemAtPosition(position)));
                mPopup.dismiss();
                if (mListener != null) {
                    mListener.onItemSelected(parent, view, position, id);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopup.show();
            }
        });
    }

    /**
     * The entries to choose from; the first is shown.
     */
    public void attachDataSource(List<String> data) {
        mPopup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, data));
        // With an empty list the earlier text stays, and get(0) is never reached.
        if (!data.isEmpty()) {
            setText(data.get(0));
        }
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        mListener = listener;
    }
}
