/*
 * Opens CleanCarTypeActivity when any row of the order form's car-type list is tapped. It passes
 * the current cleanCarCount as the extra "cleancartypecount". The tapped position is only logged
 * and does not change the request.
 */
package com.symevex.xiche.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.symevex.xiche.utils.Logger;

public final class CarTypeItemClickListener implements AdapterView.OnItemClickListener {

    public CarTypeItemClickListener(FillInOrderFormActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.debug("==========position:" + position);
        Intent intent = new Intent(activity.context, CleanCarTypeActivity.class);
        intent.putExtra("cleancartypecount", activity.cleanCarCount);
        // Request code 50 tags the result that comes back to FillInOrderFormActivity.
        activity.startActivityForResult(intent, 50);
    }
    final FillInOrderFormActivity activity;
}
