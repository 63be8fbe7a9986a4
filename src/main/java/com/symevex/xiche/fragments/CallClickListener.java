package com.symevex.xiche.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.symevex.xiche.utils.ToastUtils;

class CallClickListener implements View.OnClickListener {
	final MainMapFragment page;

    CallClickListener(MainMapFragment page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// cleanerPhone is used as the number to dial. A null or empty value shows a toast instead.
		// ACTION_CALL needs the CALL_PHONE permission.
		if (page.cleanerPhone != null && !page.cleanerPhone.equals("")) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ page.cleanerPhone));
            page.startActivity(intent);
        } else {
            ToastUtils.showToastWithDuration(page.context,
					"拨打电话,回发实体类为空！", 3);
		}
	}
}
