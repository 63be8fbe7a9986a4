/*
 * Click handler for a welcome-guide page that acts only on the last page. It marks the guide as
 * seen in App and in stored preferences, opens the login screen, and finishes the welcome
 * activity, which must be the owner's context.
 */
package com.symevex.xiche.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.symevex.xiche.App;
import com.symevex.xiche.activity.LoginActivity;
import com.symevex.xiche.utils.PreferenceUtils;

class GuideFinishListener implements View.OnClickListener
{
  final WelcomePagerAdapter owner;

  private final int pos;

  GuideFinishListener(WelcomePagerAdapter owner, int pos)
  {
    this.owner = owner;
    this.pos = pos;
  }

  public void onClick(View v)
  {
    if (this.pos == this.owner.imageIds.size() - 1)
    {
      App.hasLoaded = true;
      PreferenceUtils.putSwitch(this.owner.context, "hasLoaded", true);
      Intent intent = new Intent();
      intent.setClass(this.owner.context, LoginActivity.class);
      this.owner.context.startActivity(intent);
      ((Activity)this.owner.context).finish();
    }
  }
}
