// Stand-in for the protocol service of the app com.navsky.protocol, which in the field owns the
// serial link to the Beidou module. It records what the library sends and hands back, on request,
// a sentence as if the module had sent it; it answers nothing by itself.
package com.bd.conn.protocol;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.fennorix.cmd.manager.entity.BDReceiveCommand;
import com.fennorix.cmd.manager.entity.BDSendCommand;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class BDManagerService extends Service {

	/** The library's Messenger and package name, from RECEIVE_MESSENGER. */
	public Messenger client;
	public String clientPackage;
	/** Every other message received, as copies. */
	public final List<Message> received = new ArrayList<Message>();

	private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == BDSendCommand.RECEIVE_MESSENGER.getWhat()) {
				client = msg.replyTo;
				clientPackage = msg.getData().getString("PACKAGE_NAME");
			} else {
				received.add(Message.obtain(msg));
			}
		}
	});

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	/** The bd_send_param bytes of the i-th recorded message, as GBK text. */
	public String sentText(int i) {
		return new String(received.get(i).getData().getByteArray("bd_send_param"), Charset.forName("GBK"));
	}

	/** Hands a sentence from the module (without its closing \r\n) to the client. */
	public void deliver(BDReceiveCommand command, String sentence) throws RemoteException {
		byte[] bytes = (sentence + "\r\n").getBytes(Charset.forName("GBK"));
		Message msg = Message.obtain(null, command.getWhat());
		Bundle bundle = new Bundle();
		bundle.putByteArray("bd_receive_cmd", bytes);
		bundle.putInt("bd_receive_cmd_len", bytes.length);
		msg.setData(bundle);
		client.send(msg);
	}
}
