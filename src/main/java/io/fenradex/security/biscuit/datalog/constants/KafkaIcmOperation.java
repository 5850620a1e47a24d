/*
 * Pairs each create, read, update and delete operation with a fixed string, exposed through the
 * public Value field.
 */
package io.fenradex.security.biscuit.datalog.constants;

public enum KafkaIcmOperation
{
    CREATE("kafka_icm_create"),
    READ("kafka_icm_read"),
    UPDATE("kafka_icm_update"),
    DELETE("kafka_icm_delete");

    KafkaIcmOperation(String value)
    {
        Value = value;
    }

    public final String Value;
}
