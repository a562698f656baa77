/*
 * Builds FourPillars from the birth input's year, month, day and hour exactly as given, with no
 * calendar conversion here.
 */
package app.calendar2;

import app.bazi.FourPillars;
import app.birth.BirthInput;
import app.factory.ResultMapper;

public class DateConverter
        implements ResultMapper<FourPillars, BirthInput> {
    @Override
    public FourPillars map(BirthInput input) {
        return new FourPillars(
                input.getYear(),
                input.getMonth(),
                input.getDay(),
                input.getHour()
        );
    }
}
