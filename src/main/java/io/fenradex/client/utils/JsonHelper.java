/*
 * Converts objects to and from JSON through one shared Jackson ObjectMapper: the TypeReference
 * overload of deserialize keeps generic targets such as lists intact, serialize writes compact
 * JSON and print writes indented JSON to standard output.
 */
package io.fenradex.client.utils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;

public class JsonHelper {

    private final static ObjectMapper MAPPER = new ObjectMapper();
    /**
     * Derived from MAPPER, so printed output follows the same mapping rules as serialize.
     */
    private final static ObjectWriter WRITER = MAPPER.writerWithDefaultPrettyPrinter();

    public static <T> T deserialize(String src, Class<T> dstClass) throws Exception {
        return MAPPER.readValue(src, dstClass);
    }

    public static <T> T deserialize(String src, TypeReference<T> dstClass) throws Exception {
        return MAPPER.readValue(src, dstClass);
    }

    public static <T> String serialize(T src) throws Exception {
        return MAPPER.writeValueAsString(src);
    }

    public static void print(Object obj) throws Exception {
        System.out.println(WRITER.writeValueAsString(obj));
    }
}
