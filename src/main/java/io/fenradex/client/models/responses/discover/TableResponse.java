/*
 * Describes one table as received in JSON, with Jackson filling each annotated private field from
 * its key. Through IPrintable it exposes eight values as an indexed list: getPropertyCount gives
 * 8, and getPropertyValue and getPropertyName map the same index to a value and its upper-case
 * label.
 */
package io.fenradex.client.models.responses.discover;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.fenradex.client.models.data.IPrintable;

public class TableResponse implements IPrintable
{
	// Table responses should produce 8 properties.
	private static final int PROPERTY_COUNT = 8;

	@JsonProperty("namespace")
	private String _namespace;

	@JsonProperty("table")
	private String _table;

	/**
	 * publicKey is kept as an opaque String; nothing here decodes or checks it.
	 */
	@JsonProperty("publicKey")
	private String _publicKey;

	/**
	 * immutable, encrypted and tamperproof are primitive booleans, so they read as false when the
	 * JSON omits them and are never null.
	 */
	@JsonProperty("immutable")
	private boolean _immutable;

	@JsonProperty("accessType")
	private String _accessType;

	@JsonProperty("encrypted")
	private boolean _encrypted;

	@JsonProperty("tamperproof")
	private boolean _tamperproof;

	/**
	 * lastAnchored stays a String with no date parsing, so its format is whatever the JSON
	 * carried.
	 */
	@JsonProperty("lastAnchored")
	private String _lastAnchored;

	public String getNamespace()
	{
		return _namespace;
	}

	public String getTable()
	{
		return _table;
	}

	public String getPublicKey()
	{
		return _publicKey;
	}

	public boolean isImmutable()
	{
		return _immutable;
	}

	public String getAccessType()
	{
		return _accessType;
	}

	public boolean isEncrypted()
	{
		return _encrypted;
	}

	public boolean isTamperproof()
	{
		return _tamperproof;
	}

	public String getLastAnchored()
	{
		return _lastAnchored;
	}

	public void setNamespace(String value)
	{
		_namespace = value;
	}

	public void setTable(String value)
	{
		_table = value;
	}

	public void setPublicKey(String value)
	{
		_publicKey = value;
	}

	public void setImmutable(boolean value)
	{
		_immutable = value;
	}

	public void setAccessType(String value)
	{
		_accessType = value;
	}

	public void setEncrypted(boolean value)
	{
		_encrypted = value;
	}

	public void setTamperproof(boolean value)
	{
		_tamperproof = value;
	}

	public void setLastAnchored(String value)
	{
		_lastAnchored = value;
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
		// For example, index 5 returns the boxed _encrypted value and getPropertyName(5) returns
		// ENCRYPTED, so the two switches must keep the same order.
		switch (index)
		{
			case 0:
				return getNamespace();
			case 1:
				return getTable();
			case 2:
				return getPublicKey();
			case 3:
				return isImmutable();
			case 4:
				return getAccessType();
			case 5:
				return isEncrypted();
			case 6:
				return isTamperproof();
			case 7:
				return getLastAnchored();
			// Any index outside 0 to 7 throws IndexOutOfBoundsException with no message.
			default:
				throw new IndexOutOfBoundsException();
		}
	}

	@Override
	public String getPropertyName(int index)
			throws Exception
	{
		switch (index)
		{
			case 0:
				return "NAMESPACE";
			case 1:
				return "TABLE";
			case 2:
				return "PUBLIC_KEY";
			case 3:
				return "IMMUTABLE";
			case 4:
				return "ACCESS_TYPE";
			case 5:
				return "ENCRYPTED";
			case 6:
				return "TAMPERPROOF";
			case 7:
				return "LAST_ANCHORED";
			default:
				throw new IndexOutOfBoundsException();
		}
	}
}
