package mac;

/**
 * Stand-in for the MAC primitive type that crypto.cmac.AesCmacImpl implements: no served library
 * has a type that fits it, and AesCmacImpl calls none of its members.
 */
public interface MacPrimitive {
}
