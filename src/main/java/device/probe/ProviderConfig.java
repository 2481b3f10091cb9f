package device.probe;

/**
 * How a BaseKeyStore makes and checks its key: algorithm, size in bytes, purposes, the alias of its
 * entry (also given as the block mode) and the padding.
 */
public final class ProviderConfig {
    public final String algorithm;
    public final int limit;
    public final int level;
    public final String alias;
    public final String suffix;

    public ProviderConfig(String algorithm, int limit, int level, String alias, String suffix) {
        this.algorithm = algorithm;
        this.limit = limit;
        this.level = level;
        this.alias = alias;
        this.suffix = suffix;
    }

    public String getAlgorithm() {
        return this.algorithm;
    }

    public int getLimit() {
        return this.limit;
    }

    public int getLevel() {
        return this.level;
    }

    public String getAlias() {
        return this.alias;
    }

    public String getSuffix() {
        return this.suffix;
    }
}
