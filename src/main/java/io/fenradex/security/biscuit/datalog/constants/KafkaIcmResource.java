/*
 * Lists the resource kinds that operations can target, each paired with a fixed string held in the
 * public final Value field.
 */
package io.fenradex.security.biscuit.datalog.constants;

public enum KafkaIcmResource
{
    INFRASTRUCTURE_GROUP("kafka_icm_infrastructure_group"),
    USER("kafka_icm_user"),
    TOPIC("kafka_icm_topic"),
    ACL("kafka_icm_acl"),
    MAPPING_CONFIG("kafka_icm_topic_mapping_config");

    KafkaIcmResource(String value)
    {
        Value = value;
    }

    public final String Value;
}
