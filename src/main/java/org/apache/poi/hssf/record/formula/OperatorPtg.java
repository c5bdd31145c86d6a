/*
 * A fixed set of operator tokens, each a shared constant holding its written symbol and operand
 * count. The private constructor keeps these sixteen constants the only instances, so code can
 * compare them by identity, and copy hands back the same object.
 */
package org.apache.poi.hssf.record.formula;

/**
 * A unary or binary operator. The symbol is the one written in the formula; unary minus and plus
 * and the percent sign take one operand, all others two.
 */
public final class OperatorPtg extends S {
    public static final OperatorPtg ADD = new OperatorPtg("+", 2);
    public static final OperatorPtg SUBTRACT = new OperatorPtg("-", 2);
    public static final OperatorPtg MULTIPLY = new OperatorPtg("*", 2);
    public static final OperatorPtg DIVIDE = new OperatorPtg("/", 2);
    public static final OperatorPtg POWER = new OperatorPtg("^", 2);
    public static final OperatorPtg CONCAT = new OperatorPtg("&", 2);
    public static final OperatorPtg EQUAL = new OperatorPtg("=", 2);
    public static final OperatorPtg NOT_EQUAL = new OperatorPtg("<>", 2);
    public static final OperatorPtg LESS = new OperatorPtg("<", 2);
    public static final OperatorPtg LESS_EQUAL = new OperatorPtg("<=", 2);
    public static final OperatorPtg GREATER = new OperatorPtg(">", 2);
    public static final OperatorPtg GREATER_EQUAL = new OperatorPtg(">=", 2);
    public static final OperatorPtg RANGE = new OperatorPtg(":", 2);
    /**
     * Shares the symbol "-" with SUBTRACT; only identity and the operand count of 1 tell them
     * apart, and TokenReader gives them the ids 0x13 and 0x04.
     */
    public static final OperatorPtg UNARY_MINUS = new OperatorPtg("-", 1);
    public static final OperatorPtg UNARY_PLUS = new OperatorPtg("+", 1);
    /**
     * Takes the operand before it, as in 50%, and gets id 0x14.
     */
    public static final OperatorPtg PERCENT = new OperatorPtg("%", 1);

    private final String symbol;
    private final int operandCount;

    private OperatorPtg(String symbol, int operandCount) {
        this.symbol = symbol;
        this.operandCount = operandCount;
    }

    public String getSymbol() {
        return symbol;
    }

    public int getOperandCount() {
        return operandCount;
    }

    @Override
    public String toFormulaString() {
        return symbol;
    }

    @Override
    public S copy() {
        return this;
    }
}
