/*
 * Checks each public operation of the manager against BDManagerService: outgoing commands are
 * compared as whole GBK sentence text, and incoming sentences are fed through deliver and checked
 * at the listener or broadcast that receives them. Every listener hands its argument to the got
 * list through got::add, which fits because each listener interface has one method. The clock
 * advances only where a test calls idleFor, so the delayed card query stays out of received in all
 * other tests, which lets them index received from 0.
 */
package com.fennorix.cmd.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.BDBeam;
import android.location.BDEventListener;
import android.location.BDEventListener.BDBeamStatusListener;
import android.location.BDEventListener.BDLocReportListener;
import android.location.BDEventListener.BDLocationListener;
import android.location.BDEventListener.LocalInfoListener;
import android.location.BDEventListener.ManagerInfoListener;
import android.location.BDLocation;
import android.location.BDLocationReport;
import android.location.BDMessageInfo;
import android.location.CardInfo;
import android.os.Looper;

import com.bd.conn.protocol.BDManagerService;
import com.fennorix.cmd.manager.entity.BDReceiveCommand;
import com.fennorix.cmd.manager.entity.BDSendCommand;
import com.fennorix.cmd.manager.entity.EncodeMode;
import com.fennorix.cmd.manager.listener.BDCmdTimeOutListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Each public operation of BDCmdManager, bound to the stand-in protocol service. */
@RunWith(RobolectricTestRunner.class)
public class BDCmdManagerTest {
	private Application app;
	private BDManagerService service;
	private BDCmdManager manager;
	/**
	 * Kept so destroy() can unregister them; the registry is shared across manager instances and
	 * tests, so a leftover listener would receive the next test's sentences.
	 */
	private final List<BDEventListener> listeners = new ArrayList<BDEventListener>();
	/**
	 * Whatever any listener receives, in call order.
	 */
	private final List<Object> got = new ArrayList<Object>();

	/**
	 * Runs before every test: wires the bind intent to the service's binder, then idles so the
	 * connection and RECEIVE_MESSENGER hand-off finish before the test body starts.
	 */
	@Before
	public void bind() {
		app = RuntimeEnvironment.getApplication();
		service = Robolectric.setupService(BDManagerService.class);
		Intent intent = new Intent("com.bd.conn.protocol.BDManagerService").setPackage("com.navsky.protocol");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName("com.navsky.protocol", BDManagerService.class.getName()), service.onBind(intent));
		manager = BDCmdManager.getInstance(app);
		idle();
	}

	@After
	public void destroy() throws Exception {
		// Removing before onDestroy keeps listeners from reaching later tests; the array form
		// removes every one this test added in one call.
		manager.removeBDEventListener(listeners.toArray(new BDEventListener[0]));
		manager.onDestroy();
	}

	private void idle() {
		// Runs only tasks due now without advancing the clock, so delayed work such as the card
		// query stays queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void add(BDEventListener listener) throws Exception {
		listeners.add(listener);
		manager.addBDEventListener(listener);
	}

	private void moduleSays(BDReceiveCommand command, String sentence) throws Exception {
		// Idling after deliver ensures the manager has parsed the sentence and called listeners
		// before any assertion runs.
		service.deliver(command, sentence);
		idle();
	}

	private String lastSent(BDSendCommand command) {
		// Fails if the newest recorded message has another what code; with nothing recorded,
		// get(-1) throws IndexOutOfBoundsException.
		assertEquals(command.getWhat(), service.received.get(service.received.size() - 1).what);
		return service.sentText(service.received.size() - 1);
	}

	@Test
	public void connectSendsMessengerThenReadsCardAndUnbinds() {
		// Right after binding, the service holds the client Messenger and package and has recorded
		// nothing, since RECEIVE_MESSENGER is kept out of received.
		assertEquals(app.getPackageName(), service.clientPackage);
		assertTrue(service.client != null);
		assertTrue(service.received.isEmpty());

		// After one simulated second the card query $CCICA has gone out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("$CCICA,0,0*4B\r\n", lastSent(BDSendCommand.CCICA));

		manager.onDestroy();
		// onDestroy must unbind exactly the one connection getInstance made.
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
	}

	@Test
	public void cardInfoReachesListenerAndServiceFrequencyGoesBack() throws Exception {
		add((LocalInfoListener) got::add);
		// These fields land as address 0123456, service frequency 60, level 3 and 0 subordinates,
		// per the assertions below.
		moduleSays(BDReceiveCommand.BDICI, "$BDICI,0123456,00000001,0000000,0,60,3,N,0*38");

		CardInfo card = (CardInfo) got.get(0);
		assertEquals("0123456", card.getCardAddress());
		assertEquals(60, card.getSericeFeq());
		assertEquals(3, card.getCommLevel());
		assertEquals(0, card.getSubordinatesNum());
		// Card info also makes the manager send the service frequency back as SEND_CARD_REQ; index
		// 0 holds it because the card query is not yet due.
		assertEquals(BDSendCommand.SEND_CARD_REQ.getWhat(), service.received.get(0).what);
		assertArrayEquals(new byte[] { 0, 0, 0, 60 }, service.received.get(0).getData().getByteArray("bd_send_param"));
	}

	@Test
	public void positioningSendsDwaAndDeliversDwr() throws Exception {
		manager.sendLocationInfoReqCmdBDV21(true, 0, "H", 10, 1.5, 10);
		idle();
		// The expected text pins the whole sentence, including fields the call does not pass such
		// as 0000000 and 0.0, so any change to field order or number formatting breaks it.
		assertEquals("$CCDWA,0000000,A,0,H,0,1.5,0.0,0.0,10*6C\r\n", lastSent(BDSendCommand.CCDWA));

		add((BDLocationListener) got::add);
		moduleSays(BDReceiveCommand.BDDWR,
				"$BDDWR,1,0123456,083015.00,3958.1234,N,11620.5678,E,45.6,M,-2.3,M,1,A,0,H*6F");
		BDLocation location = (BDLocation) got.get(0);
		assertEquals("083015.00", location.mLocationTime);
		// Latitude and longitude keep the raw values from the sentence; no conversion to degrees
		// is done.
		assertEquals(3958.1234, location.getLatitude(), 0);
		assertEquals(11620.5678, location.getLongitude(), 0);
		// The height anomaly is the field after the first M, -2.3, separate from the 45.6 earth
		// height.
		assertEquals(-2.3, location.getHeightExcepiton(), 0);
		assertEquals("H", location.getHeightTypePrompt());
	}

	@Test
	public void positionReport1SendsWaaAndDeliversWaa() throws Exception {
		BDLocationReport report = new BDLocationReport();
		report.setMsgType(1);
		report.setReportFeq(10);
		report.setUserAddress("0123456");
		report.setReportTime("083015.00");
		report.setLatitude(3958.1234);
		report.setLatitudeDir("N");
		report.setLongitude(11620.5678);
		report.setLongitudeDir("E");
		report.setHeight(45.6);
		report.setHeightUnit("M");
		manager.sendLocationReport1CmdBDV21(report);
		idle();
		// Report fields appear in the sentence in the order set above, numbers printed as given.
		assertEquals("$CCWAA,1,10,0123456,083015.00,3958.1234,N,11620.5678,E,45.6,M*15\r\n",
				lastSent(BDSendCommand.CCWAA));

		add((BDLocReportListener) got::add);
		moduleSays(BDReceiveCommand.BDWAA, "$BDWAA,1,10,0123456,083015.00,3958.1234,N,11620.5678,E,45.6,M*13");
		BDLocationReport received = (BDLocationReport) got.get(0);
		assertEquals(10, received.getReportFeq());
		assertEquals(45.6, received.getHeight(), 0);
		assertEquals("M", received.getHeightUnit());
	}

	@Test
	public void positionReport2SendsWba() throws Exception {
		manager.sendLocationReport2CmdBDV21("0123456", "H", 12.5, 30);
		idle();
		assertEquals("$CCWBA,0123456,H,12.5,30*30\r\n", lastSent(BDSendCommand.CCWBA));
	}

	@Test
	public void shortMessageSendsTxaAndBroadcastsTxr() throws Exception {
		manager.sendSMSCmdBDV21("0123456", 1, EncodeMode.CHINESE_CHAR, "0", "你好");
		idle();
		// CHINESE_CHAR writes mode digit 0 and the text as raw GBK bytes.
		assertEquals("$CCTXA,0123456,1,0,你好*25\r\n", lastSent(BDSendCommand.CCTXA));

		moduleSays(BDReceiveCommand.BDTXR, "$BDTXR,1,0234567,0,1230,你好*1A");
		// A received short message goes out as a broadcast, not to a listener, so it is checked
		// through the intents the shadow recorded.
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		assertEquals("com.bd.message.action.BROAD", broadcasts.get(0).getAction());
		BDMessageInfo info = (BDMessageInfo) broadcasts.get(0).getSerializableExtra("bdrdss_message");
		assertEquals("你好", new String(info.getMessage(), "GBK"));
		assertEquals("0234567", info.getmUserAddress());
		// Message type and send time come from the first and fourth fields of the sentence.
		assertEquals(1, info.getMsgType());
		assertEquals("1230", info.getmSendTime());
	}

	@Test
	public void modeSwitchSendsRmo() throws Exception {
		manager.sendRMOCmdBDV21("0123456", 2, 30);
		idle();
		assertEquals("$CCRMO,0123456,2,30*7A\r\n", lastSent(BDSendCommand.CCRMO));
	}

	@Test
	public void feedbackSuccessReachesOnCmd() throws Exception {
		FKIRecorder fki = new FKIRecorder();
		add(fki);
		// Y in the first status field leads to onCmd with the command name and true, and to no
		// other callback.
		moduleSays(BDReceiveCommand.BDFKI, "$BDFKI,TXA,Y,Y,0,0000*13");
		assertEquals(List.of("onCmd TXA true"), fki.calls);
	}

	@Test
	public void beamStatusReachesListener() throws Exception {
		add((BDBeamStatusListener) got::add);
		// The two leading fields parse as integers, so 01 becomes 1; the remaining ten fill the
		// wave array in order.
		moduleSays(BDReceiveCommand.BDBSI, "$BDBSI,01,02,0,1,2,3,4,4,3,2,1,0*5D");
		BDBeam beam = (BDBeam) got.get(0);
		assertEquals(1, beam.getResponseBeamId());
		assertEquals(2, beam.getTimeLagId());
		assertArrayEquals(new int[] { 0, 1, 2, 3, 4, 4, 3, 2, 1, 0 }, beam.getBeamWaves());
	}

	@Test
	public void managerInfoReachesListener() throws Exception {
		add((ManagerInfoListener) got::add);
		moduleSays(BDReceiveCommand.BDGXM, "$BDGXM,1,0123456789*64");
		// The listener gets the second field alone, as a string.
		assertEquals(List.of("0123456789"), got);
	}

	@Test
	public void timeoutsReachListenerAsMap() throws Exception {
		add((BDCmdTimeOutListener) got::add);
		// The space before 3000 is tolerated; the numbers are read as key, value pairs.
		moduleSays(BDReceiveCommand.BDTIMEOUT, "1, 3000,2,5000");
		Map<Integer, Long> expected = new HashMap<Integer, Long>();
		expected.put(1, 3000L);
		expected.put(2, 5000L);
		assertEquals(List.of(expected), got);
	}

	@Test
	public void removedListenerIsNoLongerCalled() throws Exception {
		ManagerInfoListener listener = got::add;
		add(listener);
		// Removal takes effect at once, so the next delivered sentence reaches no one.
		manager.removeBDEventListener(listener);
		moduleSays(BDReceiveCommand.BDGXM, "$BDGXM,1,0123456789*64");
		assertTrue(got.isEmpty());
	}
}
