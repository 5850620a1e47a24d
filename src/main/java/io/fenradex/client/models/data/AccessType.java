/*
 * Lists four access levels, each carrying the lowercase string stored in its public Value field.
 */
package io.fenradex.client.models.data;

public enum AccessType {

  PERMISSIONED("permissioned"),
  PUBLIC_READ("public_read"),
  PUBLIC_APPEND("public_append"),
  PUBLIC_WRITE("public_write");

  public final String Value;

  AccessType(String value) {
    Value = value;
  }

}
