/*
 * Sleeps for delayMillis on a background thread, then sends empty message 0 to the page's
 * refreshHandler. An interrupt only cuts the wait short, and the message is still sent.
 */
package com.symevex.xiche.fragments;

class DelayThread extends Thread {

	final CleanCardFragment page;

    private final int delayMillis;

    DelayThread(CleanCardFragment page, int delayMillis) {
		this.page = page;
        this.delayMillis = delayMillis;
	}

    @Override
    public void run() {
        try {
            sleep(delayMillis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        page.refreshHandler.sendEmptyMessage(0);
    }
}
