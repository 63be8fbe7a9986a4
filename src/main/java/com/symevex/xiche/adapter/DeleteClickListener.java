/*
 * Per-row delete handler: it shows a confirm dialog, and only the positive button passes the
 * stored row position on, while cancel just closes.
 */
package com.symevex.xiche.adapter;

import android.app.AlertDialog;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {
  final MyCarAdapter adapter;

  private final int pos;

  DeleteClickListener(MyCarAdapter adapter, int pos) {
    this.adapter = adapter;
    this.pos = pos;
  }

  public void onClick(View v) {
    new AlertDialog.Builder(this.adapter.context)
        .setTitle("删除提示框")
        .setMessage("确认删除该数据？")
        .setPositiveButton("确定",
            new DeleteConfirmListener(this, this.pos))
        .setNegativeButton("取消", null).show();
  }
}
