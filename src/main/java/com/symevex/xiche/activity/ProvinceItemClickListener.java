/*
 * Returns the tapped button's label as the chosen province. "其他" becomes an empty string, which is
 * stored in selectedProvince and sent back with result code 1 under addcarnumbertext before the
 * screen finishes.
 */
package com.symevex.xiche.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

class ProvinceItemClickListener implements View.OnClickListener {
    final ProvinceDialogActivity activity;

    ProvinceItemClickListener(ProvinceDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // Attach only to Buttons, since other views fail this cast.
        Button buttonp = (Button) arg0;
        activity.selectedProvince = (String) buttonp.getText();
        if (activity.selectedProvince.equals("其他")) {
            activity.selectedProvince = "";
        }
        Intent intent = new Intent();
        intent.putExtra("addcarnumbertext", activity.selectedProvince);
        activity.setResult(1, intent);
        activity.finish();
    }
}
