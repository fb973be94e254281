package com.example.medicineclient.pulltorefresh.library.internal;

import android.view.View;

/**
 * This interface hides the
 * {@link ListView#setEmptyView(android.view.View)} and
 * {@link GridView#setEmptyView(android.view.View)} methods so that developers
 * do not accidentally call them (the Adapter Views handle the addition of the
 * empty View to the view hierarchy).
 */
public interface EmptyViewMethodAccessor {

    public void setEmptyView(View emptyView);

    public void setEmptyViewInternal(View emptyView);

}
