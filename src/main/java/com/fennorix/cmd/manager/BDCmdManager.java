/*
 * Binds to an external service through Android Messenger IPC, registers its own Messenger there,
 * and relays device commands in both directions. Outgoing requests are built by the inherited
 * get...CmdBDV21 helpers and sent by sendBDCmdToService. Incoming messages land in
 * ReceiveCmdHandler, are decoded as GBK text, and are routed by doReceiveRawData to the inherited
 * parse and notify methods. The remote Messenger, context and last received command are static
 * fields shared by the singleton and its static handler. Once connected, registration is sent at
 * once and the first card-info request follows 1000 ms later through mHandler.
 */
package com.fennorix.cmd.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.BDLocationReport;
import android.location.BDParameterException;
import android.location.BDUnknownException;
import android.location.CardInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.fennorix.cmd.manager.entity.BDReceiveCommand;
import com.fennorix.cmd.manager.entity.BDSendCommand;
import com.fennorix.cmd.manager.entity.EncodeMode;
import com.fennorix.cmd.manager.helper.BDBaseCmdManager;
import com.fennorix.cmd.manager.helper.Utils;

import java.io.UnsupportedEncodingException;

public class BDCmdManager extends BDBaseCmdManager {

	private static volatile BDCmdManager instance;
	private static Context mContext;

	private Messenger mClientMessenger;
	/**
	 * Static so the static send and receive paths can reach it. It is null before connection and
	 * after a disconnect or onDestroy, and every send checks it.
	 */
	private static Messenger mRemoteMessenger;

	private boolean isBound = false;
	private ReceiveCmdHandler receiveCmdHandler;
	/**
	 * Written by ReceiveCmdHandler for each incoming message and read only within that same call.
	 */
	private static BDReceiveCommand command;
	private static String cmd;

	/**
	 * A message code used only by mHandler; it is never sent to the service.
	 */
	private static final int SEND_FIRST_ICI = 0x01000001; // 16777217

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that first
	 * calls getInstance.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SEND_FIRST_ICI:
				// 连接后发指令给模块，让模块开始地位
				sendAccessCardInfoCmdBDV21(0, 0);
				break;

			default:
				break;
			}
		};
	};

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Wraps the service binder so that sendBDCmdToService and sendClientMessengerToService
			// can reach the service.
			BDCmdManager.mRemoteMessenger = new Messenger(service);
			// Sent first, so that replyTo gives mClientMessenger to the service before any device
			// request is made.
			sendClientMessengerToService();
			//服务连接成功后，延时1000ms，给模块发一条指令，启动模块动作
			mHandler.sendEmptyMessageDelayed(SEND_FIRST_ICI, 1000);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			BDCmdManager.mRemoteMessenger = null;
		}
	};

	/**
	 * Needs mContext to be set already, which getInstance does just before calling it. A bind
	 * failure is only printed and leaves isBound false.
	 */
	private BDCmdManager() {
		receiveCmdHandler = new ReceiveCmdHandler();
		mClientMessenger = new Messenger(receiveCmdHandler);
		try {
			Intent mIntent = new Intent();
			mIntent.setAction("com.bd.conn.protocol.BDManagerService");
			mIntent.setPackage("com.navsky.protocol");
			mContext.bindService(
					mIntent,
					serviceConnection, Context.BIND_AUTO_CREATE);
			// Set whenever bindService does not throw, without checking its boolean result.
			isBound = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static BDCmdManager getInstance(Context context) {

		if (instance == null) {
			synchronized (BDCmdManager.class) {
				if (instance == null) {
					// Must come before the constructor call, which binds through mContext. The
					// application context is what gets stored in the static field.
					mContext = context.getApplicationContext();
					instance = new BDCmdManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Unbinds and clears instance, so the next getInstance builds a fresh manager and binds again.
	 */
	public void onDestroy() {
		if (serviceConnection != null && isBound) {
			mContext.unbindService(serviceConnection);
		}
		mRemoteMessenger = null;
		instance = null;
	}

	private static class ReceiveCmdHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			command = BDReceiveCommand.getCommandByWhat(msg.what);
			Bundle bundle = msg.getData();
			byte[] buffer = bundle.getByteArray("bd_receive_cmd");
			int size = bundle.getInt("bd_receive_cmd_len");
			try {
				// Drops the last two bytes of the counted length before decoding as GBK; with size
				// 20, bytes 0 to 17 become cmd.
				cmd = new String(buffer, 0, size - 2, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			Log.i(TAG, "===================>receive cmd =" + cmd);
			if (command != null) {
				doReceiveRawData(command, buffer, size, cmd);
			}
		}
	}

	// 绑定服务后将客户端Messenger发送到服务
	private void sendClientMessengerToService() {

		if (mContext == null)
			return;
		if (mRemoteMessenger == null)
			return;
		// Message.obtain takes a Message from the system pool; after send it belongs to the
		// system.
		Message message = Message.obtain();
		// 标识来自客户端的信息
		message.what = BDSendCommand.RECEIVE_MESSENGER.getWhat();
		Bundle bundle = new Bundle();
		bundle.putString("PACKAGE_NAME", mContext.getPackageName());
		message.setData(bundle);
		// replyTo gives the service the Messenger backed by ReceiveCmdHandler, which is the
		// channel for every incoming command.
		message.replyTo = mClientMessenger;
		try {
			mRemoteMessenger.send(message);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * act :通用发送指令方法
	 * 
	 * @param what
	 * @param param
	 *            void
	 */
	private static void sendBDCmdToService(int what, byte[] param) {

		// Returns without error when there is no context or no connection, so commands sent before
		// onServiceConnected or after onDestroy are lost.
		if (mContext == null)
			return;
		if (mRemoteMessenger == null)
			return;
		Message message = Message.obtain();
		message.what = what;
		Bundle bundle = new Bundle();
		bundle.putString("PACKAGE_NAME", mContext.getPackageName());
		// The payload bytes come from the inherited builders. No replyTo is set here, because
		// replies use the Messenger registered earlier.
		bundle.putByteArray("bd_send_param", param);
		message.setData(bundle);
		try {
			mRemoteMessenger.send(message);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * act : 根据协议解析分发接受到的命令
	 * 
	 * @param command
	 * @param buffer
	 * @param size
	 * @param cmd
	 *            void
	 */
	private static void doReceiveRawData(BDReceiveCommand command,
			byte[] buffer, int size, String cmd) {
		// Most cases parse the decoded text. BDTXR instead parses the raw bytes and broadcasts the
		// result, and commands without a case are ignored.
		switch (command) {
		case BDBSI:
			notifyBDBeamStatusListeners(doParseBDBeam(cmd));
			break;
		case BDFKI:
			notifyBDFKIListeners(cmd);
			break;
		case BDGXM:
			notifyManagerInfoListener(doParseManager(cmd));
			break;
		case BDICI:
			CardInfo cardInfo = doParseCardInfo(cmd);
			if (cardInfo != null) {
				notifyLocalInfoListeners(cardInfo);
				// A parsed card-info reply triggers SEND_CARD_REQ carrying getSericeFeq as bytes
				// from Utils.intToByteArray; a null parse sends nothing.
				byte[] bs = Utils.intToByteArray(cardInfo.getSericeFeq());
				sendBDCmdToService(BDSendCommand.SEND_CARD_REQ.getWhat(), bs);
			}
			break;
		case BDDWR:
			notifyBDLocationListeners(doParseBDLocation(cmd));
			break;
		case BDTXR:
			try {
				Intent intent = new Intent("com.bd.message.action.BROAD");
				intent.putExtra("bdrdss_message",doParseBDMessage(buffer,size));
				// Lets receivers in packages that are in the stopped state still get the
				// broadcast.
				intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				mContext.sendBroadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case BDTIMEOUT:
			notifyBDTimeOutListeners(doParseTimeOut(cmd));
			break;
		case BDWAA:
			notifyBDLocReportListeners(doParseBDLocationReport(cmd));
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * act: 读取卡信息
	 * 
	 * @param type
	 * @param frameNo
	 *            void
	 */
	public void sendAccessCardInfoCmdBDV21(int type, int frameNo) {
		// Also sent automatically 1000 ms after connecting, with type 0 and frame 0.
		sendBDCmdToService(BDSendCommand.CCICA.getWhat(),
				getCardInfoCmdBDV21(type, frameNo));
	}

	/**
	 * 
	 * act: 北斗定位
	 * 
	 * @param isImmediate
	 * @param heightType
	 * @param heightFlag
	 * @param heightValue
	 * @param txValue
	 * @param timeFreq
	 * @throws BDUnknownException
	 *             void
	 */
	public void sendLocationInfoReqCmdBDV21(boolean isImmediate,
			int heightType, String heightFlag, double heightValue,
			double txValue, int timeFreq)
			throws BDUnknownException {
		// Exceptions from the builder propagate before anything is sent, and the send itself
		// reports no failure to the caller.
		sendBDCmdToService(
				BDSendCommand.CCDWA.getWhat(),
				getLocationInfoReqCmdBDV21(isImmediate, heightType, heightFlag,
						heightValue, txValue, timeFreq));
	}

	/**
	 * 
	 * act : 北斗透传位置报告2
	 * 
	 * @param userAddress
	 * @param heightFlag
	 * @param antennaHeight
	 * @param timeFreq
	 * @throws BDUnknownException
	 * @throws BDParameterException
	 *             void
	 */
	public  void sendLocationReport2CmdBDV21(String userAddress,
			String heightFlag, double antennaHeight, int timeFreq)
			throws BDUnknownException, BDParameterException {

		sendBDCmdToService(BDSendCommand.CCWBA.getWhat(),
				getLocationReport2CmdBDV21(userAddress, heightFlag, antennaHeight,
						timeFreq));
	}

	/**
	 * 
	 * act : 北斗透传位置报告1
	 * 
	 * @param report
	 * @throws BDUnknownException
	 * @throws BDParameterException
	 *             void
	 */
	public  void sendLocationReport1CmdBDV21(BDLocationReport report)
			throws BDUnknownException, BDParameterException {
		sendBDCmdToService(BDSendCommand.CCWAA.getWhat(),
				getLocationReport1CmdBDV21(report));
	}

	/**
	 * 
	 * act : 发送短信
	 * 
	 * @param receiveAddress
	 * @param commType
	 * @param encodeMode
	 * @param responseMode
	 * @param message
	 * @throws BDUnknownException
	 * @throws BDParameterException
	 *             void
	 */
	public void sendSMSCmdBDV21(String receiveAddress, int commType,
			EncodeMode encodeMode, String responseMode, String message)
			throws BDUnknownException, BDParameterException {
		sendBDCmdToService(
				BDSendCommand.CCTXA.getWhat(),
				getSMSCmdBDV21(receiveAddress, commType, encodeMode,
						responseMode, message));
	}

	/**
	 * 
	 * act :发送RMO命令
	 * 
	 * @param cmd
	 * @param switchMode
	 * @param timeFreq
	 * @throws BDUnknownException
	 * @throws BDParameterException
	 *             void
	 */
	public  void sendRMOCmdBDV21(String cmd, int switchMode,
			int timeFreq) throws BDUnknownException, BDParameterException {

		sendBDCmdToService(BDSendCommand.CCRMO.getWhat(),
				getRMOCmdBDV21(cmd, switchMode, timeFreq));
	}
}
