/*
 * Evaluates an arithmetic expression string to a Double in two passes inside the single static
 * method evaluate. The first pass strips spaces and repeatedly finds the nearest operator,
 * function name or bracket. It uses a shunting-yard stack and the static precedence table to build
 * a postfix token list, then joins that list into one space-separated string. The second pass
 * splits the string again and folds it on a stack of Double values, popping a second operand only
 * for binary entries. The table is filled once in the static block and is only read afterwards.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.StringTokenizer;

/**
 * Evaluates arithmetic expressions by converting them to reverse Polish notation.
 */
public final class c
{
    // Operator precedence; a lower value binds tighter.
    private static final Map<String, Integer> a;

    static
    {
        // A LinkedHashMap keeps insertion order, which the tie rule in the scan relies on: "cosh",
        // "sinh" and "tanh" are put before "cos", "sin" and "tan", so when two names start at the
        // same position the longer one wins.
        a = new LinkedHashMap();
        a.put("u+",   2);
        a.put("u-",   2);
        a.put("cosh", 1);
        a.put("cos",  1);
        a.put("sinh", 1);
        a.put("sin",  1);
        a.put("abs",  1);
        a.put("acos", 1);
        a.put("asin", 1);
        a.put("atan", 1);
        a.put("ceil", 1);
        a.put("deg",  1);
        a.put("exp",  1);
        a.put("ln",   1);
        a.put("rad",  1);
        a.put("rand", 1);
        a.put("sqrt", 1);
        a.put("tanh", 1);
        a.put("tan",  1);
        a.put("max",  1);
        a.put("min",  1);
        a.put("^",    3);
        // The comma has the loosest value, 6, which is at least every other value, so it pops
        // everything back to the nearest "(" before being pushed.
        a.put(",",    6);
        a.put("*",    4);
        a.put("/",    4);
        a.put("+",    5);
        a.put("-",    5);
    }

    public static Double evaluate(String expr)
    {
        Map<String, Integer> ops = a;
        // A null or empty expression is rejected before any parsing.
        if(expr == null || expr.length() == 0) {
            throw new IllegalStateException("Expression isn't specified.");
        }
        if(ops == null || ops.isEmpty()) {
            throw new IllegalStateException("Operations aren't specified.");
        }

        List<String> result = new ArrayList<String>();
        Stack<String> stack = new Stack<String>();

        // "start" marks that nothing has been read yet, so a leading sign is treated as unary.
        String prev = "start";

        // All spaces are dropped, so "1 + 2" and "1+2" scan identically and operand text can never
        // contain a space.
        expr = expr.replace(" ", "");
        // The search tokens are the table keys in insertion order, followed by the two brackets.
        List<String> toks = new LinkedList<String>(ops.keySet());
        toks.add("(");
        toks.add(")");
        int gId = 1;
        int index = 0;
        // Each pass finds the nearest token at or after index; the loop ends when no token remains
        // in the rest of the string.
        while(gId != 0) {
            int tokLen = expr.length();
            int tokPos = tokLen;
            String tok = "";
            for(String token : toks) {
                int i = expr.indexOf(token, index);
                // The strict comparison keeps the earlier entry in toks when two tokens start at
                // the same position.
                if(i >= 0 && i < tokPos) {
                    tokPos = i;
                    tok = token;
                }
            }
            if(tokPos == expr.length()) {
                gId = 0;
            } else {
                // Any text between the last token and this one is an operand; clearing prev makes
                // a sign that follows it binary.
                if(index != tokPos) {
                    prev = "";
                    result.add(expr.substring(index, tokPos));
                }

                if(tok.equals("(")) {
                    stack.push(tok);
                } else
                if(tok.equals(")")) {
                    // A ")" with no open "(" on the stack throws IllegalArgumentException.
                    if(stack.empty()) {
                        throw new IllegalArgumentException("Unmatched brackets");
                    }
                    while(!stack.peek().equals("(")) {
                        result.add(stack.pop());
                        if(stack.empty()) {
                            throw new IllegalArgumentException("Unmatched brackets");
                        }
                    }
                    stack.pop();
                } else {
                    String op = tok;
                    // A sign at the start or right after another operator is unary.
                    if((toks.contains(prev) || "start".equals(prev)) && !")".equals(prev)) {
                        // Example "-3+5": prev is "start", so "-" becomes "u-"; "3" is output; "+"
                        // (5) pops "u-" (2); "5" is output. This gives the RPN "3 u- 5 +", which
                        // evaluates to 2. After ")" or an operand the sign stays binary.
                        if("-".equals(tok)) {
                            op = "u-";
                        } else
                        if("+".equals(tok)) {
                            op = "u+";
                        }
                    }
                    // Pops while the stacked operator's value is not greater than the incoming
                    // one, so equal values group left. For example, "2+3*4" gives "2 3 4 * +" =
                    // 14, and "8-3-2" gives "8 3 - 2 -" = 3. The "(" check stops the popping at a
                    // bracket before the table lookup.
                    while(
                            !stack.empty()
                         && !stack.peek().equals("(")
                         && ops.get(op) >= ops.get(stack.peek())
                    ) {
                        result.add(stack.pop());
                    }
                    stack.push(op);
                }

                // Moves past the matched token so the next scan starts after it.
                index = tokPos + tok.length();
                prev = tok;
            }
        }

        // Text after the last token is the final operand.
        if(index != expr.length()) {
            result.add(expr.substring(index));
        }

        // Leftover operators are appended in stack order. An unclosed "(" is appended too, and it
        // later fails the Double parse with NumberFormatException.
        while(!stack.empty()) {
            result.add(stack.pop());
        }

        // Joins the list with single spaces so the StringTokenizer below can split it back into
        // the same tokens.
        StringBuffer sb = new StringBuffer();
        if(!result.isEmpty()) {
            sb.append(result.remove(0));
        }
        while(!result.isEmpty()) {
            sb.append(" ").append(result.remove(0));
        }
        String rpn = sb.toString();

        StringTokenizer stk = new StringTokenizer(rpn, " ");
        Stack<Double> values = new Stack<Double>();
        while(stk.hasMoreTokens()) {
            String token = stk.nextToken();
            // Any token that is not a table key is parsed as a number.
            if(!a.keySet().contains(token)) {
                Double opd = new Double(token);
                values.push(opd);
            } else {
                // a is the top value, the right operand. This local shadows the static table from
                // here on.
                Double a = values.pop();
                Double b = new Double(0);
                if(                "+".equals(token)
                            || "-".equals(token) 
                            || "/".equals(token) 
                            || "*".equals(token)
                            || ",".equals(token)
                            || "^".equals(token)
                            || "max".equals(token)
                            || "min".equals(token)
                ) {
                    // b is the left operand; a missing left operand counts as 0.
                    b = values.empty() ? 0 : values.pop();
                }

                     if(token.equals("sin" )) {
                    values.push(Math.sin (a));
                } else if(token.equals("u-")) {
                    values.push(-a);
                } else if(token.equals("u+")) {
                    values.push(a);
                } else if(token.equals("cos")) {
                    values.push(Math.cos(a));
                } else if(token.equals("abs")) {
                    values.push(Math.abs(a));
                } else if(token.equals("acos")) {
                    values.push(Math.acos(a));
                } else if(token.equals("asin")) {
                    values.push(Math.asin(a));
                } else if(token.equals("atan")) {
                    values.push(Math.atan(a));
                } else if(token.equals("ceil")) {
                    values.push(Math.ceil(a));
                } else if(token.equals("cosh")) {
                    values.push(Math.cosh(a));
                } else if(token.equals("deg" )) {
                    values.push(Math.toDegrees(a));
                } else if(token.equals("exp" )) {
                    values.push(Math.exp(a));
                } else if(token.equals("ln"  )) {
                    values.push(Math.log(a));
                } else if(token.equals("rad" )) {
                    values.push(Math.toRadians(a));
                } else if(token.equals("rand")) {
                    values.push(Math.random() * a);
                } else if(token.equals("sinh")) {
                    values.push(Math.sinh(a));
                } else if(token.equals("sqrt")) {
                    values.push(Math.sqrt(a));
                } else if(token.equals("tan" )) {
                    values.push(Math.tan(a));
                } else if(token.equals("tanh")) {
                    values.push(Math.tanh(a));
                } else if(token.equals("^"   )) {
                    values.push(Math.pow(b, a));;
                } else if(token.equals("*"   )) {
                    values.push(a * b);
                } else if(token.equals("/"   )) {
                    // Left divided by right; for "8/2", a=2 and b=8, giving 4.
                    values.push(b / a);
                } else if(token.equals("+"   )) {
                    values.push(a + b);
                } else if(token.equals("-"   )) {
                    values.push(b - a);
                } else if(token.equals("max" )) {
                    values.push(Math.max(a, b));
                } else if(token.equals("min" )) {
                    values.push(Math.min(a, b));
                } else if(token.equals(",")) {
                    values.push(a);
                    values.push(b);
                }
            }
        }

        // A well-formed expression leaves exactly one value; any other count throws
        // IllegalArgumentException.
        if(values.size() != 1) {
            throw new IllegalArgumentException("Expression syntax error.");
        }

        return values.pop();
    }
}
