/*
 * Declares a chainable step that attaches Tink Parameters to a class.
 */
package crypto.factory;

import com.google.crypto.tink.Parameters;

public interface ParameterBuilder {

    ParameterBuilder with(Class paramClass, Parameters params);

}
