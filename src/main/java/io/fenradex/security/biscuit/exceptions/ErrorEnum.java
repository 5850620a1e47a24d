/*
 * Common contract that lets BaseBiscuitException format a message from any error enum.
 */
package io.fenradex.security.biscuit.exceptions;

public interface ErrorEnum {
    String description();
}
