/*
 * picocli option holder for table-level SQL grants: a required comma-separated set of table names,
 * an optional set of SqlOperation names, and two boolean flags.
 */
package io.fenradex.client.options;

import io.fenradex.security.biscuit.datalog.constants.SqlOperation;

import java.util.EnumSet;
import java.util.Set;

import picocli.CommandLine;

public class BiscuitTableOption
{
    /**
     * Not required, so the set is null when --operations is omitted; values must match
     * SqlOperation constant names.
     */
    @CommandLine.Option(names = {"--operations"}, arity = "1..", split = ",",
                        description = {"The set of desired SQL operations to include (multiple values should be comma separated). Valid options: [${COMPLETION-CANDIDATES}]"})
    private EnumSet<SqlOperation> _operations;

    /**
     * Table names are kept as typed, and a name given twice appears once in the Set.
     */
    @CommandLine.Option(names = {"--resources"}, arity = "1..", split = ",",
                        description = {"The set of desired tables to include (multiple values should be comma separated)"},
                        required = true)
    private Set<String> _resources;

    /**
     * Plain flags default to false and become true when present; the two are stored independently.
     */
    @CommandLine.Option(names = {"--readOnly"}, description = {"Allow all read-only operations"})
    private boolean _readOnly;

    @CommandLine.Option(names = {"--readWrite"}, description = {"Allow all read-write operations"})
    private boolean _readWrite;

    public EnumSet<SqlOperation> getOperations()
    {
        return _operations;
    }

    public Set<String> getResources()
    {
        return _resources;
    }

    public boolean getReadOnly()
    {
        return _readOnly;
    }

    public boolean getReadWrite()
    {
        return _readWrite;
    }
}
