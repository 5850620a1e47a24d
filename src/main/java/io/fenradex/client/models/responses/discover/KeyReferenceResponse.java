/*
 * Carries one key reference row read from JSON, where Jackson fills each private field from the
 * key named in its JsonProperty annotation. Each row pairs a namespace, table and column on the pk
 * side with the same three on the fk side, plus a sequence and a cardinality. Through IPrintable
 * it exposes the eight values as an indexed list: getPropertyCount gives the length, and for the
 * same index getPropertyValue returns the value and getPropertyName its upper-case label.
 */
package io.fenradex.client.models.responses.discover;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.fenradex.client.models.data.IPrintable;

public class KeyReferenceResponse implements IPrintable
{
	// Key reference responses should produce 8 properties.
	private static final int PROPERTY_COUNT = 8;

	@JsonProperty("pkNamespace")
	private String _pkNamespace;

	@JsonProperty("pkTable")
	private String _pkTable;

	@JsonProperty("pkColumn")
	private String _pkColumn;

	@JsonProperty("fkNamespace")
	private String _fkNamespace;

	@JsonProperty("fkTable")
	private String _fkTable;

	@JsonProperty("fkColumn")
	private String _fkColumn;

	/**
	 * A primitive int, so JSON without this key leaves it at 0 rather than null, and
	 * getPropertyValue boxes it to an Integer.
	 */
	@JsonProperty("sequence")
	private int _sequence;

	@JsonProperty("cardinality")
	private String _cardinality;

	public String getPkNamespace()
	{
		return _pkNamespace;
	}

	public String getPkTable()
	{
		return _pkTable;
	}

	public String getPkColumn()
	{
		return _pkColumn;
	}

	public String getFkNamespace()
	{
		return _fkNamespace;
	}

	public String getFkTable()
	{
		return _fkTable;
	}

	public String getFkColumn()
	{
		return _fkColumn;
	}

	public int getSequence()
	{
		return _sequence;
	}

	public String getCardinality()
	{
		return _cardinality;
	}

	public void setPkNamespace(String value)
	{
		_pkNamespace = value;
	}

	public void setPkTable(String value)
	{
		_pkTable = value;
	}

	public void setPkColumn(String value)
	{
		_pkColumn = value;
	}

	public void setFkNamespace(String value)
	{
		_fkNamespace = value;
	}

	public void setFkTable(String value)
	{
		_fkTable = value;
	}

	public void setFkColumn(String value)
	{
		_fkColumn = value;
	}

	public void setSequence(int value)
	{
		_sequence = value;
	}

	public void setCardinality(String value)
	{
		_cardinality = value;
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
		// The case order here must match getPropertyName, and PROPERTY_COUNT must equal the number
		// of cases, so adding a field means changing all three together.
		switch (index)
		{
			case 0:
				return getPkNamespace();
			case 1:
				return getPkTable();
			case 2:
				return getPkColumn();
			case 3:
				return getFkNamespace();
			case 4:
				return getFkTable();
			case 5:
				return getFkColumn();
			case 6:
				return getSequence();
			case 7:
				return getCardinality();
			// Index 8, or any negative index, falls through to here and throws with no message.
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
				return "PK_NAMESPACE";
			case 1:
				return "PK_TABLE";
			case 2:
				return "PK_COLUMN";
			case 3:
				return "FK_NAMESPACE";
			case 4:
				return "FK_TABLE";
			case 5:
				return "FK_COLUMN";
			case 6:
				return "SEQUENCE";
			case 7:
				return "CARDINALITY";
			default:
				throw new IndexOutOfBoundsException();
		}
	}
}
