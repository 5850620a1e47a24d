/*
 * Describes one table column as received in JSON, with Jackson filling each private field from the
 * key in its JsonProperty annotation. The fourteen values are exposed through IPrintable as an
 * indexed list in field declaration order: getPropertyCount gives 14, and getPropertyValue and
 * getPropertyName map the same index to a value and its upper-case label. Setters store values
 * unchanged, so nothing checks that position, column size or key sequence fall in any range.
 */
package io.fenradex.client.models.responses.discover;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.fenradex.client.models.data.IPrintable;

public class TableColumnResponse implements IPrintable
{
	// Table column responses should produce 14 properties.
	private static final int PROPERTY_COUNT = 14;

	@JsonProperty("namespace")
	private String _namespace;

	@JsonProperty("table")
	private String _table;

	@JsonProperty("column")
	private String _column;

	/**
	 * The primitive fields position, nullable, autoGenerate, autoIncrement, columnSize and
	 * primaryKeySequence default to 0 or false when the JSON omits them. Their getters box them
	 * into Integer or Boolean, so those getters never return null.
	 */
	@JsonProperty("position")
	private int _position;

	@JsonProperty("nullable")
	private boolean _nullable;

	/**
	 * radix, maxBytes and encrypted are boxed types and can stay null, which getPropertyValue
	 * passes through as a null value rather than 0 or false.
	 */
	@JsonProperty("radix")
	private Integer _radix = null;

	@JsonProperty("autoGenerate")
	private boolean _autoGenerate;

	@JsonProperty("autoIncrement")
	private boolean _autoIncrement;

	@JsonProperty("dataType")
	private String _dataType;

	@JsonProperty("defaultValue")
	private String _defaultValue;

	@JsonProperty("columnSize")
	private int _columnSize;

	@JsonProperty("primaryKeySequence")
	private int _primaryKeySequence;

	@JsonProperty("maxBytes")
	private Integer _maxBytes;

	@JsonProperty("encrypted")
	private Boolean _encrypted;

	public String getNamespace()
	{
		return _namespace;
	}

	public String getTable()
	{
		return _table;
	}

	public String getColumn()
	{
		return _column;
	}

	public Integer getPosition()
	{
		return _position;
	}

	public Boolean isNullable()
	{
		return _nullable;
	}

	public Integer getRadix()
	{
		return _radix;
	}

	public Boolean isAutoGenerate()
	{
		return _autoGenerate;
	}

	public Boolean isAutoIncrement()
	{
		return _autoIncrement;
	}

	public String getDataType()
	{
		return _dataType;
	}

	public String getDefaultValue()
	{
		return _defaultValue;
	}

	public Integer getColumnSize()
	{
		return _columnSize;
	}

	public Integer getPrimaryKeySequence()
	{
		return _primaryKeySequence;
	}

	public Integer getMaxBytes()
	{
		return _maxBytes;
	}

	public Boolean getEncrypted()
	{
		return _encrypted;
	}

	public void setNamespace(String value)
	{
		_namespace = value;
	}

	public void setTable(String value)
	{
		_table = value;
	}

	public void setColumn(String value)
	{
		_column = value;
	}

	public void setPosition(int value)
	{
		_position = value;
	}

	public void setNullable(boolean value)
	{
		_nullable = value;
	}

	public void setRadix(Integer value)
	{
		_radix = value;
	}

	public void setAutoGenerate(boolean value)
	{
		_autoGenerate = value;
	}

	public void setAutoIncrement(boolean value)
	{
		_autoIncrement = value;
	}

	public void setDataType(String value)
	{
		_dataType = value;
	}

	public void setDefaultValue(String value)
	{
		_defaultValue = value;
	}

	public void setColumnSize(int value)
	{
		_columnSize = value;
	}

	public void setPrimaryKeySequence(int value)
	{
		_primaryKeySequence = value;
	}

	public void setMaxBytes(Integer value)
	{
		_maxBytes = value;
	}

	public void setEncrypted(Boolean value)
	{
		_encrypted = value;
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
		// For example, index 4 returns the boxed _nullable value and getPropertyName(4) returns
		// NULLABLE. Both switches and PROPERTY_COUNT must change together when a field is added or
		// reordered.
		switch (index)
		{
			case 0:
				return getNamespace();
			case 1:
				return getTable();
			case 2:
				return getColumn();
			case 3:
				return getPosition();
			case 4:
				return isNullable();
			case 5:
				return getRadix();
			case 6:
				return isAutoGenerate();
			case 7:
				return isAutoIncrement();
			case 8:
				return getDataType();
			case 9:
				return getDefaultValue();
			case 10:
				return getColumnSize();
			case 11:
				return getPrimaryKeySequence();
			case 12:
				return getMaxBytes();
			case 13:
				return getEncrypted();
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
				return "COLUMN";
			case 3:
				return "POSITION";
			case 4:
				return "NULLABLE";
			case 5:
				return "RADIX";
			case 6:
				return "AUTO_GENERATE";
			case 7:
				return "AUTO_INCREMENT";
			case 8:
				return "DATA_TYPE";
			case 9:
				return "DEFAULT_VALUE";
			case 10:
				return "COLUMN_SIZE";
			case 11:
				// The label for primaryKeySequence is shortened to PRIMARY_KEY_SEQ, so a label is
				// not always the field name split into upper-case words.
				return "PRIMARY_KEY_SEQ";
			case 12:
				return "MAX_BYTES";
			case 13:
				return "ENCRYPTED";
			default:
				// Indexes from 14 upward, and negative ones, throw with no message.
				throw new IndexOutOfBoundsException();
		}
	}
}
