package com.qo.android.quicksheet.autofill.instrumentation;

/** Type of cell contents that affect an autofill logic e.g. for cases like 1-->2, 2-->3, 3-->4 etc.; May look like a primitive method of cell contents typecasting  */
public enum CellType {
	/**
	 * Declaration order matters: isInRange compares ordinals, and the four name constants must
	 * stay consecutive from DAY_NAME to SHORT_MONTH_NAME.
	 */
	NULL,
	EMPTY,
	DAY_NAME,
	SHORT_DAY_NAME,
	MONTH_NAME,
	SHORT_MONTH_NAME,
	DATE,
	TIME,
	NUMERIC,

	/**
	 * Cell value that is processed as a constant instead of arithmetically.
	 */
	PROCESS_AS_CONST,

	/**
	 * Cell holding a formula.
	 * */
	FORMULA;

	/**
	 * Determines is a CELL_TYPE in a range, where Start/End closed-borders constants are taken in increasing order for current enum.
	 *
	 * @param a
	 *            - the value to check
	 * @param start
	 *            - lower border, must precede end
	 * @param end
	 *            - upper border
	 * @return true, if element in a closed range; false otherwise
	 */
	static public boolean isInRange(CellType a, CellType start, CellType end) {
		// Equal borders also throw, so isInRange(x, DATE, DATE) fails instead of testing a single
		// constant.
		if (start.ordinal() >= end.ordinal()) {
			throw new RuntimeException(
				"When you call a in() function, " + "start must > end. Please check enum- the order could change");
		}
		return start.ordinal() <= a.ordinal() && a.ordinal() <= end.ordinal();
	}

	/**
	 * Same result as
	 * isInRange(cellType, CellType.DAY_NAME, CellType.SHORT_MONTH_NAME);
	 *
	 * @return true for day and month names, full or short
	 */
	public final boolean isDayOrMonthName() {
		// Lists the constants directly, so this does not depend on declaration order.
		switch (this) {
		case DAY_NAME:  //- just fall through-
		case SHORT_DAY_NAME:
		case MONTH_NAME:
		case SHORT_MONTH_NAME:
			return true;
		default:
			return false;
		}
	}
}
