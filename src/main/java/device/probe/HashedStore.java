/*
 * Wraps RandomNamePrefs so that keys are stored under a Base64 digest of their text instead of the
 * text itself. The constructor hands the parent a decoded store name plus legacyNames, then
 * deletes one file under the app data directory and removes one hashed entry, in that order, so
 * both steps run against a parent that is already set up. putValue always hashes its key, while
 * reads try the hashed key first and fall back to the plain key, so entries written under plain
 * keys stay readable. containsKey reuses that read path and so sees both forms.
 */
package device.probe;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import kotlin.text.Charsets;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

public class HashedStore extends RandomNamePrefs {
  /**
   * Thirty-six decoded names handed to the parent constructor along with the store name; they are
   * filled in the static block, so they are ready before any constructor runs.
   */
  public static final String[] legacyNames;

  static {
    // Decodes the same hex that the constructor later passes as the store name.
    XorStringDecoder.xorStringDecryptHex("CDD1B5E90B9CD3305A5E85DC622CDAF33E0E0732C9ED3BC629B5DBB070363FB6F5EA8FD42784E24D4A66F8B3");
    XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("D8F89BF207A8D52F79"));

    legacyNames = new String[] {
      XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("EFF69AB0")),
      XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("CFF69AB0")),
      XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("EFD69AB0")),
      XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("CFD69AB0")),
      XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("EFF6BAB0")),
      XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("CFF6BAB0")),
      XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("EFD6BAB0")),
      XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("CFD6BAB0")),
      XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("CFD6BAB0")),
      XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("EFF69AB3")),
      XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("CFF69AB3")),
      XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("EFD69AB3")),
      XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("CFD69AB3")),
      XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("EFF6BAB3")),
      XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("CFF6BAB3")),
      XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("EFD6BAB3")),
      XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("CFD6BAB3")),
      XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("CFD6BAB3")),
      XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("EFF69AB2")),
      XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("CFF69AB2")),
      XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("EFD69AB2")),
      XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("CFD69AB2")),
      XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("EFF6BAB2")),
      XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("CFF6BAB2")),
      XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("EFD6BAB2")),
      XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("CFD6BAB2")),
      XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("CFD6BAB2")),
      XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("EFF69AB5")),
      XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("CFF69AB5")),
      XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("EFD69AB5")),
      XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("CFD69AB5")),
      XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("EFF6BAB5")),
      XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("CFF6BAB5")),
      XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("EFD6BAB5")),
      XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("CFD6BAB5")),
      XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("CFD6BAB5"))
    };
  }

  public HashedStore(Context ctx) {
    super(
      ctx,
      XorStringDecoder.xorStringDecryptHex("CDD1B5E90B9CD3305A5E85DC622CDAF33E0E0732C9ED3BC629B5DBB070363FB6F5EA8FD42784E24D4A66F8B3"),
      legacyNames
    );
    // Runs after super(...) returns, because a Java constructor must call super first. The file
    // removal is attempted on each construction, and a missing file is simply skipped.
    this.deleteLegacyFile(ctx);
    // The removal goes through base64Hash, so it targets the hashed form of the decoded key, not
    // the plain one.
    this.removeValue(base64Hash(XorStringDecoder.xorStringDecryptHex("C4F884E907AFD5114073B2EF5228FC")));
  }

  /**
   * With Base64.NO_WRAP the result has no line break. Any failure returns raw unchanged,
   * and the entry then lives under the plain key.
   */
  public static String base64Hash(String raw) {
    try {
      MessageDigest md = MessageDigest.getInstance(XorStringDecoder.xorStringDecryptHex("DFD1B6AC50FEBC"));
      byte[] digest = md.digest(raw.getBytes(Charsets.UTF_8));
      return Base64.encodeToString(digest, Base64.NO_WRAP);
    } catch (Exception e) {
      // A null raw reaches here through the NullPointerException from getBytes, so null in gives
      // null out; an unavailable digest algorithm also lands here.
      return raw;
    }
  }

  @Override
  public void putValue(String key, String rawValue) {
    // If hashing fails this becomes a plain-key write, which the fallback in getStoredString still
    // finds.
    String hashedKey = base64Hash(key);
    super.putValue(hashedKey, rawValue);
  }

  @Override
  public boolean containsKey(String key) {
    // Goes through the overridden getStoredString, so a key counts as present under either its
    // hashed or its plain form.
    String value = this.getStoredString(key);
    return value != null;
  }

  @Override
  public String getStoredString(String key) {
    String hashedKey = base64Hash(key);
    // The hashed form wins whenever it exists, and a plain entry with the same key is then not
    // consulted.
    if (this.prefs.contains(hashedKey)) {
      return super.getStoredString(hashedKey);
    } else {
      return super.getStoredString(key);
    }
  }

  public final void deleteLegacyFile(final Context context) {
    try {
      // This is the parent of getFilesDir, so the file sits in the app's data directory beside
      // files/ rather than inside it.
      String filesDir = context.getFilesDir().getParent();
      String libPath = XorStringDecoder.xorStringDecryptHex("D8F89BF207A8D52F79") + XorStringDecoder.xorStringDecryptHex("A2E19AED");
      File legacyFile = new File(filesDir + dirSeparator + libPath);
      if (legacyFile.exists()) {
        // From API 26, Files.delete throws on failure and the catch below handles it. Earlier
        // versions get a false return from File.delete, which is handled in place. Both cases use
        // code -7774.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          Files.delete(legacyFile.toPath());
        } else {
          if (!legacyFile.delete()) {
            new SecurityCheckException(
              -7774,
              XorStringDecoder.xorStringDecryptHex("CFF682ED06A5AD080970A5E24339FDEB21252175CFCF1AE3798FFFEB64786F86E5F592")
            );
          }
        }
      }
    } catch (Exception e) {
      new SecurityCheckException(
        -7774,
        XorStringDecoder.xorStringDecryptHex("C9E194E412BFE3134734A4FB5424F6AC6E2629319FCD0DE07A98E8E0697E2A93ACEB92EC0DBDEB1007"),
        e
      );
    }
  }
}
