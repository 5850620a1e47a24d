package io.fenradex.security.biscuit.generation;

import com.clevercloud.biscuit.crypto.KeyPair;

import io.fenradex.security.biscuit.datalog.DatalogConstants;
import io.fenradex.security.biscuit.datalog.constants.SqlOperation;
import io.fenradex.security.biscuit.exceptions.BiscuitGenerationError;
import io.fenradex.security.biscuit.exceptions.BiscuitGenerationException;
import io.fenradex.security.biscuit.keys.BiscuitKeyHelper;

import java.util.regex.Pattern;

public class SqlBiscuitGenerator extends BiscuitGenerator {
    /**
     * Requires a lowercase letter or underscore, then any lowercase letters, digits or
     * underscores. A single-character name such as "a" matches.
     */
    private final static String VALID_RESOURCE_REGEX = "^[a-z_][a-z0-9_]*$";

    public SqlBiscuitGenerator(final KeyPair keyPair) {
        super(keyPair);
    }

    public SqlBiscuitGenerator() {
        super(BiscuitKeyHelper.createKeyPair());
    }

    // adds a capability fact with the specified operation and '*' for resource (any resource)
    public SqlBiscuitGenerator anyResourceForOperation(final SqlOperation operation) {
        // Only the operation is given, so no resource validation runs.
        addCapabilityFact(operation.Value, DatalogConstants.WILDCARD);
        return this;
    }

    // adds a capability fact with the specified resource and '*' for operation (any operation)
    public SqlBiscuitGenerator anyOperationForResource(final String resource) throws BiscuitGenerationException {
        // The resource is normalized first, e.g. "Users" becomes "public.users".
        addCapabilityFact(DatalogConstants.WILDCARD, getValidResource(resource));
        return this;
    }

    // adds one capability fact for each of READ operations (select query)
    public SqlBiscuitGenerator allowReadOnlyForResource(final String resource) throws BiscuitGenerationException {
        addCapabilityFact(SqlOperation.SELECT.Value, getValidResource(resource));

        return this;
    }

    // adds one capability fact for each of READ/WRITE operations (select, insert, merge, update, delete queries)
    public SqlBiscuitGenerator allowReadWriteForResource(final String resource) throws BiscuitGenerationException {
        // Validated once and reused for all five facts, so an invalid name adds no facts at all.
        final var validResource = getValidResource(resource);

        // READ
        addCapabilityFact(SqlOperation.SELECT.Value, validResource);

        // WRITE
        addCapabilityFact(SqlOperation.INSERT.Value, validResource);
        addCapabilityFact(SqlOperation.UPDATE.Value, validResource);
        addCapabilityFact(SqlOperation.MERGE.Value, validResource);
        addCapabilityFact(SqlOperation.DELETE.Value, validResource);

        return this;
    }

    // adds a capability fact with the provided value for operation & resource
    public SqlBiscuitGenerator addCapabilityFact(final SqlOperation operation, final String resource) throws BiscuitGenerationException {
        // This overload validates the resource; the inherited String overload adds it unchanged.
        addCapabilityFact(operation.Value, getValidResource(resource));
        return this;
    }

    private String getValidResource(final String resourceId) throws BiscuitGenerationException {
        // Splits on a literal dot, and split drops trailing empty parts. "orders." becomes
        // ["orders"], "." becomes no parts, and "a.b.c" becomes three parts. A null resourceId
        // throws NullPointerException.
        final var parts = resourceId.split("\\.");

        // Zero parts happens for input made only of dots.
        if (parts.length == 0 || parts.length > 2) {
            throw new BiscuitGenerationException(BiscuitGenerationError.INVALID_OPERATION, "Provided resource has invalid format");
        }

        final String schemaName;
        final String tableName;

        if (parts.length == 1) {
            // A bare table name defaults to the public schema.
            schemaName = "public";
            tableName = parts[0].toLowerCase();
        }
        else {
            schemaName = parts[0].toLowerCase();
            tableName = parts[1].toLowerCase();
        }

        // Runs after lowercasing, so mixed-case input passes; an empty part such as the schema in
        // ".orders" fails here.
        if (!isValid(schemaName) || !isValid(tableName)) {
            throw new BiscuitGenerationException(BiscuitGenerationError.INVALID_OPERATION, "Either schema or table identifier has invalid characters");
        }

        // E.g. "Sales.Orders" becomes "sales.orders".
        return schemaName + "." + tableName;
    }

    // returns true if the provided resource identifier only contains unquoted acceptable characters (alphanumeric, _)
    // and does not start with numbers
    private boolean isValid(final String resourceId) {
        return Pattern.matches(VALID_RESOURCE_REGEX, resourceId);
    }
}
