/*
 * Click listener that opens CleanCarTypeActivity for a result with request code 50. It passes the
 * form's cleanCarCount as a Serializable extra under the key "cleancartypecount", and the reply
 * reaches the form activity's result callback tagged with 50.
 */
package com.symevex.xiche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class FillInOrderCarTypeClickListener implements View.OnClickListener {
    final FillInOrderFormActivity activity;

    FillInOrderCarTypeClickListener(FillInOrderFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent cleanCarTypeIntent = new Intent(activity.context,
                CleanCarTypeActivity.class);
        Bundle bundlec = new Bundle();
        bundlec.putSerializable("cleancartypecount",
                activity.cleanCarCount);
        cleanCarTypeIntent.putExtras(bundlec);
        activity.startActivityForResult(cleanCarTypeIntent,
                50);
    }
}
