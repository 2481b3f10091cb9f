/*
 * Holds a constant only; the private constructor keeps it from being instantiated.
 */
package device.probe;

/**
 * The placeholder that ReportPayload may write.
 */
public final class EmptyConstants {
    public static final String placeholder = "";

    private EmptyConstants() {
    }
}
