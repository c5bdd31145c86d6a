/*
 * Holds one content-stream operation as ContentParser builds it: operands pushed in reading order
 * and the operator that ended them. popOperand returns them last-first, and null once the stack is
 * empty.
 */
package com.qo.android.am.pdflib.annot;

import java.util.Stack;

final class ParsedOperation {

	private String operator; // operator

	private Stack<Object> operands = new Stack<Object>();

	final String getOperator() {
		return operator;
	}

	final Object popOperand() {
		return operands.empty() ? null : operands.pop();
	}

	final void setOperator(String operator) {
		this.operator = operator;
	}

	final void pushOperand(Object operand) {
		this.operands.push(operand);
	}
}
