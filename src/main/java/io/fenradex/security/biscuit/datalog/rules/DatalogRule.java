/*
 * Holds a Datalog rule as a head predicate, an ordered body of predicates and a list of
 * expressions that constrain it; RuleConverter reads these accessors when it builds library rules.
 */
package io.fenradex.security.biscuit.datalog.rules;

import io.fenradex.security.biscuit.datalog.expressions.DatalogExpression;
import io.fenradex.security.biscuit.datalog.predicates.DatalogPredicate;

import java.util.List;

public class DatalogRule
{
    //
    // Member data
    //

    private final DatalogPredicate _head;
    private final List<DatalogPredicate> _body;
    private final List<DatalogExpression> _expressions;

    //
    // Constructor
    //

    public DatalogRule(
            DatalogPredicate head,
            List<DatalogPredicate> body,
            List<DatalogExpression> expressions
    )
    {
        _head = head;
        // The lists are stored as given, without copying, so later changes by the caller show
        // through body() and expressions().
        _body = body;
        _expressions =expressions;
    }

    //
    // Accessors
    //

    public DatalogPredicate head()
    {
        return _head;
    }

    public List<DatalogPredicate> body()
    {
        return _body;
    }

    public List<DatalogExpression> expressions()
    {
        return _expressions;
    }
}
