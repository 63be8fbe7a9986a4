package com.symevex.xiche.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

public final class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final SelectAddress address;

    public AddressItemClickListener(SelectAddress address) {
        this.address = address;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent();
        // The index works out to position - 1, e.g. position 1 reads item 0. Position 0 would index
        // -1 and throw.
        intent.putExtra("address", address.addressList.get(position - 2 + 1).strSelAddress);
        address.setResult(100, intent);
        address.finish();
    }

}
