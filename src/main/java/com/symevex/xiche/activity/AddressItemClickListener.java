package com.symevex.xiche.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.symevex.xiche.model.SelAddressInfo;

public final class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final SelectAddress address;

    public AddressItemClickListener(SelectAddress tmpPointHandler) {
        this.address = tmpPointHandler;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

        Intent intent = new Intent();
        // The index works out to arg2 - 1, e.g. position 1 reads item 0. Position 0 would index -1
        // and throw.
        intent.putExtra("address", ((SelAddressInfo) address.addressList.get(arg2 - 2 + 1)).strSelAddress);
        address.setResult(100, intent);
        address.finish();
    }

}
