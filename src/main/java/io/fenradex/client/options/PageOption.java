/*
 * Paging and sorting options, with page 1 and size 10 as defaults set both in picocli and in the
 * field initializers. Values are taken as parsed; for example, "--pageNo 3 --pageSize 25" yields 3
 * and 25.
 */
package io.fenradex.client.options;

import picocli.CommandLine;

public class PageOption
{
    @CommandLine.Option(names = "--pageNo",
                        description = "The desired page number to return",
                        required = false, defaultValue = "1")
    private Integer _pageNo = 1;

    @CommandLine.Option(names = "--pageSize",
                        description = "The desired page size",
                        required = false, defaultValue = "10")
    private Integer _pageSize = 10;

    /**
     * Null when omitted.
     */
    @CommandLine.Option(names = "--sortBy",
                        description = "The desired property to use to sort results",
                        required = false)
    private String _sortBy;


    public Integer getPageNo()
    {
        return _pageNo;
    }

    public Integer getPageSize()
    {
        return _pageSize;
    }

    public String getSortBy()
    {
        return _sortBy;
    }
}
