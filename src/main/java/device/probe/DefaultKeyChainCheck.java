/*
 * SecurityVerifier whose check passes when KeyChainCheck reports the algorithm as bound; the
 * no-argument constructor supplies a fresh KeyChainCheck.
 */
package device.probe;

public class DefaultKeyChainCheck implements SecurityVerifier {
    public final KeyChainCheck keyChainCheck;

    public DefaultKeyChainCheck(KeyChainCheck keyChainCheck) {
        this.keyChainCheck = keyChainCheck;
    }

    public DefaultKeyChainCheck() {
        this(new KeyChainCheck());
    }

    @Override
    public boolean check() {
        return this.keyChainCheck.isBound();
    }
}
