package app.billing;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a purchase's signature: the purchase data must be signed (SHA1withRSA) by the private
 * key that matches the app's Base64-encoded X.509 public key.
 */
public final class PurchaseVerifier {
    private PurchaseVerifier() {
    }

    /**
     * Returns true only for a signature that matches the data; missing data or signature gives
     * false.
     *
     * @throws IOException when the public key can't be read
     */
    public static boolean verify(String base64PublicKey, String signedData, String signature)
            throws IOException {
        // Checked before the key is parsed, so empty data or an empty signature returns false even
        // when the key is unreadable.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        PublicKey key;
        try {
            byte[] encodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encodedKey));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // Only a bad key is an error; a bad or malformed signature below just returns false.
            throw new IOException("Invalid public key", e);
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            // A signature that isn't valid Base64 throws IllegalArgumentException, caught below as
            // a failed check.
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }
}
