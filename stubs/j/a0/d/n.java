package j.a0.d;

import java.util.Objects;

/**
 * Stand-in for the outside null-check and equality helpers that PathRule calls.
 */
public final class n {
    private n() {
    }

    /**
     * Throws NullPointerException naming the parameter when the value is null.
     */
    public static void f(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static boolean a(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
