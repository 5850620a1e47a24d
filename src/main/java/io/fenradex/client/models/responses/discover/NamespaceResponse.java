/*
 * Wraps a single namespace name read from JSON and exposes it through IPrintable as a one-entry
 * list whose only valid index is 0.
 */
package io.fenradex.client.models.responses.discover;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.fenradex.client.models.data.IPrintable;

public class NamespaceResponse implements IPrintable
{
	// Namespace responses should produce 1 property.
	private static final int PROPERTY_COUNT = 1;

	@JsonProperty("namespace")
	private String _namespace;

	public String getNamespace()
	{
		return _namespace;
	}

	public void setNamespace(String namespace)
	{
		this._namespace = namespace;
	}

	@Override
	public int getPropertyCount()
	{
		return PROPERTY_COUNT;
	}

	@Override
	public Object getPropertyValue(int index)
			throws Exception
	{
		// Checking against PROPERTY_COUNT instead of switching means index 0 is the only value
		// accepted; for example, -1 or 1 throws IndexOutOfBoundsException.
		if (index < 0 || index >= PROPERTY_COUNT)
		{
			throw new IndexOutOfBoundsException();
		}
		return getNamespace();
	}

	@Override
	public String getPropertyName(int index)
			throws Exception
	{
		if (index < 0 || index >= PROPERTY_COUNT)
		{
			throw new IndexOutOfBoundsException();
		}
		return "NAMESPACE";
	}
}
