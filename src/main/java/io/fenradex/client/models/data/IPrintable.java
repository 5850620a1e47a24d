/*
 * Lets an object expose its properties by index, as name and value pairs for printing.
 */
package io.fenradex.client.models.data;

public interface IPrintable {
    
    public int getPropertyCount();

    public Object getPropertyValue(int index) throws Exception;

    public String getPropertyName(int index) throws Exception;
}
