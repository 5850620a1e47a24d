/*
 * Wraps a byte array as a Datalog term; print renders it as the bytes prefix followed by the hex
 * text produced by the biscuit Utils helper.
 */
package io.fenradex.security.biscuit.datalog.terms;

import com.clevercloud.biscuit.token.builder.Utils;

import io.fenradex.security.biscuit.datalog.DatalogConstants;

public class TermBytes extends DatalogTerm
{
    //
    // -- Constants --------------------------------
    //

    public static final TermType TYPE = TermType.BYTES;

    //
    // -- Member data ------------------------------
    //

    private final byte[] _value;

    //
    // -- Constructor ------------------------------
    //

    public TermBytes(
            byte[] value
    )
    {
        // The array is kept by reference, so later changes to it, or to the array returned by
        // value(), alter this term.
        _value = value;
    }

    public byte[] value()
    {
        return _value;
    }

    //
    // DatalogTerm methods
    //

    @Override
    public TermType type()
    {
        return TYPE;
    }

    @Override
    public String print()
    {
        return DatalogConstants.BYTES_PREFIX + Utils.byteArrayToHexString(_value);
    }
}
