package com.yc.basis.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One item's view, for CommonAdapter and the app's RecyclerView adapters.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Looks up on each call; null when the id is not in this item.
     */
    public <T extends View> T getView(int id) {
        return itemView.findViewById(id);
    }
}
