/*
 * Wraps a MAC key as a MacPrimitive and refuses to be built when AES-CMAC is not allowed under
 * Tink's FIPS setting.
 */
package crypto.cmac;

import com.google.crypto.tink.config.internal.TinkFipsUtil;

import com.google.crypto.tink.mac.MacKey;
import mac.MacPrimitive;

import java.security.GeneralSecurityException;

public final class AesCmacImpl implements MacPrimitive {

    private static final TinkFipsUtil.AlgorithmFipsCompatibility notFipsAlgorithm = TinkFipsUtil.AlgorithmFipsCompatibility.ALGORITHM_NOT_FIPS;
    private final MacKey key;

    public AesCmacImpl(final MacKey key) throws GeneralSecurityException {
        // ALGORITHM_NOT_FIPS reports itself incompatible when Tink runs restricted to FIPS
        // algorithms, so the constructor throws before storing the key.
        if (!notFipsAlgorithm.isCompatible()) {
            throw new GeneralSecurityException("Can not use AES-CMAC in FIPS-mode.");
        }
        this.key = key;
    }

}
