package com.symevex.xiche.activity;

import android.view.View;

import com.symevex.xiche.utils.ToastUtils;

/**
 * Submit is refused with a toast until starChosen is true. EvaluationStarClickListener sets it on a
 * star click.
 */
class EvaluationSubmitClickListener implements View.OnClickListener {
    final EvaluationActivity activity;

    EvaluationSubmitClickListener(EvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.starChosen) {
            ToastUtils.showToastWithDuration(
                    activity.context, "请选择一个星级!", 3);
        } else {
            activity.submitEvaluation();
        }
    }
}
