package j.f0;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the outside charset holder that HashedStore reads: the UTF-8 Charset.
 */
public final class d_2 {
    public static final Charset a = StandardCharsets.UTF_8;

    private d_2() {
    }
}
