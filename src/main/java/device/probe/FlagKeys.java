/*
 * Order matters: BitMask uses each ordinal as a bit number, so inserting a key shifts every later
 * flag's bit.
 */
package device.probe;

/**
 * The flags of the shared BitMask.
 */
public enum FlagKeys {
    REPORT_FLAG,
    PRIMARY_FLAG,
    SECONDARY_FLAG,
    /** The state of a CheckBase. */
    STATE_FLAG,
    /** The positive and negative outcomes of a ToggleBase. */
    POSITIVE_FLAG,
    NEGATIVE_FLAG
}
