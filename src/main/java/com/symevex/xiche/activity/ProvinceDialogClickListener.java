/*
 * Click listener whose onClick does nothing, so clicks on the view it is attached to have no
 * effect.
 */
package com.symevex.xiche.activity;

import android.view.View;

class ProvinceDialogClickListener implements View.OnClickListener {
    final ProvinceDialogActivity activity;

    ProvinceDialogClickListener(ProvinceDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
    }


}
