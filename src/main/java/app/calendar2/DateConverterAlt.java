/*
 * Builds FourPillars like DateConverter, except that the day comes from the input's lunar date
 * rather than its plain day field.
 */
package app.calendar2;

import app.bazi.FourPillars;
import app.birth.BirthInput;
import app.factory.ResultMapper;

public class DateConverterAlt
        implements ResultMapper<FourPillars, BirthInput> {
    @Override
    public FourPillars map(BirthInput input) {
        return new FourPillars(
                input.getYear(),
                input.getMonth(),
                input.getLunarDate().getDay(),
                input.getHour()
        );
    }
}
