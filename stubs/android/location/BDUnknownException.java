// Stand-in for the device framework's Beidou exception for unexpected failures (see BDEventListener).
package android.location;

public class BDUnknownException extends Exception {
	public BDUnknownException(String message, Throwable cause) {
		super(message, cause);
	}
}
