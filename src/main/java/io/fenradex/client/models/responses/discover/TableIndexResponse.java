/*
 * Describes one table index as received in JSON, with Jackson mapping each annotated private field
 * from its key. Through IPrintable it exposes eight values as an indexed list, where for the same
 * index from 0 to 7 getPropertyValue returns a value and getPropertyName its upper-case label.
 */
package io.fenradex.client.models.responses.discover;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.fenradex.client.models.data.IPrintable;

public class TableIndexResponse implements IPrintable
{
	// Table index responses should produce 8 properties.
	private static final int PROPERTY_COUNT = 8;

	@JsonProperty("namespace")
	private String _namespace;

	@JsonProperty("table")
	private String _table;

	@JsonProperty("index")
	private String _index;

	/**
	 * A primitive boolean, so a missing key leaves it false; getPropertyValue boxes it to a
	 * Boolean at index 3.
	 */
	@JsonProperty("nonUnique")
	private boolean _nonUnique;

	@JsonProperty("collation")
	private String _collation;

	/**
	 * columns and positions are held as single Strings with no parsing here, so they are returned
	 * exactly as the JSON gave them.
	 */
	@JsonProperty("columns")
	private String _columns;

	@JsonProperty("positions")
	private String _positions;

	@JsonProperty("indexType")
	private String _indexType;

	public String getNamespace()
	{
		return _namespace;
	}

	public String getTable()
	{
		return _table;
	}

	public String getIndex()
	{
		return _index;
	}

	public boolean isNonUnique()
	{
		return _nonUnique;
	}

	public String getCollation()
	{
		return _collation;
	}

	public String getColumns()
	{
		return _columns;
	}

	public String getPositions()
	{
		return _positions;
	}

	public String getIndexType()
	{
		return _indexType;
	}

	public void setNamespace(String value)
	{
		_namespace = value;
	}

	public void setTable(String value)
	{
		_table = value;
	}

	public void setIndex(String value)
	{
		_index = value;
	}

	public void setNonUnique(boolean value)
	{
		_nonUnique = value;
	}

	public void setCollation(String value)
	{
		_collation = value;
	}

	public void setColumns(String value)
	{
		_columns = value;
	}

	public void setPositions(String value)
	{
		_positions = value;
	}

	public void setIndexType(String value)
	{
		_indexType = value;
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
		// The case order must match getPropertyName, and PROPERTY_COUNT must equal the case count.
		// Otherwise a caller walking indexes 0 to getPropertyCount() minus 1 would hit the
		// exception or skip a value.
		switch (index)
		{
			case 0:
				return getNamespace();
			case 1:
				return getTable();
			case 2:
				return getIndex();
			case 3:
				return isNonUnique();
			case 4:
				return getCollation();
			case 5:
				return getColumns();
			case 6:
				return getPositions();
			case 7:
				return getIndexType();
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
				return "INDEX";
			case 3:
				return "NON_UNIQUE";
			case 4:
				return "COLLATION";
			case 5:
				return "COLUMNS";
			case 6:
				return "POSITIONS";
			case 7:
				return "INDEX_TYPE";
			default:
				throw new IndexOutOfBoundsException();
		}
	}
}
