/*
 * Toggles whether the login screen's terms of service are accepted: each click flips
 * LoginActivity.termsDeclined and swaps the checkbox image to match.
 */
package com.symevex.xiche.activity;

import android.view.View;

import com.symevex.xiche.R;

class AgreementToggleListener implements View.OnClickListener {
    public void onClick(View v) {
        // termsDeclined true shows the grey icon and makes LoginClickListener refuse login. Each
        // click flips it.
        if (activity.termsDeclined) {
            // The balance_light image marks the terms as accepted. Clearing the flag lets
            // LoginClickListener get past its first check.
            activity.checkBox.setImageDrawable(activity.getResources().getDrawable(
                    R.drawable.balance_light));
            activity.termsDeclined = false;
            return;
        } else {
            activity.checkBox.setImageDrawable(activity.getResources().getDrawable(
                    R.drawable.balance_gary));
            activity.termsDeclined = true;
            return;
        }
    }

    AgreementToggleListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    final LoginActivity activity;
}
