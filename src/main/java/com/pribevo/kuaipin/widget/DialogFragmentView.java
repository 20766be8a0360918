package com.pribevo.kuaipin.widget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribevo.kuaipin.R;

public class DialogFragmentView extends DialogFragment{

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a non-null container this two-argument inflate attaches the layout and returns the
        // container, not the inflated root.
        View view = inflater.inflate(R.layout.dialog_fragment_layout,container);
        return view;
    }

}
