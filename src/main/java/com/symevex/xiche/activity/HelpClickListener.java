/*
 * Closes HelpWebActivity on click by calling finish() from a new thread through HelpFinishTask.
 */
package com.symevex.xiche.activity;

import android.view.View;

class HelpClickListener implements View.OnClickListener {
    public void onClick(View v) {
        (new Thread(new HelpFinishTask(this))).start();
    }

    HelpClickListener(HelpWebActivity helpwebactivity) {
        activity = helpwebactivity;
    }

    final HelpWebActivity activity;
}
