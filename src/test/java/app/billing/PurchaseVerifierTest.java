/*
 * Signs purchase data with a freshly generated RSA key pair and checks that verify accepts that
 * signature. It also checks that verify rejects changed data, another key's signature, an
 * undecodable signature and an empty one, and throws on an unreadable public key.
 */
package app.billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class PurchaseVerifierTest {

    private static String sign(KeyPair keys, String data) throws Exception {
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP output has no line breaks, and verify decodes it with the DEFAULT flag.
        return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
    }

    @Test
    public void acceptsOnlyAPurchaseSignedWithTheKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        KeyPair otherKeys = generator.generateKeyPair();
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        String purchase = "{\"productId\":\"kombucha.premium.yearly.subscription\",\"purchaseState\":0}";
        String signature = sign(keys, purchase);

        assertTrue(PurchaseVerifier.verify(publicKey, purchase, signature));
        assertFalse(PurchaseVerifier.verify(publicKey, purchase.replace("\"purchaseState\":0", "\"purchaseState\":1"), signature));
        // A valid signature made with another key must fail against this public key.
        assertFalse(PurchaseVerifier.verify(publicKey, purchase, sign(otherKeys, purchase)));
        assertFalse(PurchaseVerifier.verify(publicKey, purchase, "not a signature"));
        // An empty signature returns false before the key is read.
        assertFalse(PurchaseVerifier.verify(publicKey, purchase, ""));
        // This key string can't be turned into a public key, so verify wraps the failure in
        // IOException.
        assertThrows(IOException.class, () -> PurchaseVerifier.verify("bm90IGEga2V5", purchase, signature));
    }
}
