/*
 * Source of installer and package-name lists; AppData accepts null for the last two.
 */
package device.probe;

public interface AppIdentifiers {
    String[] getInstallers();
    String[] getTrustedInstallers();
    String[] getPackageNames();
}
