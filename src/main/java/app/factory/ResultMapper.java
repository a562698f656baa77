/*
 * Converts a BaziInput into a FourPillars result through a single mapping method.
 */
package app.factory;

import app.bazi.FourPillars;
import app.input.BaziInput;

public interface ResultMapper {
    FourPillars map(BaziInput d);
}
