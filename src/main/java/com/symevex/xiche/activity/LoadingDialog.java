/*
 * A plain AlertDialog subclass that adds nothing beyond the superclass constructor.
 */
package com.symevex.xiche.activity;

import android.app.AlertDialog;
import android.content.Context;

public class LoadingDialog
    extends AlertDialog
{

    public LoadingDialog(Context context) {
        super(context);
    }

}
