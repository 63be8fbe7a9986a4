/*
 * Item click listener for the ticket list whose onItemClick does nothing, so tapping a ticket has
 * no effect.
 */
package com.symevex.xiche.activity;

import android.view.View;
import android.widget.AdapterView;

public final class CleanCardItemClickListener implements AdapterView.OnItemClickListener {
    final CleanCardActivity activity;

    public CleanCardItemClickListener(CleanCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // 点击条目时不做处理
    }
}
