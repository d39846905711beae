package app.bluetooth.error;

// the error BluetoothProfileSubscription emits when getProfileProxy refuses (the class is lost).
public final class ProfileProxyException extends RuntimeException {
}
