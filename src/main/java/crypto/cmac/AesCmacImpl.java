package crypto.cmac;

import fips.FipsUtil;

import mac.MacKey;
import mac.MacPrimitive;

import java.security.GeneralSecurityException;

public final class AesCmacImpl implements MacPrimitive {

    private static final FipsUtil.Compatibility notFipsAlgorithm = FipsUtil.Compatibility.ALGORITHM_NOT_FIPS;
    private final MacKey delegate;

    /**
     * Construction fails with GeneralSecurityException whenever non-FIPS algorithms are not
     * allowed, so no instance exists in FIPS mode.
     */
    public AesCmacImpl(final MacKey key) throws GeneralSecurityException {
        if (!notFipsAlgorithm.isCompatible()) {
            throw new GeneralSecurityException("Can not use AES-CMAC in FIPS-mode.");
        }
        delegate = key;
    }

}
