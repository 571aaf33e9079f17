/*
 * Assembles the public key string from a formatted prefix plus two variants of one stored body.
 */
package app.billing;

import app.util.DataUtils;

public abstract class KeyProvider
{
    // Joins the prefix, the key body and a second copy of the body without the triple filler.
    static String getPublicKey() {
        StringBuilder filler = new StringBuilder();
        // getFiller returns "MIIB", so the filler is "MIIBMIIBMIIB"; the body ends with that same
        // run, so replace strips it (and any other occurrence) from the second copy while the
        // first copy keeps it.
        for (int i = 0; i < 3; i++) {
            filler.append(getFiller());
        }
        return DataUtils.formatKey("ABfdsfr9ID7fe") + getKeyBody() + getKeyBody().replace(filler.toString(), "");
    }

    private static String getKeyBody() {
        StringBuilder result = new StringBuilder("CgKCAQEAha2forR/R2rcTfyAKnGYbiXIAWYcuJWLLAOz+wXPMGtHi+XD4J9OxVTdLgHNHwPKarYn/kE6E2g5t79p9BdvE/wIFEatgwgWTTrwqeG4tIvH8MEbaVRuFMFjk9R4L3c5MlUhKvFewa6u4jfpDdNCrpwV6Z+rBpOLZ5kBFul/FWCwdNNgZ4SKU2bHCDfyiiqhLr4khpzkS5l5oy3o5r7I64kfgoX5UylRsVxZriky0mBELqAYUuEEeF3Bq9MtEoggpMh4UUf6+1cvlVdJe3PpGYfznhA1Nx37tPu3a7Ll0OoXlyImSone6r7DlSzHCM7VCS9ydW2xUH6GV3AGU7XgpwIDAQAB"
                + getFiller());

        result.append(getFiller());

        result.append(getFiller());

        return result.toString();
    }

    public static String getFiller() {
        return "MIIB";
    }
}
