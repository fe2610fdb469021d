/*
 * A generic list row holder whose update hook does nothing until a subclass overrides it to fill
 * itemView from one item of type T.
 */
package com.teltatra.air;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A list row holder that shows one item through update.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void update(T item) {
    }
}
