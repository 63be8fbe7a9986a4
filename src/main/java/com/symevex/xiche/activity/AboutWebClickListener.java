/*
 * Each click starts a new thread running FinishActivityTask, handing it this listener and so its
 * activity.
 */
package com.symevex.xiche.activity;

import android.view.View;

class  AboutWebClickListener implements View.OnClickListener{
	final AboutWebActivity activity;
	
	AboutWebClickListener(AboutWebActivity activity){
		this.activity=activity;
	}
	public void onClick(View v) {
		new Thread(new FinishActivityTask(this)).start();
		
	}
	

}
