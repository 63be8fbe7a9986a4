/*
 * Caches a ticket row's amount and period views for reuse by recycled rows.
 */
package com.symevex.xiche.adapter;

import android.widget.TextView;

class PayTicketHolder
{
  TextView moneyView;
  TextView timeView;
  final PayTicketAdapter owner;

  PayTicketHolder(PayTicketAdapter owner)
  {
    this.owner = owner;
  }
}
