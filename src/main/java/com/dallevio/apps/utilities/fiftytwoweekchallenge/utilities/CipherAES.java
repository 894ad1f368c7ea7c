package com.dallevio.apps.utilities.fiftytwoweekchallenge.utilities;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Ciphers the values kept in the shared preferences (the Firebase user id, the FCM token, the
 * purchase order) with AES, as Base64 text.
 */
public class CipherAES {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final byte[] PREFERENCES_KEY = "52weeksChallenge".getBytes(UTF8);
    /**
     * The publisher's in-app billing public key is not part of these sources, so it stays empty
     * and no purchase signature verifies.
     */
    private static final String BASE_KEY = "";

    public static String cipher(String value) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(PREFERENCES_KEY, "AES"));
        return Base64.encodeToString(cipher.doFinal(value.getBytes(UTF8)), Base64.NO_WRAP);
    }

    public static String decipher(String value) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(PREFERENCES_KEY, "AES"));
        return new String(cipher.doFinal(Base64.decode(value, Base64.NO_WRAP)), UTF8);
    }

    public static String getBaseKey() {
        return BASE_KEY;
    }
}
