// Stand-in for the device framework's Beidou card information (see BDEventListener): what a $BDICI
// sentence carries.
package android.location;

public class CardInfo {
	private String cardAddress;
	private String serialNum;
	private String broadCastAddress;
	private String cardType;
	private int sericeFeq;
	private int commLevel;
	private String checkEncryption;
	private int subordinatesNum;

	public String getCardAddress() { return cardAddress; }
	public void setCardAddress(String cardAddress) { this.cardAddress = cardAddress; }
	public String getSerialNum() { return serialNum; }
	public void setSerialNum(String serialNum) { this.serialNum = serialNum; }
	public String getBroadCastAddress() { return broadCastAddress; }
	public void setBroadCastAddress(String broadCastAddress) { this.broadCastAddress = broadCastAddress; }
	public String getCardType() { return cardType; }
	public void setCardType(String cardType) { this.cardType = cardType; }
	public int getSericeFeq() { return sericeFeq; }
	public void setSericeFeq(int sericeFeq) { this.sericeFeq = sericeFeq; }
	public int getCommLevel() { return commLevel; }
	public void setCommLevel(int commLevel) { this.commLevel = commLevel; }
	public String getCheckEncryption() { return checkEncryption; }
	public void setCheckEncryption(String checkEncryption) { this.checkEncryption = checkEncryption; }
	public int getSubordinatesNum() { return subordinatesNum; }
	public void setSubordinatesNum(int subordinatesNum) { this.subordinatesNum = subordinatesNum; }
}
