/*
 * Click handler for the share checkbox on EvaluationActivity. The boolean on the activity is the
 * only state: the image is picked from the old value before the flag is flipped, so image and flag
 * stay in step on every tap.
 */
package com.symevex.xiche.activity;

import android.view.View;

import com.symevex.xiche.R;

/**
 * Flips shareToWeChat and swaps the checkbox image to match: light when on, grey when off.
 * shareToWeChat decides whether a successful evaluation is shared to WeChat.
 */
class EvaluationShareToggleListener implements View.OnClickListener {
    final EvaluationActivity activity;

    EvaluationShareToggleListener(EvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.shareToWeChat) {
            activity.checkBox.setImageDrawable(activity.getResources()
                    .getDrawable(R.drawable.balance_gary));
            activity.shareToWeChat = false;
        } else {
            activity.checkBox.setImageDrawable(activity.getResources()
                    .getDrawable(R.drawable.balance_light));
            activity.shareToWeChat = true;
        }
    }
}
