/*
 * Contract for creating, then binding, position-indexed views of type V.
 */
package com.pribevo.kuaipin.interfaces;

import android.view.ViewGroup;

public interface AdapterViewPresenter<V> {

    V createView(int position, ViewGroup parent);

    void bindView(int position, V v);

}
