// Stand-in for the device framework's Beidou short message (see BDEventListener): what a $BDTXR
// sentence carries. Serializable, since it travels in an Intent extra.
package android.location;

import java.io.Serializable;

public class BDMessageInfo implements Serializable {
	private String mUserAddress;
	private int msgCharset;
	private int msgType;
	private String mSendTime;
	private byte[] message;

	public String getmUserAddress() { return mUserAddress; }
	public void setmUserAddress(String mUserAddress) { this.mUserAddress = mUserAddress; }
	public int getMsgCharset() { return msgCharset; }
	public void setMsgCharset(int msgCharset) { this.msgCharset = msgCharset; }
	public int getMsgType() { return msgType; }
	public void setMsgType(int msgType) { this.msgType = msgType; }
	public String getmSendTime() { return mSendTime; }
	public void setmSendTime(String mSendTime) { this.mSendTime = mSendTime; }
	public byte[] getMessage() { return message; }
	public void setMessage(byte[] message) { this.message = message; }
}
