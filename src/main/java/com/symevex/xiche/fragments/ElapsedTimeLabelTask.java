/*
 * Runnable that writes one elapsed-time label into fragment.timeText. It is built with a seconds
 * value, reads the fragment's shared minute counter and may update it. Whoever posts it decides
 * the timing, and because it calls setText it has to run on the UI thread.
 */
package com.symevex.xiche.fragments;

/**
 * Formats fragment.elapsedMinutes and seconds as an "mm:ss" label. It does nothing while
 * fragment.polling is false.
 */
class ElapsedTimeLabelTask implements Runnable {
	final MainMapFragment fragment;
    private int seconds;

    public ElapsedTimeLabelTask(MainMapFragment fragment, int seconds) {
		this.fragment = fragment;
		this.seconds = seconds;
	}

	@Override
	public void run() {
		if (fragment.polling) {
	        String secondText = "";
	        String minuteText = "";

	        // Values of 0 to 59 are zero-padded, so 7 becomes "07". Above 59 the count resets and
	        // one minute is added: 60 with elapsedMinutes 2 shows "03:00".
	        if(seconds <= 59) {
	            secondText = String.valueOf(seconds).length() > 1 ? (seconds + "") : ("0" + seconds);
	            minuteText = String.valueOf(fragment.elapsedMinutes).length() > 1 ? (fragment.elapsedMinutes + "") : ("0" + fragment.elapsedMinutes);
	        }
	        else {
	            // On rollover both the fragment's second counter and this task's own copy are
	            // reset. The minute counter rises once per rollover.
	            fragment.elapsedSeconds = 0;
	            seconds = fragment.elapsedSeconds;
	            fragment.elapsedMinutes++;
	            secondText = "00";
	            minuteText = String.valueOf(fragment.elapsedMinutes).length() > 1 ? (fragment.elapsedMinutes + "") : ("0" + fragment.elapsedMinutes);
	        }

	        fragment.timeText.setText(minuteText + ":" + secondText);
        }
	}

}
