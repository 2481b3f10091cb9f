/*
 * Holds a named X509Certificate and writes it into a findings object as subject, issuer and hex
 * serial; equals and hashCode compare the name and the certificate together.
 */
package device.probe;

import java.security.cert.X509Certificate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A certificate found by a check, written as its subject, issuer and serial number.
 */
public final class CertificateDescriptor implements JsonSink {
    public final String name;
    public final X509Certificate certificate;

    public CertificateDescriptor(String name, X509Certificate certificate) {
        this.name = name;
        this.certificate = certificate;
    }

    @Override
    public void write(JSONObject json) throws JSONException {
        JSONObject cert = new JSONObject();
        cert.put("subject", this.certificate.getSubjectX500Principal().getName());
        cert.put("issuer", this.certificate.getIssuerX500Principal().getName());
        // The serial is written in base 16 without leading zeros, e.g. 255 becomes "ff".
        cert.put("serial", this.certificate.getSerialNumber().toString(16));
        // accumulate turns a second certificate under the same name into a JSON array instead of
        // replacing the first.
        json.accumulate(this.name, cert);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CertificateDescriptor && this.name.equals(((CertificateDescriptor) other).name)
                && this.certificate.equals(((CertificateDescriptor) other).certificate);
    }

    @Override
    public int hashCode() {
        return this.name.hashCode() * 31 + this.certificate.hashCode();
    }
}
