/*
 * Holds one logged request as a mutable bean. It has fourteen private fields, each with a plain
 * getter and setter that store or return the value unchanged, with no validation and no derived
 * state.
 */
package io.fenradex.client.models.responses.activity;

import java.sql.Timestamp;

public class RequestLog
{
	private String queryId;

	private String userId;

	private String sqlText;

	private String gatewayId;

	private String warehouseId;

	/**
	 * Boxed numeric fields such as runTime, rowCount and responseSize start as null and stay null
	 * until their setter is called, so callers must check them before unboxing.
	 */
	private Long runTime;

	/**
	 * Held as a java.sql.Timestamp, which is mutable. The getter returns the same instance that
	 * was stored, so a change made through it shows up in this object.
	 */
	private Timestamp execTime;

	private Integer rowCount;

	private Long responseSize;

	private String errorDetails;

	private String origin;

	private String metadata;

	/**
	 * io and cpuSec are kept as Strings, so no numeric parsing or range checking happens here.
	 */
	private String io;

	private String cpuSec;

	public String getQueryId()
	{
		return queryId;
	}

	public String getUserId()
	{
		return userId;
	}

	public String getSqlText()
	{
		return sqlText;
	}

	public String getGatewayId()
	{
		return gatewayId;
	}

	public String getWarehouseId()
	{
		return warehouseId;
	}

	public Long getRunTime()
	{
		return runTime;
	}

	public Timestamp getExecTime()
	{
		return execTime;
	}

	public Integer getRowCount()
	{
		return rowCount;
	}

	public Long getResponseSize()
	{
		return responseSize;
	}

	public String getErrorDetails()
	{
		return errorDetails;
	}

	public String getOrigin()
	{
		return origin;
	}

	public String getMetadata()
	{
		return metadata;
	}

	public String getIo()
	{
		return io;
	}

	public String getCpuSec()
	{
		return cpuSec;
	}

	public void setQueryId(String value)
	{
		queryId = value;
	}

	public void setUserId(String value)
	{
		userId = value;
	}

	public void setSqlText(String value)
	{
		sqlText = value;
	}

	public void setGatewayId(String value)
	{
		gatewayId = value;
	}

	public void setWarehouseId(String value)
	{
		warehouseId = value;
	}

	public void setRunTime(Long value)
	{
		runTime = value;
	}

	public void setExecTime(Timestamp value)
	{
		execTime = value;
	}

	public void setRowCount(Integer value)
	{
		rowCount = value;
	}

	public void setResponseSize(Long value)
	{
		responseSize = value;
	}

	public void setErrorDetails(String value)
	{
		errorDetails = value;
	}

	public void setOrigin(String value)
	{
		origin = value;
	}

	public void setMetadata(String value)
	{
		metadata = value;
	}

	public void setIo(String value)
	{
		io = value;
	}

	public void setCpuSec(String value)
	{
		cpuSec = value;
	}
}
