package com.pribevo.kuaipin.widget.swapmenu;

import android.view.View;

/**
 * Makes the menu view for one swipe row (for example a row of buttons); called once per row.
 */
public interface SwipeMenuBuilder {
    View create();
}
