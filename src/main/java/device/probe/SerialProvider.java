/*
 * Static helpers that each fetch this app's PackageInfo anew. The first signature is the basis for
 * both the SHA-256 hash and the X.509 certificate, and every failure turns into null rather than
 * an exception.
 */
package device.probe;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Reads this app's signing certificate and build number from the PackageManager.
 */
public final class SerialProvider {
    private SerialProvider() {
    }

    @SuppressWarnings("deprecation")
    public static Signature getSignature(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is used, so an app signed by several keys is judged by that
            // one alone; when there is none, the result is null.
            return info.signatures == null || info.signatures.length == 0 ? null : info.signatures[0];
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The Base64 SHA-256 of the signing certificate; null when there is none.
     */
    public static String getSigningHash(Context context) {
        Signature signature = getSignature(context);
        try {
            // Example: a signature whose bytes are 01 02 hashes to 32 bytes, which encode as 44
            // Base64 characters; NO_WRAP keeps out a trailing newline.
            return signature == null ? null
                    : Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(signature.toByteArray()), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The signing certificate as X.509; null when there is none or it doesn't parse.
     */
    public static X509Certificate getCertificate(Context context) {
        Signature signature = getSignature(context);
        try {
            return signature == null ? null : (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
        } catch (CertificateException e) {
            return null;
        }
    }

    /**
     * The app's build number (its version code), which AppData keeps as its build id.
     */
    @SuppressWarnings("deprecation")
    public static String getTeamId(Context context) {
        try {
            // versionCode is an int, so a build numbered 7 comes back as the text "7".
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
