/*
 * Packs each FlagKeys value into one int at the bit of its ordinal, e.g. STATE_FLAG (ordinal 3) is
 * the value 8; locking keeps concurrent writers from losing each other's bits.
 */
package device.probe;

/**
 * The flag mask that the caller makes and keeps; every check writes its flags into the same one.
 */
public final class BitMask {
    public int bits;

    public synchronized void writeFlag(FlagKeys key, boolean value) {
        int bit = 1 << key.ordinal();
        this.bits = value ? this.bits | bit : this.bits & ~bit;
    }

    public synchronized boolean readFlag(FlagKeys key) {
        return (this.bits & (1 << key.ordinal())) != 0;
    }
}
