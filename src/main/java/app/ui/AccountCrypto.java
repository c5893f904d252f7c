/*
 * Keeps per-name passwords in the Android AccountManager and encrypts or decrypts strings with AES
 * in CBC mode. The account methods work on accounts whose type is the app's package name, and
 * findAccount is the lookup they share. encrypt and decrypt both pass the text key through padKey,
 * so decryption needs the same key text and the IV that encrypt returned.
 */
package app.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.pair.NonNullPair;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AccountCrypto {

    /**
     * Clears the password of each of this app's accounts but keeps the accounts; a failure is
     * printed and swallowed, so accounts after a failing one keep their passwords.
     */
    public static void clearPasswords(@NonNull Context context) {
        String accountType = context.getPackageName();
        AccountManager am = AccountManager.get(context);
        try {
            Account[] accounts = am.getAccountsByType(accountType);
            for (Account account : accounts) {
                am.clearPassword(account);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @NonNull
    public static String decrypt(@NonNull String src, @NonNull String key, @NonNull String iv) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The key text must match the one given to encrypt, since padKey maps it to the same 32
        // characters.
        Key K = buildKey(padKey(key));
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        c.init(Cipher.DECRYPT_MODE, K, new IvParameterSpec(Base64.decode(iv, Base64.DEFAULT)));
        return new String(c.doFinal(Base64.decode(src, Base64.DEFAULT)), "utf-8");
    }

    @NonNull
    public static NonNullPair<String, String> encrypt(@NonNull String src, @NonNull String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Key K = buildKey(padKey(key));
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        // With no IV given, the cipher makes a random one, which getIV reads back below.
        c.init(Cipher.ENCRYPT_MODE, K);
        byte[] encrypted = c.doFinal(src.getBytes("utf-8"));
        byte[] iv = c.getIV();
        // First element is the Base64 ciphertext, second the Base64 IV; decrypt needs both.
        return new NonNullPair<>(Base64.encodeToString(encrypted, Base64.DEFAULT), Base64.encodeToString(iv, Base64.DEFAULT));
    }

    /**
     * First account of this app's type with an equal name, or null; AccountManager exceptions
     * propagate to the caller.
     */
    @Nullable
    private static Account findAccount(@NonNull Context context, @NonNull String name) {
        String accountType = context.getPackageName();
        AccountManager am = AccountManager.get(context);

        Account[] accounts = am.getAccountsByType(accountType);

        for (Account account : accounts) {
            if (CoreUtils.objectsEqual(account.name, name)) {
                return account;
            }
        }

        return null;
    }

    /**
     * Null when the account is missing, its password is empty, or the lookup throws.
     */
    @Nullable
    public static String getPassword(@NonNull Context context, @NonNull String name) {
        AccountManager am = AccountManager.get(context);
        try {
            Account account = findAccount(context, name);
            if (account != null) {
                String password = am.getPassword(account);
                if (!CoreUtils.isEmpty(password)) {
                    return password;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return null;
    }

    /**
     * The default charset turns padKey's 32 characters into a 32-byte key only when each character
     * encodes to one byte.
     */
    private static Key buildKey(@NonNull String key) {
        return new SecretKeySpec(key.getBytes(), "AES/CBC/PKCS5PADDING");
    }

    // repeats the key until it is 32 characters long, or uses 32 spaces for an empty key
    @NonNull
    private static String padKey(@NonNull String key) {
        StringBuilder res = new StringBuilder();
        // Example for "abc": ten copies fill 30 characters, then k is min(3, 2), so "ab" ends it
        // at 32; a key longer than 32 characters is cut to its first 32.
        if (key.length() == 0) {
            for (int i = 0; i < 32; i++) {
                res.append(" ");
            }
        } else {
            int len = key.length();
            for (int i = 0; i < 32; i += len) {
                int k = Math.min(len, 32 - i);
                res.append(key.substring(0, k));
            }
        }

        return res.toString();
    }

    /**
     * Adds an account with this password if none has the name, else replaces its password;
     * failures propagate to the caller.
     */
    public static void storePassword(@NonNull Context context, @NonNull String name, @NonNull String password) {
        String accountType = context.getPackageName();

        AccountManager am = AccountManager.get(context);
        Account account = findAccount(context, name);
        if (account == null) {
            Account newAccount = new Account(name, accountType);
            am.addAccountExplicitly(newAccount, password, null);
        } else {
            am.setPassword(account, password);
        }
    }
}
