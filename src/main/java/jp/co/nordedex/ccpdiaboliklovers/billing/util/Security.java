/*
 * Checks purchase signatures with RSA. generatePublicKey turns a Base64 X.509 key into a PublicKey
 * once, and verify then checks a Base64 SHA1withRSA signature over the UTF-8 bytes of the signed
 * data with that key.
 */
package jp.co.nordedex.ccpdiaboliklovers.billing.util;

import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * 購入データの署名検証です。
 *
 */
public class Security {
	private static final String KEY_FACTORY_ALGORITHM = "RSA";
	private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

	/**
	 * Base64のX.509公開鍵からPublicKeyを生成します。
	 *
	 * @param encodedPublicKey Base64の公開鍵
	 * @return PublicKey
	 */
	public static PublicKey generatePublicKey(String encodedPublicKey) {
		try {
			byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
			return KeyFactory.getInstance(KEY_FACTORY_ALGORITHM).generatePublic(new X509EncodedKeySpec(decodedKey));
		} catch (Exception e) {
			// Any Base64 or key-spec error becomes an unchecked IllegalArgumentException, so a bad
			// key stops the caller at once instead of every later check failing quietly.
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * 署名を検証します。
	 *
	 * @param publicKey 公開鍵
	 * @param signedData 署名されたデータ
	 * @param signature Base64の署名
	 * @return 署名が正しい場合true
	 */
	public static boolean verify(PublicKey publicKey, String signedData, String signature) {
		try {
			Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
			sig.initVerify(publicKey);
			// The signed text is hashed as UTF-8, so it must be the exact purchase JSON string the
			// store signed; any changed character fails the check.
			sig.update(signedData.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			Log.e(Security.class.getSimpleName(), e.toString());
			return false;
		}
	}
}
