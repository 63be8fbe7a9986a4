package com.symevex.xiche.activity;

import java.util.TimerTask;

import com.symevex.xiche.utils.Logger;

class AddCarPollTask extends TimerTask {
	final AddCarActivity activity;
	private final String carNo;

	AddCarPollTask(AddCarActivity activity, String carNo) {
		this.activity = activity;
		this.carNo = carNo;
	}

	@Override
	public void run() {
		int result = activity.sendMessage(carNo);
		Logger.debug(result + "");
		switch (result) {
		case 0:
			activity.connect(activity.className, activity.messageHandler);
			break;
		case 2:
			if (activity.sendTimer != null) {
				activity.sendTimer.cancel();
				activity.sendTimer = null;
			}
			break;
		}
	}

}
