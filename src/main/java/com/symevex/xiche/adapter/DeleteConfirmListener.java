/*
 * Positive-button handler of the delete dialog; it forwards the row position captured when the
 * dialog was built to deleteCar.
 */
package com.symevex.xiche.adapter;

import android.content.DialogInterface;

class DeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  final DeleteClickListener parent;

  private final int pos;

  DeleteConfirmListener(DeleteClickListener parent, int pos)
  {
    this.parent = parent;
    this.pos = pos;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    this.parent.adapter.deleteCar(this.pos);
  }
}
