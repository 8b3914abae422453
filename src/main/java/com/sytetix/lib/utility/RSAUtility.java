package com.sytetix.lib.utility;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of the card details with the public key the gateway hands out per order.
 */
public class RSAUtility {

	/**
	 * Encrypts plainText (UTF-8) with RSA and PKCS#1 v1.5 padding under publicKey, which is the
	 * Base64 text of an X.509 SubjectPublicKeyInfo key as the gateway's RSA key URL returns it
	 * (whitespace in it is skipped). Returns the cipher text as one line of Base64.
	 */
	public static String encrypt(String plainText, String publicKey) throws Exception {
		byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// PKCS#1 v1.5 caps plainText at the key's byte length minus 11, for example 245 bytes for
		// a 2048-bit key. Longer text throws.
		return Base64.encodeToString(cipher.doFinal(plainText.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
