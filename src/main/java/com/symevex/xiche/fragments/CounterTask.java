package com.symevex.xiche.fragments;

import java.util.TimerTask;

class CounterTask extends TimerTask {

	final MainMapFragment page;

    CounterTask(MainMapFragment page) {
		this.page = page;
	}

    @Override
	public void run() {
        if (page.polling) {
            // The post-increment passes the current elapsedSeconds and then raises the field by
            // one. Nothing is counted while polling is false.
            page.refreshHandler.post(new ElapsedTimeLabelTask(page, page.elapsedSeconds++));
        }
	}

}
