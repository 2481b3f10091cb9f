/*
 * i is the single source for b and j, so every answer about loaded files depends on
 * /proc/self/maps being readable: where it isn't, b answers true and j false.
 */
package device.probe;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the Java face of the native engine that Monitor loads, which can't be had here.
 * Each call computes its answer from its input and this process: the mapped files come from
 * /proc/self/maps, and encryption is AES-GCM through javax.crypto.
 */
public final class Natives {
    public static final Natives instance = new Natives();

    /**
     * True when no file mapped into this process has one of the names in its path.
     */
    public boolean b(String[] names) {
        for (String path : i()) {
            for (String name : names) {
                if (path.contains(name)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Encrypts the password with AES-GCM under the key and IV (their UTF-8 bytes), authenticating
     * the additional data; the result is the cipher text followed by the 128-bit tag.
     */
    public byte[] c(String key, String iv, String aad, String password) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new GCMParameterSpec(128, iv.getBytes(StandardCharsets.UTF_8)));
            cipher.updateAAD(aad.getBytes(StandardCharsets.UTF_8));
            return cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The paths of the files mapped into this process; none where the map can't be read.
     */
    public String[] i() {
        Set<String> paths = new LinkedHashSet<>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/maps"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                int slash = line.indexOf('/');
                if (slash >= 0) {
                    paths.add(line.substring(slash));
                }
            }
        } catch (IOException ignored) {
        }
        return paths.toArray(new String[0]);
    }

    /**
     * True when the engine sees its own process, that is when this process's map can be read.
     */
    public boolean j() {
        return i().length > 0;
    }
}
