/*
 * Drives the parsers and command builders directly on a fresh BDBaseCmdManager, without binding
 * any service. The listener registry reached by the static notify methods is the one the
 * instance's add and remove use, so each test that adds a listener removes it in a finally block
 * to keep it out of other tests.
 */
package com.fennorix.cmd.manager.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.location.BDEventListener;
import android.location.BDEventListener.ManagerInfoListener;
import android.location.BDLocationReport;
import android.location.BDMessageInfo;
import android.location.BDParameterException;
import android.location.BDUnknownException;

import com.fennorix.cmd.manager.FKIRecorder;
import com.fennorix.cmd.manager.entity.EncodeMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Parser and command-builder rules and error paths that BDCmdManagerTest does not reach. */
@RunWith(RobolectricTestRunner.class)
public class BDBaseCmdManagerTest {
	private final BDBaseCmdManager manager = new BDBaseCmdManager();

	@Test
	public void mixMessageIsSentAsHexAndReadBack() throws Exception {
		byte[] sent = manager.getSMSCmdBDV21("123456", 1, EncodeMode.MIX, "0", "你好");
		// A six-digit address is padded with a leading zero to seven, and MIX writes mode digit 2
		// followed by the text as hex digits rather than raw bytes.
		assertEquals("$CCTXA,0123456,1,2,A4C4E3BAC3*7E\r\n", new String(sent, "GBK"));

		byte[] received = "$BDTXR,1,0234567,2,1230,A4C4E3BAC3*41\r\n".getBytes("GBK");
		// Reading a mode-2 message turns the hex digits back into bytes, so getMessage returns the
		// original GBK text.
		BDMessageInfo info = BDBaseCmdManager.doParseBDMessage(received, received.length);
		assertEquals(2, info.getMsgCharset());
		assertEquals("你好", new String(info.getMessage(), "GBK"));
	}

	@Test
	public void badParametersAreRefused() throws Exception {
		// Bad arguments throw BDParameterException directly, except the height type X below, which
		// comes wrapped in BDUnknownException with the parameter exception as its cause.
		assertThrows(BDParameterException.class,
				() -> manager.getSMSCmdBDV21("", 1, EncodeMode.CHINESE_CHAR, "0", "你好"));
		// Modes 0 and 5 are refused, while 1 and 2 pass elsewhere in these tests.
		assertThrows(BDParameterException.class, () -> manager.getRMOCmdBDV21("0123456", 0, 30));
		assertThrows(BDParameterException.class, () -> manager.getRMOCmdBDV21("0123456", 5, 30));
		BDUnknownException e = assertThrows(BDUnknownException.class,
				() -> manager.getLocationInfoReqCmdBDV21(true, 0, "X", 10, 1.5, 10));
		assertTrue(e.getCause() instanceof BDParameterException);
		assertThrows(BDParameterException.class, () -> manager.getLocationReport1CmdBDV21(null));
	}

	@Test
	public void shortOrEmptySentencesGiveEmptyResults() throws Exception {
		// Sentences with too few fields give an object with null fields rather than an exception;
		// the empty string behaves the same.
		assertNull(BDBaseCmdManager.doParseCardInfo("$BDICI,0123456,1,0*38").getCardAddress());
		assertNull(BDBaseCmdManager.doParseCardInfo("").getCardAddress());
		assertNull(BDBaseCmdManager.doParseBDBeam("$BDBSI,01,02,0*5D").getBeamWaves());
		assertNull(BDBaseCmdManager.doParseBDLocation("$BDDWR,1,0123456*6F").getUserAddress());
		// doParseManager gives an empty string, not null, for a short sentence.
		assertEquals("", BDBaseCmdManager.doParseManager("$BDGXM,1"));
		assertNull(BDBaseCmdManager.doParseBDLocationReport("$BDWAA,1,10*13").getUserAddress());
		// An odd count of numbers gives an empty map, not a partial one holding the first pair.
		assertTrue(BDBaseCmdManager.doParseTimeOut("1,3000,2").isEmpty());
		byte[] shortMessage = "$BDTXR,1,0234567*41\r\n".getBytes("GBK");
		assertNull(BDBaseCmdManager.doParseBDMessage(shortMessage, shortMessage.length).getmUserAddress());
		// Null bytes are accepted and give an object with no message.
		assertNull(BDBaseCmdManager.doParseBDMessage(null, 0).getMessage());
	}

	@Test
	public void failedFeedbackTellsWhy() throws Exception {
		FKIRecorder fki = new FKIRecorder();
		manager.addBDEventListener(fki);
		try {
			// Per the assertions below, a nonzero last field gives onTime with it, even when the
			// field before is 2; with the last field 0, the field before picks 1 launcher, 2
			// power, 3 silence, and 0 gives onCmd with false.
			BDBaseCmdManager.notifyBDFKIListeners("$BDFKI,TXA,N,Y,5*13");
			BDBaseCmdManager.notifyBDFKIListeners("$BDFKI,TXA,N,Y,2,5*13");
			BDBaseCmdManager.notifyBDFKIListeners("$BDFKI,TXA,N,Y,1,0*13");
			BDBaseCmdManager.notifyBDFKIListeners("$BDFKI,TXA,N,Y,2,0*13");
			BDBaseCmdManager.notifyBDFKIListeners("$BDFKI,TXA,N,Y,3,0*13");
			BDBaseCmdManager.notifyBDFKIListeners("$BDFKI,TXA,N,Y,0,0*13");
		} finally {
			manager.removeBDEventListener(fki);
		}
		assertEquals(List.of("onTime 5", "onTime 5", "onSystemLauncher", "onPower", "onSilence", "onCmd TXA false"),
				fki.calls);
	}

	@Test
	public void registryKeepsEachListenerOnceAndRefusesNull() throws Exception {
		List<String> got = new ArrayList<String>();
		ManagerInfoListener listener = got::add;
		// The same listener passed twice in one call and again in a second call is stored once, so
		// one notify gives one call.
		manager.addBDEventListener(listener, listener);
		manager.addBDEventListener(listener);
		try {
			BDBaseCmdManager.notifyManagerInfoListener("0123456789");
		} finally {
			manager.removeBDEventListener(listener);
		}
		assertEquals(List.of("0123456789"), got);

		BDUnknownException e = assertThrows(BDUnknownException.class,
				() -> manager.addBDEventListener((BDEventListener) null));
		assertTrue(e.getCause() instanceof BDParameterException);
	}
}
