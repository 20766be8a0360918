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
        // Not attached here: the container, when there is one, only lends its layout params; the
        // fragment manager adds the returned root itself.
        return inflater.inflate(R.layout.dialog_fragment_layout,container,false);
    }

}
