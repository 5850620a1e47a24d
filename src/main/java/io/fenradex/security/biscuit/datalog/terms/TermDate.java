/*
 * Holds a date term as an OffsetDateTime and prints it with the Datalog date format; TermConverter
 * exchanges it with the library as epoch seconds.
 */
package io.fenradex.security.biscuit.datalog.terms;

import io.fenradex.security.biscuit.datalog.DatalogConstants;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;

public class TermDate extends DatalogTerm
{
    //
    // Constants
    //

    public static final TermType TYPE = TermType.DATE;

    /**
     * The constructor truncates to seconds before moving to UTC, so 12:30:15.750 at offset +02:00
     * is stored as 10:30:15 at UTC.
     */
    private final OffsetDateTime _value;

    //
    // -- Constructor ------------------------------
    //

    public TermDate(
            OffsetDateTime value
    )
    {
        // Seconds only, normalized to UTC.
        _value = value
                .truncatedTo(ChronoUnit.SECONDS)
                .toInstant()
                .atOffset(ZoneOffset.UTC);
    }

    public OffsetDateTime value()
    {
        return _value;
    }

    @Override
    public TermType type()
    {
        return TYPE;
    }

    @Override
    public String print()
    {
        return _value.format(DatalogConstants.DATALOG_DATE_FORMAT);
    }
}
