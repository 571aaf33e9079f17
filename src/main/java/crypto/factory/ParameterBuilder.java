package crypto.factory;

import params.Parameters;

public interface ParameterBuilder {

    /**
     * Returns a ParameterBuilder so calls can be chained; paramClass is a raw Class.
     */
    ParameterBuilder with(Class paramClass, Parameters params);

}
