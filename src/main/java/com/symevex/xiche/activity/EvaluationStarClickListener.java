/*
 * Click listener shared by the five star buttons of the evaluation screen. Each click on a star id
 * repaints all five buttons, so the new level fully replaces whatever was drawn before and never
 * only adds to it.
 */
package com.symevex.xiche.activity;

import android.view.View;

import com.symevex.xiche.R;

/**
 * Star rating clicks set starLevel from 1 to 5. Stars up to that level are lit and the rest
 * greyed. starChosen is the flag EvaluationSubmitClickListener reads.
 */
class EvaluationStarClickListener implements View.OnClickListener {
    final EvaluationActivity activity;

    EvaluationStarClickListener(EvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This is set before the switch, and only the default branch takes it back. Any of the
        // five star ids therefore leaves it true for submit.
        activity.starChosen = true;
        switch (v.getId()) {
        case R.id.star1:
            // Example: tapping star 1 after star 4 sets the level to 1 and greys buttons 2 to 5,
            // because every case sets all five backgrounds.
            activity.starLevel = 1;
            activity.starButton1
                    .setBackgroundResource(R.drawable.pay_comment_star_light);
            activity.starButton2
                    .setBackgroundResource(R.drawable.pay_comment_star_gary);
            activity.starButton3
                    .setBackgroundResource(R.drawable.pay_comment_star_gary);
            activity.starButton4
                    .setBackgroundResource(R.drawable.pay_comment_star_gary);
            activity.starButton5
                    .setBackgroundResource(R.drawable.pay_comment_star_gary);
            break;
        case R.id.star2:
            // Level 2 lights buttons 1 and 2 and greys 3 to 5.
            activity.starLevel = 2;
            activity.starButton1
                    .setBackgroundResource(R.drawable.pay_comment_star_light);
            activity.starButton2
                    .setBackgroundResource(R.drawable.pay_comment_star_light);
            activity.starButton3
                    .setBackgroundResource(R.drawable.pay_comment_star_gary);
            activity.starButton4
                    .setBackgroundResource(R.drawable.pay_comment_star_gary);
            activity.starButton5
                    .setBackgroundResource(R.drawable.pay_comment_star_gary);
            break;
        case R.id.star3:
            // Level 3 lights buttons 1 to 3 and greys 4 and 5.
            activity.starLevel = 3;
            activity.starButton1
                    .setBackgroundResource(R.drawable.pay_comment_star_light);
            activity.starButton2
                    .setBackgroundResource(R.drawable.pay_comment_star_light);
            activity.starButton3
                    .setBackgroundResource(R.drawable.pay_comment_star_light);
            activity.starButton4
                    .setBackgroundResource(R.drawable.pay_comment_star_gary);
            activity.starButton5
                    .setBackgroundResource(R.drawable.pay_comment_star_gary);
            break;
        case R.id.star4:
            // Level 4 leaves only button 5 grey.
            activity.starLevel = 4;
            activity.starButton1
                    .setBackgroundResource(R.drawable.pay_comment_star_light);
            activity.starButton2
                    .setBackgroundResource(R.drawable.pay_comment_star_light);
            activity.starButton3
                    .setBackgroundResource(R.drawable.pay_comment_star_light);
            activity.starButton4
                    .setBackgroundResource(R.drawable.pay_comment_star_light);
            activity.starButton5
                    .setBackgroundResource(R.drawable.pay_comment_star_gary);
            break;
        case R.id.star5:
            // Level 5 is the top of the 1 to 5 range and lights every button.
            activity.starLevel = 5;
            activity.starButton1
                    .setBackgroundResource(R.drawable.pay_comment_star_light);
            activity.starButton2
                    .setBackgroundResource(R.drawable.pay_comment_star_light);
            activity.starButton3
                    .setBackgroundResource(R.drawable.pay_comment_star_light);
            activity.starButton4
                    .setBackgroundResource(R.drawable.pay_comment_star_light);
            activity.starButton5
                    .setBackgroundResource(R.drawable.pay_comment_star_light);
            break;

        // A click from any other view clears starChosen but keeps starLevel and the button images.
        // The old stars stay lit while submit is refused.
        default:
            activity.starChosen = false;
            break;
        }

    }
}
