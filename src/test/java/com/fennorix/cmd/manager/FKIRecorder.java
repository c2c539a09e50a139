/*
 * Turns each feedback callback into one line of text kept in call order, so a test can compare the
 * whole sequence, names and arguments included, with a single list equality.
 */
package com.fennorix.cmd.manager;

import android.location.BDEventListener.BDFKIListener;

import java.util.ArrayList;
import java.util.List;

/** Writes down each BDFKIListener call as one line of text. */
public class FKIRecorder implements BDFKIListener {
	public final List<String> calls = new ArrayList<String>();

	public void onCmd(String cmdName, boolean success) { calls.add("onCmd " + cmdName + " " + success); }
	public void onTime(int waitTime) { calls.add("onTime " + waitTime); }
	public void onSystemLauncher() { calls.add("onSystemLauncher"); }
	public void onPower() { calls.add("onPower"); }
	public void onSilence() { calls.add("onSilence"); }
}
