/*
 * Converts rules between the biscuit library's form and DatalogRule. Reader takes a parsed library
 * Rule plus the SymbolTable needed to resolve its symbols, and converts the head, the body
 * predicates and the expressions through PredicateConverter and ExpressionConverter. Writer walks
 * a DatalogRule the same way to produce a builder Rule, which needs no symbol table.
 */
package io.fenradex.security.biscuit.datalog.rules;

import com.clevercloud.biscuit.datalog.Predicate;
import com.clevercloud.biscuit.datalog.Rule;
import com.clevercloud.biscuit.datalog.SymbolTable;
import com.clevercloud.biscuit.datalog.expressions.Expression;

import io.fenradex.security.biscuit.datalog.expressions.DatalogExpression;
import io.fenradex.security.biscuit.datalog.expressions.ExpressionConverter;
import io.fenradex.security.biscuit.datalog.predicates.DatalogPredicate;
import io.fenradex.security.biscuit.datalog.predicates.PredicateConverter;
import io.fenradex.security.biscuit.exceptions.DatalogException;

import java.util.ArrayList;
import java.util.List;

public class RuleConverter
{
    public final static class Reader
    {
        public static DatalogRule convert(
                Rule rule,
                SymbolTable symbolTable
        )
                throws DatalogException
        {
            DatalogPredicate head = PredicateConverter.Reader.convert(
                    rule.head(),
                    symbolTable);
            List<DatalogPredicate>
                    body = new ArrayList<>();
            // Body predicates are converted one by one and appended, so the new list keeps the
            // library rule's order; a DatalogException from any predicate stops the conversion and
            // no rule is returned.
            for (Predicate predicate : rule.body())
                body.add(PredicateConverter.Reader.convert(predicate,symbolTable));
            List<DatalogExpression>
                    expressions = new ArrayList<>();
            // Expressions are resolved against the same symbol table as the head and body.
            for (Expression expression : rule.expressions())
                expressions.add(ExpressionConverter.Reader.convert(expression,symbolTable));

            return new DatalogRule(head,body,expressions);
        }
    }

    public final static class Writer
    {
        public static com.clevercloud.biscuit.token.builder.Rule convert(
                DatalogRule rule
        )
                throws DatalogException
        {
            com.clevercloud.biscuit.token.builder.Predicate head =
                    PredicateConverter.Writer.convert(
                            rule.head());
            List<com.clevercloud.biscuit.token.builder.Predicate>
                    body = new ArrayList<>();
            // Predicates and expressions are written out in the order they are held, so a rule
            // read by Reader and written back keeps its body and expression order.
            for (DatalogPredicate predicate : rule.body())
                body.add(PredicateConverter.Writer.convert(predicate));
            List<com.clevercloud.biscuit.token.builder.Expression>
                    expressions = new ArrayList<>();
            for (DatalogExpression expression : rule.expressions())
                expressions.add(ExpressionConverter.Writer.convert(expression));

            return new com.clevercloud.biscuit.token.builder.Rule(head,body,expressions);
        }
    }
}
