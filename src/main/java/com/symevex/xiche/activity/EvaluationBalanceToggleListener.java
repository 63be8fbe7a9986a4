package com.symevex.xiche.activity;

import android.view.View;

import com.symevex.xiche.R;

/**
 * Flips canSend and swaps the checkbox image to match: light when on, grey when off. canSend
 * decides whether a successful evaluation is shared to WeChat.
 */
class EvaluationBalanceToggleListener implements View.OnClickListener {
    final EvaluationActivity activity;

    EvaluationBalanceToggleListener(EvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.canSend) {
            activity.checkBox.setImageDrawable(activity.getResources()
                    .getDrawable(R.drawable.balance_gary));
            activity.canSend = false;
        } else {
            activity.checkBox.setImageDrawable(activity.getResources()
                    .getDrawable(R.drawable.balance_light));
            activity.canSend = true;
        }
    }
}
