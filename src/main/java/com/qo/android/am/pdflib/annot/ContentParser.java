package com.qo.android.am.pdflib.annot;

final class ContentParser {

	private int pos; // parsing position

	private byte[] data; // stream bytes

	ContentParser(String stream) {
		data = stream.getBytes();
	}

	/**
	 * Parse stream till next operator
	 *
	 * @return the parsed operation, or null if no operator was found
	 */
	final ParsedOperation parse() {

		ParsedOperation operation = new ParsedOperation();

		// parse stream till next operator detected
		while (pos < data.length) {
			byte b = data[pos];
			if (Character.isDigit(b)) { // parse numbers
				int oldpos = pos;
				boolean isFloat = false;
				while (Character.isDigit(data[pos] & 0xff)) {
					++pos;
					if (pos == data.length) {
						break;
					}
					if (data[pos] == '.') {
						isFloat = true;
						++pos;
						if (pos == data.length) {
							break;
						}
					}
				}

				// parse number
				if (isFloat) {
					operation.pushOperand(Float.valueOf(new String(data, oldpos, pos - oldpos)));
				} else {
					operation.pushOperand(Integer.valueOf(new String(data, oldpos, pos - oldpos)));
				}
			} else if (Character.isWhitespace(b)) { // skip whitespace
				++pos;
			} else if (b == '/') { // names
				String name = readToken();
				operation.pushOperand(name);
			} else {
				String operator = readToken();
				operation.setOperator(operator);
				break;
			}
		}

		return operation.getOperator() == null ? null : operation;
	}

	/**
	 * Reads series of non-whitespace characters starting from current position
	 *
	 * @return token string
	 */
	private String readToken() {
		int start = pos; // start position
		while (true) {
			if (!Character.isWhitespace(data[pos] & 0xff)) {
				++pos;
			} else {
				break;
			}
			if (pos == data.length) {
				break;
			}
		}
		return new String(data, start, pos - start);
	}
}
