/*
 * Device facts: build fingerprint, serial number, and emulator and debuggable flags.
 */
package device.probe;

public interface SystemState {
    String getFingerprint();

    String getSerial();

    boolean isEmulator();

    boolean isDebuggable();
}
