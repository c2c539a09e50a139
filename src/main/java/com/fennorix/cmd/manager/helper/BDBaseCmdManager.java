/*
 * Parses comma-separated response sentences from a receiver into entity objects, passes them to
 * registered listeners, and builds outgoing command packets. Listeners are kept in static per-type
 * lists, so every instance and subclass shares one registry. A caller registers listeners with
 * addBDEventListener, then parses an incoming sentence with a doParse method and passes the result
 * to the matching notify method. Each parser skips field 0, reads fields from index 1, and drops
 * the text after '*' in the last field it reads. The get...Cmd methods join their arguments into a
 * comma-separated payload and hand it to Utils together with a BDSendCommand name.
 */
package com.fennorix.cmd.manager.helper;

import android.location.BDBeam;
import android.location.BDEventListener;
import android.location.BDEventListener.AutoDestroyListener;
import android.location.BDEventListener.BDBeamStatusListener;
import android.location.BDEventListener.BDFKIListener;
import android.location.BDEventListener.BDKLTListener;
import android.location.BDEventListener.BDLocReportListener;
import android.location.BDEventListener.BDLocationListener;
import android.location.BDEventListener.LocalInfoListener;
import android.location.BDEventListener.ManagerInfoListener;
import android.location.BDEventListener.OutputTimeListener;
import android.location.BDEventListener.VersionListener;
import android.location.BDEventListener.ZeroInfoListener;
import android.location.BDEventListener.ZhiHuiListener;
import android.location.BDLocation;
import android.location.BDLocationReport;
import android.location.BDMessageInfo;
import android.location.BDParameterException;
import android.location.BDUnknownException;
import android.location.CardInfo;
import android.text.TextUtils;
import android.util.Log;

import com.fennorix.cmd.manager.entity.BDSendCommand;
import com.fennorix.cmd.manager.entity.EncodeMode;
import com.fennorix.cmd.manager.listener.BDCmdTimeOutListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Only subclasses or code in this package can create an instance because the constructor is
 * protected. All listener state is static, so instances differ only in which instance methods they
 * call.
 */
public class BDBaseCmdManager {
	protected static final String TAG = "BDCmdManager";

	/**
	 * Each listener is added to only one of these lists: the first one whose type it matches,
	 * following the order of the instanceof chains below. A notify method calls only the listeners
	 * in its own list.
	 */
	private static ArrayList<BDLocationListener> mBDLocationListeners = new ArrayList<BDLocationListener>();
	private static ArrayList<VersionListener> mVersionListeners = new ArrayList<VersionListener>();
	private static ArrayList<BDKLTListener> mBDKLTListeners = new ArrayList<BDKLTListener>();
	private static ArrayList<ZhiHuiListener> mZhiHuiListeners = new ArrayList<ZhiHuiListener>();
	private static ArrayList<BDFKIListener> mBDFKIListeners = new ArrayList<BDFKIListener>();
	private static ArrayList<OutputTimeListener> mOutputTimeListeners = new ArrayList<OutputTimeListener>();
	private static ArrayList<LocalInfoListener> mLocalInfoListeners = new ArrayList<LocalInfoListener>();
	private static ArrayList<ManagerInfoListener> mManagerInfoListeners = new ArrayList<ManagerInfoListener>();
	private static ArrayList<BDBeamStatusListener> mBDBeamStatusListeners = new ArrayList<BDBeamStatusListener>();
	private static ArrayList<BDLocReportListener> mBDLocReportListeners = new ArrayList<BDLocReportListener>();
	private static ArrayList<ZeroInfoListener> mZeroInfoListeners = new ArrayList<ZeroInfoListener>();
	private static ArrayList<AutoDestroyListener> mAutoDestroyListeners = new ArrayList<AutoDestroyListener>();
	private static ArrayList<BDCmdTimeOutListener> mBDCmdTimeOutListeners = new ArrayList<BDCmdTimeOutListener>();

	/**
	 * 添加多个BDCmdListener
	 * 
	 * @param listeners
	 * @throws BDUnknownException
	 */
	public void addBDEventListener(BDEventListener... listeners) throws BDUnknownException {

		// This logs the array reference, not its contents. The loop below logs each element.
		Log.i(TAG, "addBDEventListener(listeners = " + listeners + ")...");
		try {
			for (int i = 0; i < listeners.length; i++) {
				Log.i(TAG, "listener[" + i + "]=" + listeners[i]);
				// A listener is skipped if any list already holds it, so the same listener added
				// twice is registered once. contains compares with equals, so a listener whose
				// equals matches another registered one is skipped too.
				if (!mBDLocationListeners.contains(listeners[i]) && !mVersionListeners.contains(listeners[i])
						&& !mBDKLTListeners.contains(listeners[i]) && !mZhiHuiListeners.contains(listeners[i])
						&& !mBDFKIListeners.contains(listeners[i])
						&& !mOutputTimeListeners.contains(listeners[i])
						&& !mLocalInfoListeners.contains(listeners[i])
						&& !mManagerInfoListeners.contains(listeners[i])
						&& !mBDBeamStatusListeners.contains(listeners[i])
						&& !mBDLocReportListeners.contains(listeners[i])
						&& !mZeroInfoListeners.contains(listeners[i])
						&& !mAutoDestroyListeners.contains(listeners[i])
						&& !mBDCmdTimeOutListeners.contains(listeners[i])) {

					// 已添加过的listener忽略，不重复添加
					if (listeners[i] instanceof BDLocationListener) {
						// The branch order decides where a listener that implements more than one
						// of these interfaces is stored. For example, one that is both a
						// BDLocationListener and a VersionListener goes only into
						// mBDLocationListeners.
						mBDLocationListeners.add((BDLocationListener) listeners[i]);
					}
					else if (listeners[i] instanceof VersionListener) {
						mVersionListeners.add((VersionListener) listeners[i]);
					}
					else if (listeners[i] instanceof BDKLTListener) {
						mBDKLTListeners.add((BDKLTListener) listeners[i]);
					}
					else if (listeners[i] instanceof ZhiHuiListener) {
						mZhiHuiListeners.add((ZhiHuiListener) listeners[i]);
					}
					else if (listeners[i] instanceof BDFKIListener) {
						mBDFKIListeners.add((BDFKIListener) listeners[i]);
					}
					else if (listeners[i] instanceof OutputTimeListener) {
						mOutputTimeListeners.add((OutputTimeListener) listeners[i]);
					}
					else if (listeners[i] instanceof LocalInfoListener) {
						mLocalInfoListeners.add((LocalInfoListener) listeners[i]);
					}
					else if (listeners[i] instanceof ManagerInfoListener) {
						mManagerInfoListeners.add((ManagerInfoListener) listeners[i]);
					}
					else if (listeners[i] instanceof BDBeamStatusListener) {
						mBDBeamStatusListeners.add((BDBeamStatusListener) listeners[i]);
					}
					else if (listeners[i] instanceof BDLocReportListener) {
						mBDLocReportListeners.add((BDLocReportListener) listeners[i]);
					}
					else if (listeners[i] instanceof ZeroInfoListener) {
						mZeroInfoListeners.add((ZeroInfoListener) listeners[i]);
					}
					else if (listeners[i] instanceof AutoDestroyListener) {
						mAutoDestroyListeners.add((AutoDestroyListener) listeners[i]);
					}
					else if (listeners[i] instanceof BDCmdTimeOutListener) {
						mBDCmdTimeOutListeners.add((BDCmdTimeOutListener) listeners[i]);
					} else {
						// A null element or an unknown listener type reaches this branch. The
						// catch below wraps the exception as BDUnknownException. Listeners earlier
						// in the same array stay registered.
						Log.i(TAG,
								"android.location.BDParameterException: addBDEventListener() lister does not exist!");
						throw new BDParameterException(
								"android.location.BDParameterException: addBDEventListener() lister does not exist!");
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "eandroid.location.BDUnknownException:addBDEventListener()", e);
			// Every failure, including a null array and the parameter error above, reaches the
			// caller as BDUnknownException with the original exception as its cause.
			throw new BDUnknownException("eandroid.location.BDUnknownException:addBDEventListener()", e);
		}
	}

	/**
	 * 删除多个BDCmdListener
	 * 
	 * @param listeners
	 * @throws BDUnknownException
	 */
	public void removeBDEventListener(BDEventListener... listeners) throws BDUnknownException {

		try {
			for (int i = 0; i < listeners.length; i++) {
				// The listener is removed only from the list its first matching type selects,
				// which matches where addBDEventListener stored it. Removing a listener that is
				// not registered does nothing. A null element falls to the else branch and is
				// reported as BDUnknownException.
				if (listeners[i] instanceof BDLocationListener) {
					mBDLocationListeners.remove(listeners[i]);
				} else if (listeners[i] instanceof VersionListener) {
					mVersionListeners.remove(listeners[i]);
				} else if (listeners[i] instanceof BDKLTListener) {
					mBDKLTListeners.remove(listeners[i]);
				} else if (listeners[i] instanceof ZhiHuiListener) {
					mZhiHuiListeners.remove(listeners[i]);
				} else if (listeners[i] instanceof BDFKIListener) {
					mBDFKIListeners.remove(listeners[i]);
				} else if (listeners[i] instanceof OutputTimeListener) {
					mOutputTimeListeners.remove(listeners[i]);
				} else if (listeners[i] instanceof LocalInfoListener) {
					mLocalInfoListeners.remove(listeners[i]);
				} else if (listeners[i] instanceof ManagerInfoListener) {
					mManagerInfoListeners.remove(listeners[i]);
				} else if (listeners[i] instanceof BDBeamStatusListener) {
					mBDBeamStatusListeners.remove(listeners[i]);
				} else if (listeners[i] instanceof BDLocReportListener) {
					mBDLocReportListeners.remove(listeners[i]);
				} else if (listeners[i] instanceof ZeroInfoListener) {
					mZeroInfoListeners.remove(listeners[i]);
				} else if (listeners[i] instanceof AutoDestroyListener) {
					mAutoDestroyListeners.remove(listeners[i]);
				} else if (listeners[i] instanceof BDCmdTimeOutListener) {
					mBDCmdTimeOutListeners.remove(listeners[i]);
				} else {
					Log.i(TAG,
							"android.location.BDParameterException: removeBDEventListener() lister does not exist!");
					throw new BDParameterException(
							"android.location.BDParameterException: removeBDEventListener() lister does not exist!");
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "eandroid.location.BDUnknownException:removeBDEventListener()", e);
			throw new BDUnknownException("eandroid.location.BDUnknownException:removeBDEventListener()", e);
		}
	}

	protected BDBaseCmdManager() {
	}

	/**
	 * 解析卡基本信息
	 * 
	 * @param cmd
	 * @return
	 */
	public static CardInfo doParseCardInfo(String cmd) {
		// The method returns an empty CardInfo when the input is empty or has fewer than 9 comma
		// fields. Fields 5 and 6 go through Integer.valueOf, so a non-numeric value there throws
		// NumberFormatException to the caller.
		CardInfo cardInfo = new CardInfo();
		if (TextUtils.isEmpty(cmd))
			return cardInfo;
		String[] cardInfos = cmd.split(",");
		if (cardInfos.length < 9)
			return cardInfo;

		cardInfo.setCardAddress(cardInfos[1]);
		cardInfo.setSerialNum(cardInfos[2]);
		cardInfo.setBroadCastAddress(cardInfos[3]);
		cardInfo.setCardType(cardInfos[4]);
		cardInfo.setSericeFeq(Integer.valueOf(cardInfos[5]));
		cardInfo.setCommLevel(Integer.valueOf(cardInfos[6]));
		cardInfo.setCheckEncryption(cardInfos[7]);

		// split takes a regex, so '*' must be escaped. For a last field of "3*5A", the subordinate
		// count is 3.
		String SubordinatesNums[] = cardInfos[8].split("\\*");
		cardInfo.setSubordinatesNum(Integer.valueOf(SubordinatesNums[0]));
		Log.i(TAG, cardInfos[1] + "," + cardInfos[2] + "," + cardInfos[3] + "," + cardInfos[4] + "," + cardInfos[5]
				+ "," + cardInfos[6] + "," + cardInfos[7] + "," + cardInfos[8]);
		return cardInfo;
	}

	/**
	 * 解析卡身形码
	 * 
	 * @param cmd
	 * @return
	 */
	public static BDBeam doParseBDBeam(String cmd) {
		// At least 13 comma fields are needed. String.split drops trailing empty fields, so a
		// sentence that ends in several empty fields can fall below 13 and return an empty BDBeam.
		BDBeam mBDBeam = new BDBeam();
		if (TextUtils.isEmpty(cmd))
			return mBDBeam;
		String[] beams = cmd.split(",");
		if (beams.length < 13)
			return mBDBeam;
		// An empty beam or time-lag field defaults to 1 rather than 0.
		int responseBeamId = (beams[1] == null || "".equals(beams[1])) ? 1 : Integer.valueOf(beams[1]);// 响应波束编号，当前数值≥1
		mBDBeam.setResponseBeamId(responseBeamId);
		int mTimeLagId = (beams[2] == null || "".equals(beams[2])) ? 1 : Integer.valueOf(beams[2]);// 本波束时滞编号，当前位置取值≥1
		mBDBeam.setTimeLagId(mTimeLagId);
		int[] beamWaves = new int[10];// 波束形态数据
		// Fields 3 to 12 map in order to beamWaves[0] to beamWaves[9]. An empty field becomes 0.
		beamWaves[0] = "".equals(beams[3]) ? 0 : Integer.valueOf(beams[3]);// 单元
		beamWaves[1] = "".equals(beams[4]) ? 0 : Integer.valueOf(beams[4]);
		beamWaves[2] = "".equals(beams[5]) ? 0 : Integer.valueOf(beams[5]);
		beamWaves[3] = "".equals(beams[6]) ? 0 : Integer.valueOf(beams[6]);
		beamWaves[4] = "".equals(beams[7]) ? 0 : Integer.valueOf(beams[7]);
		beamWaves[5] = "".equals(beams[8]) ? 0 : Integer.valueOf(beams[8]);
		beamWaves[6] = "".equals(beams[9]) ? 0 : Integer.valueOf(beams[9]);
		beamWaves[7] = "".equals(beams[10]) ? 0 : Integer.valueOf(beams[10]);
		beamWaves[8] = "".equals(beams[11]) ? 0 : Integer.valueOf(beams[11]);
		// The last beam field carries the '*' suffix. For example, "7*3C" becomes 7.
		String beam12 = beams[12].split("\\*")[0];
		beamWaves[9] = "".equals(beam12) ? 0 : Integer.valueOf(beam12);
		mBDBeam.setBeamWaves(beamWaves);

		// This builds a log line only. The result already holds beamWaves.
		String str = "";
		for (int i = 0; i < beamWaves.length; i++) {
			str += beamWaves[i] + ",";
		}
		Log.i(TAG, "beamWaves=" + str);
		return mBDBeam;
	}

	/**
	 * 解析卡定位卫星数据
	 * 
	 * @param cmd
	 * @return
	 */
	public static BDLocation doParseBDLocation(String cmd) {
		// At least 16 comma fields are needed, otherwise an empty BDLocation is returned.
		BDLocation location = new BDLocation();
		if (TextUtils.isEmpty(cmd)) {
			return location;
		}
		String[] locStrInfo = cmd.split(",");
		if (locStrInfo.length < 16) {
			return location;
		}

		// Integer.valueOf and the Double.valueOf calls below throw NumberFormatException on empty
		// or non-numeric text, for example a blank latitude. This method does not catch it.
		int locType = Integer.valueOf(locStrInfo[1]);
		String userId = locStrInfo[2];
		String locTime = locStrInfo[3];
		String lat = locStrInfo[4];
		String latDir = locStrInfo[5];
		String lon = locStrInfo[6];
		String lonDir = locStrInfo[7];
		String height = locStrInfo[8];
		String heightUnit = locStrInfo[9];
		String heightDev = locStrInfo[10];
		String heightDevUnit = locStrInfo[11];
		String precision = locStrInfo[12];
		String immediate = locStrInfo[13];
		String multiValue = locStrInfo[14];
		String heightType = locStrInfo[15].split("\\*")[0];
		location.setUserAddress(userId);
		location.setMsgType(locType);
		// The time string is assigned straight to the field, unchanged.
		location.mLocationTime = locTime;
		location.setLongitude(Double.valueOf(lon));
		location.setLongitudeDir(lonDir);
		location.setLatitude(Double.valueOf(lat));
		location.setLatitudeDir(latDir);
		location.setEarthHeight(Double.valueOf(height));
		location.setEarthHeightUnit(heightUnit);
		location.setHeightExcepiton(Double.valueOf(heightDev));
		location.setHeightExceptionUnit(heightDevUnit);
		location.setImmediateFlag(immediate);
		location.setMultiValue(multiValue);
		location.setAccuracy(Integer.valueOf(precision));
		location.setHeightTypePrompt(heightType);

		return location;
	}

	/**
	 * Returns field 2 without its '*' suffix, or "" for empty or short input. For example,
	 * "X,a,123*FF" gives "123". notifyManagerInfoListener ignores that "".
	 */
	public static String doParseManager(String cmd) {
		if (TextUtils.isEmpty(cmd)) {
			return "";
		}
		String[] managerInfoBox = cmd.split(",");
		if (managerInfoBox.length < 3) {
			return "";
		}
		String[] managers = managerInfoBox[2].split("\\*");
		return managers[0];
	}

	/**
	 * 文本(发送、接收)，文本接收：bytes[5]对应的后面的还是byte[]
	 * 
	 * @param bytes
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static BDMessageInfo doParseBDMessage(byte[] bytes, int num) throws UnsupportedEncodingException {
		// num is the count of valid bytes in the buffer. It must lie between 2 and bytes.length,
		// otherwise an empty BDMessageInfo is returned.
		if (bytes == null || num < 2 || num > bytes.length) {
			return new BDMessageInfo();
		}
		// The text form leaves out the last two bytes and is used only to split out the header
		// fields. The message body of non-hex charsets is taken from the raw bytes below.
		String smsCmd = new String(bytes, 0, num - 2, "GBK");
		Log.i("TEST", "==========>" + smsCmd);
		for (int i = 0; i < num; i++) {
			Log.i("TEST", "====>" + bytes[i]);
		}
		BDMessageInfo mBDMessageInfo = new BDMessageInfo();

		char mChar;
		String smsContent = "";
		String[] results;
		results = smsCmd.split(",");
		if (results.length < 6) {
			return mBDMessageInfo;
		}
		String title = results[1];
		String from = results[2];
		String charset = results[3];
		String time = results[4];
		String msgStrContentTemp = "";
		String msgStrContent = "";
		int mCharIndex = 0;
		int i = 0;
		int j = 0;
		int count = 0;
		// During the loop, mCharIndex is already p+1 while bytes[p] is examined, and bytes[0] is
		// examined twice. So j ends as the index just after the fifth comma. count ends as the
		// number of non-comma bytes from there up to '*'. For example, with "$A,1,2,3,4,hi*", the
		// fifth comma is at index 10, so j is 11 and count is 2.
		mChar = (char) bytes[mCharIndex];
		while (mChar != '*' && mCharIndex < num) {

			if (mChar == ',') {
				i++;
			}
			if (i == 5) {
				if (mChar == ',') {
					j = mCharIndex;

				} else {
					count++;
				}
			}
			mChar = (char) bytes[mCharIndex];
			mCharIndex++;
		}
		// Charset 2 carries hex text. The first two characters of field 5 are dropped and the rest
		// is hex-decoded and read as GBK. This mirrors the MIX branch of getSMSCmdBDV21, which
		// puts one prefix byte before hex encoding. A non-numeric charset field throws
		// NumberFormatException here.
		if (Integer.valueOf(charset) == 2) {
			String msg = results[5].split("\\*")[0];
			msgStrContentTemp = msg.length() > 2 ? msg.substring(2) : "";

			byte[] bytes1 = Utils.hexStringToBytes(msgStrContentTemp);

			msgStrContentTemp = bytes1 == null ? "" : new String(bytes1, "GBK");
			smsContent = msgStrContentTemp;
		} else {// 通过GBK解码
			// The other charsets copy the raw bytes from j. The length is clamped to the range 0
			// to num-j, so the copy never passes the valid bytes. This works even when the body
			// holds bytes that would not survive the String split.
			byte[] msgContent = new byte[Math.max(0, Math.min(count, num - j))];
			System.arraycopy(bytes, j, msgContent, 0, msgContent.length);

			msgStrContent = new String(msgContent, "GBK");
			smsContent = msgStrContent;
		}

		Log.i("TEST", "================>msg =" + smsContent);

		mBDMessageInfo.setmUserAddress(from);
		mBDMessageInfo.setMsgCharset(Integer.valueOf(charset));
		mBDMessageInfo.setMsgType(Integer.valueOf(title));
		mBDMessageInfo.setmSendTime(time);
		// The decoded text is stored again as GBK bytes, so both branches give callers GBK-encoded
		// content.
		mBDMessageInfo.setMessage(smsContent.getBytes("GBK"));

		return mBDMessageInfo;

	}

	/**
	 * 解析北斗上报数据
	 * 
	 * @param cmd
	 * @return
	 */
	public static BDLocationReport doParseBDLocationReport(String cmd) {
		// At least 11 comma fields are needed. The field order here matches what
		// getLocationReport1CmdBDV21 writes.
		BDLocationReport report = new BDLocationReport();
		if (TextUtils.isEmpty(cmd))
			return report;
		String[] reportInfos = cmd.split(",");
		if (reportInfos.length < 11)
			return report;

		report.setMsgType(Integer.valueOf(reportInfos[1]));
		// An empty report frequency becomes 0. The other numeric fields still throw
		// NumberFormatException when they are empty.
		if (reportInfos[2].isEmpty()) {
			report.setReportFeq(0);
		} else {
			report.setReportFeq(Integer.valueOf(reportInfos[2]));
		}
		report.setUserAddress(reportInfos[3]);
		report.setReportTime(reportInfos[4]);
		report.setLatitude(Double.valueOf(reportInfos[5]));
		report.setLatitudeDir(reportInfos[6]);
		report.setLongitude(Double.valueOf(reportInfos[7]));
		report.setLongitudeDir(reportInfos[8]);
		report.setHeight(Double.valueOf(reportInfos[9]));
		report.setHeightUnit(reportInfos[10].split("\\*")[0]);

		return report;
	}

	/**
	 * Turns "key,value,key,value" text into a map. For example, "1, 30,2,45" gives {1=30, 2=45}. A
	 * key that appears again overwrites the earlier value. isDigitsOnly accepts digit strings that
	 * are too long for Integer or Long, and those make valueOf throw NumberFormatException.
	 */
	public static Map<Integer, Long> doParseTimeOut(String cmd) {
		Map<Integer, Long> map = new HashMap<Integer, Long>();
		if (TextUtils.isEmpty(cmd)) {
			return map;
		}
		// Spaces are removed first, so " 30" counts as digits-only.
		cmd = cmd.replaceAll(" ", "");// 去掉所有空格
		String[] cmdArr = cmd.split(",");
		Integer key = null;
		Long value = null;
		// An odd field count returns an empty map. A pair whose key or value is not all digits is skipped.
		if (cmdArr.length % 2 == 0) {
			for (int i = 0; i < cmdArr.length / 2; i++) {
				String s1 = cmdArr[i * 2];
				String s2 = cmdArr[i * 2 + 1];
				if (!TextUtils.isEmpty(s1) && TextUtils.isDigitsOnly(s1)) {
					key = Integer.valueOf(s1);
					if (!TextUtils.isEmpty(s2) && TextUtils.isDigitsOnly(s2)) {
						value = Long.valueOf(s2);
						map.put(key, value);
					}
				}

			}

		}
		return map;
	}

	/**
	 * 通知BDCmdTimeOutListener回调
	 * 
	 * @param map
	 */
	public static void notifyBDTimeOutListeners(Map<Integer, Long> map) {
		// A null map is ignored, but an empty map is still delivered. Listeners are called in
		// registration order on the caller's thread. If one listener throws, the rest are not
		// called.
		if (map == null)
			return;
		if (mBDCmdTimeOutListeners != null) {
			for (BDCmdTimeOutListener mBDCmdTimeOutListener : mBDCmdTimeOutListeners) {
				mBDCmdTimeOutListener.onTimeOut(map);
			}
		} else {
			Log.i(TAG, "mBDCmdTimeOutListeners is null!");
		}
	}

	/**
	 * 通知BDLocReportListener回调
	 * 
	 * @param report
	 */
	public static void notifyBDLocReportListeners(BDLocationReport report) {
		// A null report is ignored. Each registered BDLocReportListener gets the same instance.
		if (report == null) {
			return;
		}
		if (mBDLocReportListeners != null) {
			for (BDLocReportListener mBDLocReportListener : mBDLocReportListeners) {
				mBDLocReportListener.onLocReport(report);
			}
		} else {
			Log.i(TAG, "mManagerInfoListeners is null!");
		}
	}

	/**
	 * 通知ManagerInfoListener回调
	 * 
	 * @param manager
	 */
	public static void notifyManagerInfoListener(String manager) {
		// An empty string is ignored, which covers the "" that doParseManager returns for bad
		// input.
		if (TextUtils.isEmpty(manager)) {
			return;
		}
		if (mManagerInfoListeners != null) {
			for (ManagerInfoListener mManagerInfoListener : mManagerInfoListeners) {
				mManagerInfoListener.onManagerInfo(manager);
			}
		} else {
			Log.i(TAG, "mManagerInfoListeners is null!");
		}
	}

	/**
	 * 通知BDFKIListener回调
	 * 
	 * @param cmd
	 */
	public static void notifyBDFKIListeners(String cmd) {
		// The sentence is parsed before any listener is called, even if the list is empty. Fewer
		// than 5 fields returns without a callback. Exactly 5 fields means there is no send-prompt
		// field, so field 4 is the wait time. With 6 or more fields, field 4 is the prompt and
		// field 5 is the wait time.
		if (mBDFKIListeners != null) {
			String[] results = cmd.split(",");
			if (results.length < 5) {
				return;
			}
			String cmdName = results[1];
			String cmdStatus = results[2];
			String freqStatus = results[3];
			String sendPrompt = "";
			int waitTime = 0;
			if (results.length == 5) {// 无发送提示字段
				waitTime = Integer.valueOf(results[4].split("\\*")[0]);
			} else {
				sendPrompt = results[4];
				waitTime = Integer.valueOf(results[5].split("\\*")[0]);
			}
			Log.i(TAG,
					"cmdName=" + cmdName + ", cmdStatus=" + cmdStatus + ", freqStatus=" + freqStatus + ",sendPrompt="
							+ sendPrompt + ", waitTime=" + waitTime);
			for (BDFKIListener mBDFKIListener : mBDFKIListeners) {
				// Y calls onCmd(true). For N, a wait time above 0 wins over the prompt codes 1, 2
				// and 3, and any other case calls onCmd(false). Any other status calls no
				// listener. For example, "X,CCTXA,N,Y,0,5*AB" calls onTime(5).
				if ("Y".equals(cmdStatus)) {// 成功
					mBDFKIListener.onCmd(cmdName, true);
				} else if ("N".equals(cmdStatus)) {// 失败
					if (waitTime > 0) {// 频度过高提示时间
						mBDFKIListener.onTime(waitTime);
					} else if ("1".equals(sendPrompt)) {// 设置卡处于系统启动状态，命令不能执行
						mBDFKIListener.onSystemLauncher();
					} else if ("2".equals(sendPrompt)) {// 卡为省电模式，命令无法执行
						mBDFKIListener.onPower();
					} else if ("3".equals(sendPrompt)) {// 卡为静默模式，命令无法执行
						mBDFKIListener.onSilence();
					} else {
						mBDFKIListener.onCmd(cmdName, false);
					}
				}
			}
		} else {
			Log.i(TAG, "FKIListeners is null!");
		}
	}

	/**
	 * 通知BDLoactionListener回调
	 * 
	 * @param location
	 */
	public static void notifyBDLocationListeners(BDLocation location) {
		if (location == null)
			return;
		// With no listeners this does nothing. Otherwise each listener gets the same BDLocation.
		if (mBDLocationListeners != null && !mBDLocationListeners.isEmpty()) {
			for (BDLocationListener bdLocationListener : mBDLocationListeners) {
				bdLocationListener.onLocationChange(location);
			}
		}
	}

	/**
	 * 通知BeamStatusListener回调
	 * 
	 * @param bdBeam
	 */
	public static void notifyBDBeamStatusListeners(BDBeam bdBeam) {
		if (bdBeam == null)
			return;
		if (mBDBeamStatusListeners != null && !mBDBeamStatusListeners.isEmpty()) {
			for (BDBeamStatusListener bdBeamStatusListener : mBDBeamStatusListeners) {
				bdBeamStatusListener.onBeamStatus(bdBeam);
			}
		}
	}

	/**
	 * 通知LocalInfoListener回调
	 * 
	 * @param cardInfo
	 */
	public static void notifyLocalInfoListeners(CardInfo cardInfo) {
		if (cardInfo == null)
			return;
		// The log runs before the empty-list check, so it appears even with no listeners.
		Log.i("TEST", "============================>notifyLocalInfoListeners , cardInfo =" + cardInfo);
		if (mLocalInfoListeners != null && !mLocalInfoListeners.isEmpty()) {
			for (LocalInfoListener localInfoListener : mLocalInfoListeners) {
				localInfoListener.onCardInfo(cardInfo);
			}
		}
	}

	/***********************************************************************/

	/**
	 * 封包【北斗2.1】获取卡信息指令
	 * 
	 * @param type
	 *            类型
	 * @param frameNo
	 *            帧号
	 * @return 完整输入指令
	 */
	public static byte[] getCardInfoCmdBDV21(int type, int frameNo) {
		// The payload is "type,frameNo", for example "0,1" for type 0 and frame 1. The command
		// name is passed separately for Utils to frame.
		StringBuffer sb = new StringBuffer();
		sb.append(type).append(",").append(frameNo);
		return Utils.bd2SendPackage(BDSendCommand.CCICA.get$Cmd(), sb.toString());
	}

	/**
	 * 封包【北斗2.1】设置北斗定位卫星格式数据:此命令用于设置接收机北斗1/2/3定位卫星数据的输出语句及格式。
	 * 
	 * @param isImmediate
	 *            立即服务标识。true时为“A”，false时为“V”
	 * @param heightType
	 *            高程指示类型
	 * @param heightFlag
	 *            高度标识；只接受“H”或“L”
	 * @param heightValue
	 *            测站高值
	 * @param txValue
	 *            天线高值
	 * @param frequency
	 *            服务频度，每100毫秒为1个频度，取值范围大于0；
	 * @return
	 * @throws BDUnknownException
	 */
	public byte[] getLocationInfoReqCmdBDV21(boolean isImmediate, int heightType, String heightFlag, double heightValue,
			double txValue, int frequency) throws BDUnknownException {

		byte[] packet = null;
		try {
			boolean isHeight = false;
			// A null heightFlag throws NullPointerException here. A value other than "H" or "L"
			// throws BDParameterException. The catch below rethrows both as BDUnknownException.
			if (heightFlag.equals("H")) {
				isHeight = true;
			} else if (heightFlag.equals("L")) {
				isHeight = false;
			} else {
				throw new BDParameterException(
						"BDParameterException: sendLocationInfoReqCmdBDV21() 'String heightFlag' exception");
			}

			/** 大气压 **/
			double atmosphericPressure = 0;
			/** 温度 **/
			double temperatureValue = 0;

			StringBuffer sb = new StringBuffer();
			// The user address is fixed at seven zeros. Pressure and temperature are always 0 and
			// are written as "0.0".
			String locUserAddress = "0000000";
			// 立即服务标识
			String immediate = isImmediate ? "A" : "V";
			sb.append(locUserAddress).append(",").append(immediate).append(",").append(heightType).append(",")
					.append(heightFlag).append(",");
			// Cases 1 and 2 fall through into case 3. Types 1 and 2 therefore always zero
			// heightValue. Type 3 zeroes it only for "H". Type 0 zeroes heightValue for "H" and
			// txValue for "L". Any other type keeps both values.
			switch (heightType) {
			case 0:
				if (isHeight) {
					heightValue = 0;
				} else {
					txValue = 0;
				}
				break;
			case 1:
				heightValue = 0;
			case 2:
				heightValue = 0;
			case 3:
				if (isHeight) {
					heightValue = 0;
				}
				break;
			default:
				break;
			}

			// A zero value is written as "0", and other values use the double's text. For example,
			// isImmediate true, type 0, "L", height 12.5, tx 3 and frequency 10 give
			// "0000000,A,0,L,12.5,0,0.0,0.0,10".
			sb.append(heightValue == 0 ? "0" : heightValue).append(",").append(txValue == 0 ? "0" : txValue).append(",")
					.append(atmosphericPressure).append(",").append(temperatureValue).append(",")
					.append(frequency);
			packet = Utils.bd2SendPackage(BDSendCommand.CCDWA.get$Cmd(), sb.toString());
		} catch (Exception e) {
			Log.e(TAG, "BDUnknownException:sendBD21LocationInfo()", e);
			throw new BDUnknownException("BDUnknownException:sendBD21LocationInfo", e);
		}

		return packet;
	}

	/**
	 * 封包【北斗2.1】北斗数传模块位置报告上报:此命令用于向北斗数传模块发送需要上报的位置信息。
	 * 
	 * @param userAddress
	 *            接收方地址，取值0-4294967295
	 * @param heightFlag
	 *            天线高和测站高标识
	 * @param antennaHeight
	 *            天线高/测站高值
	 * @param frequency
	 *            服务频度，取值0-4294967295
	 * @return
	 * @throws BDParameterException
	 * @throws BDUnknownException
	 */
	public byte[] getLocationReport2CmdBDV21(String userAddress, String heightFlag, double antennaHeight, int frequency)
			throws BDParameterException, BDUnknownException {
		byte[] packet = null;
		// These checks are outside the try, so an empty address or flag reaches the caller as
		// BDParameterException and is not wrapped. Only a failure while packing becomes
		// BDUnknownException.
		if (userAddress == null || userAddress.equals("")) {
			throw new BDParameterException(
					"BDParameterException: sendLocationReport2CmdBDV21() 'String userAddress' parameter exception");
		} else if (heightFlag == null || heightFlag.equals("")) {
			throw new BDParameterException(
					"BDParameterException: sendLocationReport2CmdBDV21() 'String heightFlag' parameter exception");
		}

		try {
			StringBuffer sb = new StringBuffer();
			// For example, "0123456", "H", 1.5 and 60 give "0123456,H,1.5,60".
			sb.append(userAddress).append(",").append(heightFlag).append(",").append(antennaHeight).append(",")
					.append(frequency);
			packet = Utils.bd2SendPackage(BDSendCommand.CCWBA.get$Cmd(), sb.toString());
		} catch (Exception e) {
			Log.e(TAG, "android.location.BDUnknownException:sendLocationReport2CmdBDV21()", e);
			throw new BDUnknownException("android.location.BDUnknownException:sendLocationReport2CmdBDV21()", e);
		}
		return packet;

	}

	/**
	 * 封包【北斗2.1】北斗数传模块位置报告上报:此命令用于向北斗数传模块发送需要上报的位置信息。
	 * 
	 * @param bdLocationReport
	 *            北斗数传模块，需要上报的位置信息具体参数见该Bean
	 * @return
	 * @throws BDParameterException
	 */
	public byte[] getLocationReport1CmdBDV21(BDLocationReport bdLocationReport) throws BDParameterException {
		// Only a null report is rejected. Null getter values are appended as "null", and a failure
		// in Utils is not wrapped.
		if (bdLocationReport == null) {
			throw new BDParameterException(
					"BDParameterException: sendLocationReport1CmdBDV21() 'BDLocationReport report' parameter exception");
		}
		StringBuffer sb = new StringBuffer();
		// Ten fields are written in the same order that doParseBDLocationReport reads fields 1 to
		// 10, so a parsed report can be sent again as it is.
		sb.append(bdLocationReport.getMsgType()).append(",").append(bdLocationReport.getReportFeq()).append(",")
				.append(bdLocationReport.getUserAddress()).append(",").append(bdLocationReport.getReportTime())
				.append(",").append(bdLocationReport.getLatitude()).append(",")
				.append(bdLocationReport.getLatitudeDir()).append(",").append(bdLocationReport.getLongitude())
				.append(",").append(bdLocationReport.getLongitudeDir()).append(",").append(bdLocationReport.getHeight())
				.append(",").append(bdLocationReport.getHeightUnit());
		return Utils.bd2SendPackage(BDSendCommand.CCWAA.get$Cmd(), sb.toString());

	}

	/**
	 * 封包【北斗2.1】发送短信:此命令用于发送短讯
	 * 
	 * @param receiveAddress
	 *            接收方地址，6位时前面补0
	 * @param commType
	 *            通信类型
	 * @param encodeMode
	 *            编码方式
	 * @param responsemode
	 *            回执方式，不能为空
	 * @param message
	 *            需要发送的短信
	 * @return
	 * @throws BDUnknownException
	 * @throws BDParameterException
	 */
	public byte[] getSMSCmdBDV21(String receiveAddress, int commType, EncodeMode encodeMode, String responsemode,
			String message) throws BDUnknownException, BDParameterException {

		byte[] packet = null;
		// The checks run in the order address, response mode, message. The first one that fails
		// decides the exception.
		if (receiveAddress == null || receiveAddress.equals("")) {
			throw new BDParameterException(
					"BDParameterException: sendSMSCmdBDV21() 'String receiveAddress' parameter exception");
		} else if (responsemode == null || responsemode.equals("")) {
			throw new BDParameterException(
					"BDParameterException: sendSMSCmdBDV21() ' String responsemode' parameter exception");
		} else if (message == null || message.equals("")) {
			throw new BDParameterException(
					"BDParameterException: sendSMSCmdBDV21() 'String message' parameter exception");
		}

		// Only 6-character addresses are padded. For example, "123456" becomes "0123456", and
		// other lengths pass through unchanged.
		if (receiveAddress.length() == 6) {
			receiveAddress = "0" + receiveAddress;
		}
		byte[] mBytes = null;
		try {
			StringBuffer cmd = new StringBuffer();
			// Unlike the other builders, this header includes the command name itself and ends
			// with a comma. The message bytes are appended separately by bd2SendSMSPackage so that
			// GBK content is not re-encoded. A null encodeMode throws here and is wrapped as
			// BDUnknownException.
			cmd.append(BDSendCommand.CCTXA.get$Cmd()).append(",").append(receiveAddress).append(",").append(commType)
					.append(",").append(encodeMode.getValue()).append(",");
			switch (encodeMode) {
			// NUMBER falls through to CHINESE_CHAR, so both send the message as plain GBK bytes.
			case NUMBER:

			case CHINESE_CHAR:
				mBytes = message.getBytes("GBK");// 直接用GBK编码发送
				break;
			case MIX:
				// MIX puts the byte 0xA4 before the GBK bytes, hex-encodes the result, and sends
				// that hex text. doParseBDMessage reverses this for charset 2 by dropping the
				// first two characters.
				byte[] mixContent = message.getBytes("GBK");
				mBytes = new byte[1 + mixContent.length];
				mBytes[0] = (byte) 0xA4;
				System.arraycopy(mixContent, 0, mBytes, 1, mixContent.length);

				String str = Utils.bytesToHexString2(mBytes);
				mBytes = str.getBytes("GBK");

				break;

			// Any other mode leaves mBytes null when it reaches bd2SendSMSPackage.
			default:
				break;
			}

			packet = Utils.bd2SendSMSPackage(cmd.toString(), mBytes);// 短信内容以字节流byte[]形式单独拼接
		} catch (Exception e) {
			Log.e(TAG, "BDUnknownException:sendSMSCmdBDV21()", e);
			throw new BDUnknownException("BDUnknownException:sendSMSCmdBDV21()", e);
		}

		return packet;

	}

	/**
	 * 封包【北斗2.1】切换接收机模式:此命令用于切换接收机模式。
	 * 
	 * @param responseCardAddress
	 *            接收方地址，取值为整数0-$938BF7FF
	 * @param switchMode
	 *            用户机操作命令需求 1 开机 2 关机 3 待命 4 省电
	 * @param timeFreq
	 *            需要切换状态等待的时间，单位为秒
	 * @return
	 * @throws BDParameterException
	 * @throws BDUnknownException
	 */
	public byte[] getRMOCmdBDV21(String responseCardAddress, int switchMode, int timeFreq)
			throws BDParameterException, BDUnknownException {
		// Only the address and switchMode are checked. timeFreq goes into the payload as it is.
		// For example, "0123456", 2 and 30 give "0123456,2,30". These checks are outside the try,
		// so they reach the caller as BDParameterException.
		if (responseCardAddress == null || "".equals(responseCardAddress)) {
			throw new BDParameterException(
					"BDParameterException: sendRMOCmdBDV21() 'String cmd' is null or empty parameter exception！");
		} else if (switchMode != 1// 开机
				&& switchMode != 2// 关机
				&& switchMode != 3// 待命
				&& switchMode != 4) {// 省电
			throw new BDParameterException(
					"BDParameterException: sendRMOCmdBDV21() 'int switchMode' value is error!");
		}

		try {
			return Utils.bd2SendPackage(BDSendCommand.CCRMO.get$Cmd(),
					responseCardAddress + "," + switchMode + "," + timeFreq);
		} catch (Exception e) {
			// Any failure inside Utils.bd2SendPackage becomes BDUnknownException, with the
			// original exception kept as its cause.
			Log.e(TAG, "BDUnknownException:sendRMOCmdBDV21()", e);
			throw new BDUnknownException("BDUnknownException:sendRMOCmdBDV21()", e);
		}

	}

}
