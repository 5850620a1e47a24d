/*
 * Translates expressions both ways between this package's tree and the Biscuit library's
 * representations. Reader rebuilds a tree from the library's flat postfix op list, and each node's
 * constructor type-checks it as the tree grows. Writer walks a tree recursively and produces the
 * library's builder expression. The two operator mappings are inverses over the twenty operators
 * defined here.
 */
package io.fenradex.security.biscuit.datalog.expressions;

import com.clevercloud.biscuit.datalog.SymbolTable;
import com.clevercloud.biscuit.datalog.expressions.Expression;
import com.clevercloud.biscuit.datalog.expressions.Op;
import com.clevercloud.biscuit.token.builder.Term;

import io.fenradex.security.biscuit.datalog.terms.TermConverter;
import io.fenradex.security.biscuit.exceptions.DatalogError;
import io.fenradex.security.biscuit.exceptions.DatalogException;

import java.util.ArrayDeque;
import java.util.Deque;

public class ExpressionConverter
{
    // -----------------------------------------------------------------------------------------------------------------
    // static classes
    // -----------------------------------------------------------------------------------------------------------------

    public static final class Reader
    {
        /**
         * Evaluates the op list as postfix with a stack. For ops [Value 1, Value 2, Binary Add],
         * it pushes 1, pushes 2, then pops 2 as operand2 and 1 as operand1 and pushes ADD(1, 2),
         * and that single node is returned. Ops that are not Value, Unary or Binary are skipped.
         * Construction errors from the node constructors propagate as DatalogException.
         */
        public static DatalogExpression convert(
                Expression expression,
                SymbolTable symbolTable)
        throws DatalogException
        {
            Deque<DatalogExpression> stack = new ArrayDeque<>();

            for (Op op : expression.getOps())
            {
                if (op instanceof Op.Value)
                {
                    Op.Value opAsValue = (Op.Value) op;
                    // Converts the op's term with the supplied symbol table and wraps it as a leaf
                    // node.
                    stack.push(new ExpressionValue(TermConverter.Reader.convert(opAsValue.getValue(), symbolTable)));
                }
                else if (op instanceof Op.Unary)
                {
                    Op.Unary opAsUnary = (Op.Unary) op;
                    // A unary op consumes exactly the top node. With an empty stack,
                    // ArrayDeque.pop throws NoSuchElementException.
                    DatalogExpression operand = stack.pop();
                    ExpressionOperator unaryOp = convertUnaryOp(opAsUnary.getOp());
                    stack.push(new ExpressionUnary(unaryOp, operand));
                }
                else
                if (op instanceof Op.Binary)
                {
                    Op.Binary opAsBinary = (Op.Binary) op;
                    // the right operand was pushed last, so it comes off the stack first
                    DatalogExpression operand2 = stack.pop();
                    DatalogExpression operand1 = stack.pop();
                    ExpressionOperator binaryOp = convertBinaryOp(opAsBinary.getOp());
                    stack.push(new ExpressionBinary(binaryOp, operand1, operand2));
                }
            }
            // Only the top of the stack is returned. An empty op list makes this pop throw
            // NoSuchElementException.
            return stack.pop();
        }

        // -------------------------------------------------------------------------------------------------------------
        // package-private
        // -------------------------------------------------------------------------------------------------------------

        static ExpressionOperator convertUnaryOp(Op.UnaryOp unaryOp)
        throws DatalogException
        {
            // Maps the library's unary ops to local operators. Any other unary op throws
            // CONVERSION_UNIMPLEMENTED, which aborts the whole conversion.
            return switch (unaryOp)
            {
                case Negate -> ExpressionOperator.NEGATE;
                case Parens -> ExpressionOperator.PARENS;
                case Length -> ExpressionOperator.LENGTH;
                default -> throw new DatalogException(
                        DatalogError.CONVERSION_UNIMPLEMENTED,
                        "unary operator " + unaryOp);
            };
        }

        static ExpressionOperator convertBinaryOp(Op.BinaryOp binaryOp)
                throws DatalogException
        {
            // Maps the library's binary ops one-to-one onto local operators. Library ops with no
            // local counterpart fall to the default and throw CONVERSION_UNIMPLEMENTED.
            return switch (binaryOp)
            {
                case LessThan -> ExpressionOperator.LT;
                case GreaterThan -> ExpressionOperator.GT;
                case LessOrEqual -> ExpressionOperator.LTE;
                case GreaterOrEqual -> ExpressionOperator.GTE;
                case Equal -> ExpressionOperator.EQ;
                case Contains -> ExpressionOperator.CONTAINS;
                case Prefix -> ExpressionOperator.PREFIX;
                case Suffix -> ExpressionOperator.SUFFIX;
                case Regex -> ExpressionOperator.REGEX;
                case Add -> ExpressionOperator.ADD;
                case Sub -> ExpressionOperator.SUB;
                case Mul -> ExpressionOperator.MUL;
                case Div -> ExpressionOperator.DIV;
                case And -> ExpressionOperator.AND;
                case Or -> ExpressionOperator.OR;
                case Intersection -> ExpressionOperator.INTERSECT;
                case Union -> ExpressionOperator.UNION;
                default -> throw new DatalogException(
                        DatalogError.CONVERSION_UNIMPLEMENTED,
                        "binary operator " + binaryOp);
            };
        }
    }

    public static final class Writer
    {
        public static com.clevercloud.biscuit.token.builder.Expression convert(DatalogExpression expression)
        throws DatalogException
        {
            // Converts depth-first. Children are converted before their parent's builder node is
            // created, so an unconvertible leaf fails the whole call. Each cast relies on
            // expressionType() matching the class: VALUE is returned by ExpressionValue, UNARY by
            // ExpressionUnary, and BINARY by ExpressionBinary.
            return switch (expression.expressionType())
            {
                case VALUE ->
                {
                    var expressionValue = (ExpressionValue) expression;
                    Term term = TermConverter.Writer.convert(expressionValue.term());
                    yield new com.clevercloud.biscuit.token.builder.Expression.Value(term);
                }
                case UNARY ->
                {
                    var expressionUnary = (ExpressionUnary) expression;
                    var unaryOp = convertOp(expressionUnary.operator());
                    var unaryOperand = convert(expressionUnary.operand());
                    yield new com.clevercloud.biscuit.token.builder.Expression.Unary(unaryOp, unaryOperand);
                }
                case BINARY ->
                {
                    var expressionBinary = (ExpressionBinary) expression;
                    var binaryOp = convertOp(expressionBinary.operator());
                    // Operand1 is converted first and passed first, keeping the left/right order
                    // that Reader restored when it popped operand2 before operand1.
                    var binaryOperand1 = convert(expressionBinary.operand1());
                    var binaryOperand2 = convert(expressionBinary.operand2());
                    yield new com.clevercloud.biscuit.token.builder.Expression.Binary(binaryOp, binaryOperand1, binaryOperand2);
                }
                // Reached only for an ExpressionType constant beyond the three handled above.
                default -> throw new DatalogException(
                        DatalogError.EXPRESSION_ERROR,
                        "Expression type " + expression.expressionType() + " conversion not implemented");
            };
        }

        // -------------------------------------------------------------------------------------------------------------
        // package-private
        // -------------------------------------------------------------------------------------------------------------

        static com.clevercloud.biscuit.token.builder.Expression.Op convertOp(ExpressionOperator operator)
                throws DatalogException
        {
            // Inverse of the Reader mappings. Every one of the twenty ExpressionOperator constants
            // has a case, so the default is reached only if a constant is added without a case
            // here.
            return switch (operator)
            {
                case PARENS     -> com.clevercloud.biscuit.token.builder.Expression.Op.Parens;
                case NEGATE     -> com.clevercloud.biscuit.token.builder.Expression.Op.Negate;
                case LENGTH     -> com.clevercloud.biscuit.token.builder.Expression.Op.Length;
                case LT         -> com.clevercloud.biscuit.token.builder.Expression.Op.LessThan;
                case GT         -> com.clevercloud.biscuit.token.builder.Expression.Op.GreaterThan;
                case LTE        -> com.clevercloud.biscuit.token.builder.Expression.Op.LessOrEqual;
                case GTE        -> com.clevercloud.biscuit.token.builder.Expression.Op.GreaterOrEqual;
                case EQ         -> com.clevercloud.biscuit.token.builder.Expression.Op.Equal;
                case CONTAINS   -> com.clevercloud.biscuit.token.builder.Expression.Op.Contains;
                case PREFIX     -> com.clevercloud.biscuit.token.builder.Expression.Op.Prefix;
                case SUFFIX     -> com.clevercloud.biscuit.token.builder.Expression.Op.Suffix;
                case REGEX      -> com.clevercloud.biscuit.token.builder.Expression.Op.Regex;
                case ADD        -> com.clevercloud.biscuit.token.builder.Expression.Op.Add;
                case SUB        -> com.clevercloud.biscuit.token.builder.Expression.Op.Sub;
                case MUL        -> com.clevercloud.biscuit.token.builder.Expression.Op.Mul;
                case DIV        -> com.clevercloud.biscuit.token.builder.Expression.Op.Div;
                case AND        -> com.clevercloud.biscuit.token.builder.Expression.Op.And;
                case OR         -> com.clevercloud.biscuit.token.builder.Expression.Op.Or;
                case INTERSECT  -> com.clevercloud.biscuit.token.builder.Expression.Op.Intersection;
                case UNION      -> com.clevercloud.biscuit.token.builder.Expression.Op.Union;
                default -> throw new DatalogException(
                        DatalogError.CONVERSION_UNIMPLEMENTED,
                        "operator " + operator);
            };
        }
    }
}
