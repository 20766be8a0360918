package com.pribevo.kuaipin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tab page of the two resume-manage screens. Those screens keep the one list below the tabs
 * themselves and reload it on page change, so each page only stands for its tab and holds no
 * content of its own.
 */
public class T_Model_Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
