/* Stand-in for Firebase Instance ID's FirebaseInstanceId (not served here): a random token, fixed per instance. */
package com.google.firebase.iid;

import java.security.SecureRandom;

public class FirebaseInstanceId {

    private static final String TOKEN_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_-";
    private static FirebaseInstanceId instance;

    private String token;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /** 152 chars with a ':' at index 11; made once, then always the same. */
    public synchronized String getToken() {
        if (token == null) {
            SecureRandom random = new SecureRandom();
            char[] chars = new char[152];
            for (int i = 0; i < chars.length; i++) {
                chars[i] = TOKEN_CHARS.charAt(random.nextInt(TOKEN_CHARS.length()));
            }
            chars[11] = ':';
            token = new String(chars);
        }
        return token;
    }
}
