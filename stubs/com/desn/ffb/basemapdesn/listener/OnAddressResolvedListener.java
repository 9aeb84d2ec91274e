// Stand-in for the maker's map base library (basemapdesn): receives a resolved address and the view
// it was asked for.
package com.desn.ffb.basemapdesn.listener;

import android.widget.TextView;

public interface OnAddressResolvedListener {
    void onAddressResolved(String address, TextView view);
}
