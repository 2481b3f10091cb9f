/*
 * Holds a required path and an optional exceptions array, which may be null, with equals, hashCode
 * and toString built over both.
 */
package device.probe;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class PathRule {
    public final String[] exceptions;
    public final String path;

    public PathRule(String path, String[] exceptions) {
        // Fails at once on a null path. hashCode below relies on this, since it calls
        // path.hashCode() without a check.
        Intrinsics.checkNotNullParameter(path, XorStringDecoder.xorStringDecryptHex("E2F89AE4"));
        this.path = path;
        this.exceptions = exceptions;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PathRule)) {
            return false;
        } else {
            PathRule rule = (PathRule) other;
            if (!Intrinsics.areEqual(this.path, rule.path)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.exceptions, rule.exceptions);
            }
        }
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier mix: null exceptions add 0, and otherwise Arrays.hashCode adds a
        // value computed from the array's contents.
        return this.path.hashCode() * 31 + (this.exceptions == null ? 0 : Arrays.hashCode(this.exceptions));
    }

    @Override
    public String toString() {
        return XorStringDecoder.xorStringDecryptHex("DCEB98F107B9FE05017AA1E34370") + this.path + XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("A0B981E00EBEEF41")) + Arrays.toString(this.exceptions) + ')';
    }

}
