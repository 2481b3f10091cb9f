/*
 * Declares a FlagSource getter and a write method that takes an int code with a String element.
 */
package device.probe;

public interface Writer {
    FlagSource getSink();
    void write(int code, String element);
}
