// Stand-in for the device framework's Beidou position (see BDEventListener): what a $BDDWR
// sentence carries.
package android.location;

public class BDLocation {
	public String mLocationTime;
	private String userAddress;
	private int msgType;
	private double longitude;
	private String longitudeDir;
	private double latitude;
	private String latitudeDir;
	private double earthHeight;
	private String earthHeightUnit;
	private double heightExcepiton;
	private String heightExceptionUnit;
	private String immediateFlag;
	private String multiValue;
	private int accuracy;
	private String heightTypePrompt;

	public String getUserAddress() { return userAddress; }
	public void setUserAddress(String userAddress) { this.userAddress = userAddress; }
	public int getMsgType() { return msgType; }
	public void setMsgType(int msgType) { this.msgType = msgType; }
	public double getLongitude() { return longitude; }
	public void setLongitude(double longitude) { this.longitude = longitude; }
	public String getLongitudeDir() { return longitudeDir; }
	public void setLongitudeDir(String longitudeDir) { this.longitudeDir = longitudeDir; }
	public double getLatitude() { return latitude; }
	public void setLatitude(double latitude) { this.latitude = latitude; }
	public String getLatitudeDir() { return latitudeDir; }
	public void setLatitudeDir(String latitudeDir) { this.latitudeDir = latitudeDir; }
	public double getEarthHeight() { return earthHeight; }
	public void setEarthHeight(double earthHeight) { this.earthHeight = earthHeight; }
	public String getEarthHeightUnit() { return earthHeightUnit; }
	public void setEarthHeightUnit(String earthHeightUnit) { this.earthHeightUnit = earthHeightUnit; }
	public double getHeightExcepiton() { return heightExcepiton; }
	public void setHeightExcepiton(double heightExcepiton) { this.heightExcepiton = heightExcepiton; }
	public String getHeightExceptionUnit() { return heightExceptionUnit; }
	public void setHeightExceptionUnit(String heightExceptionUnit) { this.heightExceptionUnit = heightExceptionUnit; }
	public String getImmediateFlag() { return immediateFlag; }
	public void setImmediateFlag(String immediateFlag) { this.immediateFlag = immediateFlag; }
	public String getMultiValue() { return multiValue; }
	public void setMultiValue(String multiValue) { this.multiValue = multiValue; }
	public int getAccuracy() { return accuracy; }
	public void setAccuracy(int accuracy) { this.accuracy = accuracy; }
	public String getHeightTypePrompt() { return heightTypePrompt; }
	public void setHeightTypePrompt(String heightTypePrompt) { this.heightTypePrompt = heightTypePrompt; }
}
