/*
 * Runs the library end to end as an app would: BDManagerService is bound in place of the protocol
 * service, the manager connects and registers listeners and a broadcast receiver, two commands go
 * out, three module sentences come back, and everything the service recorded is printed. Output
 * goes to standard out and nothing is asserted, so it shows the flow rather than checking it.
 * Teardown removes the listeners, unregisters the receiver and destroys the manager, in that
 * order.
 */
package com.fennorix.cmd.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.BDEventListener.LocalInfoListener;
import android.location.BDEventListener.ManagerInfoListener;
import android.location.BDMessageInfo;
import android.os.Looper;
import android.os.Message;

import com.bd.conn.protocol.BDManagerService;
import com.fennorix.cmd.manager.entity.BDReceiveCommand;
import com.fennorix.cmd.manager.entity.BDSendCommand;
import com.fennorix.cmd.manager.entity.EncodeMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.Charset;
import java.time.Duration;
import java.util.Arrays;

/**
 * The library as an app uses it, with Robolectric as its Android and the stand-in protocol service
 * as the module's side. Run: mvn -B test -Dtest=BDCmdManagerExample
 */
@RunWith(RobolectricTestRunner.class)
public class BDCmdManagerExample {

	@Test
	public void run() throws Exception {
		// The host's part: the protocol service answers the bind.
		Application app = RuntimeEnvironment.getApplication();
		// setupService runs the service's lifecycle so its Messenger exists before the bind below
		// is wired to it.
		BDManagerService service = Robolectric.setupService(BDManagerService.class);
		// Action and package must match the intent the manager binds with, or its bindService call
		// never reaches this service's binder.
		Intent bind = new Intent("com.bd.conn.protocol.BDManagerService").setPackage("com.navsky.protocol");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.navsky.protocol", BDManagerService.class.getName()), service.onBind(bind));

		// The app's part.
		BDCmdManager manager = BDCmdManager.getInstance(app);
		LocalInfoListener cardListener = card -> System.out.println("card " + card.getCardAddress()
				+ ", service frequency " + card.getSericeFeq());
		ManagerInfoListener managerListener = info -> System.out.println("manager info " + info);
		manager.addBDEventListener(cardListener, managerListener);
		// Received short messages do not go to a listener; they arrive as this broadcast, with the
		// BDMessageInfo in the bdrdss_message extra.
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				BDMessageInfo info = (BDMessageInfo) intent.getSerializableExtra("bdrdss_message");
				System.out.println("message from " + info.getmUserAddress() + ": "
						+ new String(info.getMessage(), Charset.forName("GBK")));
			}
		};
		app.registerReceiver(receiver, new IntentFilter("com.bd.message.action.BROAD"), Context.RECEIVER_EXPORTED);

		// Advancing the clock one second lets the manager's delayed $CCICA card query go out, as
		// BDCmdManagerTest checks; a plain idle() would leave it queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		manager.sendSMSCmdBDV21("0234567", 1, EncodeMode.CHINESE_CHAR, "0", "你好");
		manager.sendRMOCmdBDV21("0123456", 1, 0);
		// Sends pass through the service's main-looper Handler, so they are recorded only after
		// this idle.
		shadowOf(Looper.getMainLooper()).idle();

		// Each deliver posts to the manager's Messenger and the idle below runs them; the $BDICI
		// card sentence also makes the manager send a SEND_CARD_REQ back.
		service.deliver(BDReceiveCommand.BDICI, "$BDICI,0123456,00000001,0000000,0,60,3,N,0*38");
		service.deliver(BDReceiveCommand.BDGXM, "$BDGXM,1,0123456789*64");
		service.deliver(BDReceiveCommand.BDTXR, "$BDTXR,1,0234567,0,1230,你好*1A");
		shadowOf(Looper.getMainLooper()).idle();

		for (int i = 0; i < service.received.size(); i++) {
			Message message = service.received.get(i);
			// SEND_CARD_REQ carries a four-byte big-endian int rather than sentence text, so it is
			// printed as an array; every other message is GBK text.
			boolean sentence = message.what != BDSendCommand.SEND_CARD_REQ.getWhat();
			System.out.println("service got " + BDSendCommand.getCommandByWhat(message.what) + ": " + (sentence
					? service.sentText(i).trim() : Arrays.toString(message.getData().getByteArray("bd_send_param"))));
		}
		// The listener registry is shared, so listeners are removed before destroy to keep them
		// from outliving the run.
		manager.removeBDEventListener(cardListener, managerListener);
		app.unregisterReceiver(receiver);
		manager.onDestroy();
	}
}
