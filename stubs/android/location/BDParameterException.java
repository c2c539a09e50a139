// Stand-in for the device framework's Beidou parameter exception (see BDEventListener).
package android.location;

public class BDParameterException extends Exception {
	public BDParameterException(String message) {
		super(message);
	}
}
