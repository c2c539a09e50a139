/*
 * Receives timeouts as a map; the text "1, 3000,2,5000" arrives as {1=3000, 2=5000}.
 */
package com.fennorix.cmd.manager.listener;

import android.location.BDEventListener;

import java.util.Map;

public interface BDCmdTimeOutListener extends BDEventListener {
	void onTimeOut(Map<Integer, Long> map);
}
