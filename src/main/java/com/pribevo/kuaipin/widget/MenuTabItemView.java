/*
 * Tab provider for SmartTabLayout: each tab is the tab_menu_item_home layout with its title set
 * from the pager adapter's page title.
 */
package com.pribevo.kuaipin.widget;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribevo.kuaipin.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class MenuTabItemView implements SmartTabLayout.TabProvider {


    @Override
    public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // Passing false leaves attaching the view to the tab layout.
        View tabView = inflater.inflate(R.layout.tab_menu_item_home, container, false);

        TextView title = tabView.findViewById(R.id.title);
        title.setText(adapter.getPageTitle(position));

        return tabView;
    }
}
