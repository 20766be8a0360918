package com.pribevo.kuaipin.interfaces;

/**
 * Click on a row of the left (industry) list of the two-level menus; id is the row's industry id.
 */
public interface ListItemOnClick {
    void OnClick(int id);
}
