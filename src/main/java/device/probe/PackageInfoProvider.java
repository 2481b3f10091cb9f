/*
 * Looks up which package installed the app, asking the PackageManager through the stored Context
 * on every call to getInstallerName.
 */
package device.probe;

import android.content.Context;

/**
 * Reads the installer of this app from the PackageManager.
 */
public final class PackageInfoProvider {
    public final Context context;

    public PackageInfoProvider(Context context) {
        this.context = context;
    }

    /**
     * Null when the app was not installed through an installer the platform knows.
     */
    @SuppressWarnings("deprecation")
    public String getInstallerName() {
        try {
            // The platform throws IllegalArgumentException when the package name isn't installed;
            // the catch folds that case into the same null as an unknown installer.
            return this.context.getPackageManager().getInstallerPackageName(this.context.getPackageName());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
