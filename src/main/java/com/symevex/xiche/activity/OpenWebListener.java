package com.symevex.xiche.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens WebActivity from the login screen on click.
 */
class OpenWebListener implements View.OnClickListener {
    public void onClick(View v) {
        Intent intent = new Intent(activity, WebActivity.class);
        activity.startActivity(intent);
    }

    OpenWebListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    final LoginActivity activity;
}
