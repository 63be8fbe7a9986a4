/*
 * Returns the tapped ticket to the activity that opened the ticket list: it puts the ticket in the
 * result under "selTicket", sets result code 5 and finishes the list activity.
 */
package com.symevex.xiche.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class TicketSelectListener implements View.OnClickListener
{
  final PayTicketAdapter owner;

  private final int pos;

  TicketSelectListener(PayTicketAdapter owner, int pos)
  {
    this.owner = owner;
    this.pos = pos;
  }

  public void onClick(View v)
  {
    Intent intent = new Intent();
    intent.putExtra("selTicket", this.owner.tickets.get(this.pos));
    ((Activity)this.owner.context).setResult(5, intent);
    ((Activity)this.owner.context).finish();
  }
}
