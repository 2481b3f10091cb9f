/*
 * Holds the host app's identity, built once from a package name, an AppIdentifiers source, a build
 * identifier and a signer hash. The constructor substitutes defaults so the package-name and
 * trusted-installer arrays are never null. It then derives the primary package from the resolved
 * package-name list.
 */
package device.probe;

public class AppData {
    public final String[] installers;

    public final String signerHash;

    public final String packageName;

    public final String[] packageNames;

    public final String[] trustedInstallers;

    public final String primaryPackage;

    public final String buildId;

    public AppData(String packageName, AppIdentifiers appIdentifiers, String buildId, String signerHash) {
        this.packageName = packageName;
        // Unlike the two arrays below, installers is stored as given and may be null; AppInfoJson
        // checks for that before reading it.
        this.installers = appIdentifiers.getInstallers();
        this.buildId = buildId;
        // A null list falls back to a one-element array holding packageName, so getPrimaryPackage
        // then returns that same name.
        this.packageNames = appIdentifiers.getPackageNames() == null ? new String[]{packageName} : appIdentifiers.getPackageNames();
        this.trustedInstallers = appIdentifiers.getTrustedInstallers() == null ? new String[0] : appIdentifiers.getTrustedInstallers();
        this.signerHash = signerHash;
        // An empty but non-null list from the identifiers source still yields packageName here;
        // otherwise the first listed name wins.
        this.primaryPackage = this.packageNames.length > 0 ? this.packageNames[0] : packageName;
    }

    public String[] getInstallers() {
        return this.installers;
    }

    public String[] getPackageNames() {
        return this.packageNames;
    }

    public String[] getTrustedInstallers() {
        return this.trustedInstallers;
    }

    public String getSignerHash() {
        return this.signerHash;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getPrimaryPackage() {
        return this.primaryPackage;
    }

    public String getBuildId() {
        return this.buildId;
    }
}
