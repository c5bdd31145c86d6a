package com.qo.android.quicksheet.autofill.instrumentation;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * CCI contains all enumeration of the options taken by a cell after typecasting.
 *
 * Used to storing the corresponding states while processing cells AFTER typecasting
 *
 */
public class CellInfo {

	/**
	 * @param context
	 * @param rowIndex
	 * @param colIndex
	 * @param type
	 * @param formatted
	 * @category Constructor
	 */
	public CellInfo(final AutofillContext context, final int rowIndex, final int colIndex, final CellType type, final boolean formatted) {
		this.context = context;
		this.rowIndex = rowIndex;
		this.colIndex = colIndex;
		this.type = type;
		this.formatted = formatted;
	}

	/**
	 * @return a context
	 */
	public final AutofillContext getContext() {
		return context;
	}

	public final int getRowIndex() {
		return rowIndex;
	}

	public final int getColIndex() {
		return colIndex;
	}

	public final CellType getType() {
		return type;
	}
	public final boolean isFormatted() {
		return formatted;
	}

	/**
	 * @category API Utils
	 * @param origDate
	 *            - time in milliseconds
	 * @param increment
	 *            - increment type in its first element
	 * @param step
	 *            - step in its first element
	 * @param iteration
	 *            - number of steps to add
	 * @param lastDay
	 *            - for MONTH: use the last day of the resulting month
	 * @return the incremented time in milliseconds
	 */
	public static long addIncrement(final long origDate, final IncrementType[/*1*/] increment/*pass as array to fit int ONE element*/,
		final long[/*1*/] step, final int iteration, final boolean lastDay) {
		// Only the first element of increment and step is read. For example, a step of 86400000 ms
		// with iteration 3 adds three days.
		if (increment[0] == IncrementType.MSECOND) {
			return origDate + step[0] * iteration;
		} else if (increment[0] == IncrementType.MONTH) {
			// A negative step or iteration moves backward.
			long delta = step[0] * iteration;
			Calendar aCalendar = Calendar.getInstance();
			aCalendar.setTimeInMillis(origDate);
			// Up to four days are tried: the original day, then one less each time. Since every
			// month has at least 28 days, day 31 always ends at a valid day by 28.
			final int kStepCount = 4;

			int origYear = aCalendar.get(Calendar.YEAR);
			int origMonthOfYear = aCalendar.get(Calendar.MONTH);
			int origDayOfMonth = aCalendar.get(Calendar.DAY_OF_MONTH);
			int origHourOfDay = aCalendar.get(Calendar.HOUR_OF_DAY);
			int origMinute = aCalendar.get(Calendar.MINUTE);
			int origSecond = aCalendar.get(Calendar.SECOND);

			// Months are flattened into one count so that adding delta carries into the year.
			// Month index 10 plus 3 gives the next year, month index 1. Calendar months start at
			// 0.
			final long totalMonths = origYear * 12 + origMonthOfYear + delta;
			// The cast binds to totalMonths before the division.
			origYear = (int) totalMonths / 12;
			origMonthOfYear = (int) totalMonths % 12;

			long newTime = 0;
			/*-over [kStepCount] months may have no [origDayOfMonth]-th day; let it skip for small [kStepCount]-
			 * suppose one wants to get a preference for a day number or its next successfully-computed analog-*/

			for (int i = 0; i < kStepCount; i++) {
				/* set as if we got to a first day of that month */
				Calendar k = Calendar.getInstance();
				k.set(Calendar.YEAR, origYear);
				k.set(Calendar.MONTH, origMonthOfYear);
				// Day 1 exists in every month, so getActualMaximum measures the target month. Left
				// at a day like 31, the lenient calendar would first roll into the next month.
				k.set(Calendar.DAY_OF_MONTH, 1);
				if (lastDay) {
					k.set(Calendar.DAY_OF_MONTH, k.getActualMaximum(Calendar.DAY_OF_MONTH));
				} else {
					k.set(Calendar.DAY_OF_MONTH, origDayOfMonth -i);
				}
				k.set(Calendar.HOUR_OF_DAY, origHourOfDay);
				k.set(Calendar.MINUTE, origMinute);
				k.set(Calendar.SECOND, origSecond);
				k.set(Calendar.MILLISECOND, aCalendar.get(Calendar.MILLISECOND));

				newTime = k.getTimeInMillis();
				Calendar m = Calendar.getInstance();
				m.setTimeInMillis(newTime);

				/* validating */
				if (m.get(Calendar.YEAR) == origYear && m.get(Calendar.MONTH) == origMonthOfYear) {
					break;
				}
			}
			return newTime;
		} else {
			throw new RuntimeException("Sorry, this is unknown increment type");
		}
	}

	/**
	 * Tries the date styles FULL, LONG, MEDIUM and SHORT, then the time styles in the same order,
	 * all in the default locale; the first success wins and none gives null. The sub type records
	 * which style matched so formatDateOrTime can reproduce it. DateFormat.parse may ignore text
	 * after a parsed prefix.
	 */
	static public CellParseResult parseDateOrTime(final String a) {
		CellType type;
		CellSubType subType;
		Date date;

		CellParseResult cellParseResult = null;

		// Try parse as date
		try { date = DateFormat.getDateInstance(DateFormat.FULL).parse(a); type = CellType.DATE; subType = CellSubType.FULL;
			cellParseResult = new CellParseResult(type, subType, date.getTime()); }
		catch (Throwable ia3) {
			try { date = DateFormat.getDateInstance(DateFormat.LONG).parse(a); type = CellType.DATE; subType = CellSubType.LONG;
				cellParseResult = new CellParseResult(type, subType, date.getTime()); }
			catch (Throwable ia2) {
				try { date = DateFormat.getDateInstance(DateFormat.MEDIUM).parse(a); type = CellType.DATE; subType = CellSubType.MEDIUM;
					cellParseResult = new CellParseResult(type, subType, date.getTime()); }
				catch (Throwable ia1) {
					try { date = DateFormat.getDateInstance(DateFormat.SHORT).parse(a); type = CellType.DATE; subType = CellSubType.SHORT;
						cellParseResult = new CellParseResult(type, subType, date.getTime()); }
					catch (Throwable ia) {
						// Date parse failed, try parsing as Time
						try { date = DateFormat.getTimeInstance(DateFormat.FULL).parse(a); type = CellType.TIME; subType = CellSubType.FULL;
							cellParseResult = new CellParseResult(type, subType, date.getTime()); }
						catch (Throwable i3) {
							try { date = DateFormat.getTimeInstance(DateFormat.LONG).parse(a); type = CellType.TIME; subType = CellSubType.LONG;
								cellParseResult = new CellParseResult(type, subType, date.getTime()); }
							catch (Throwable i2) {
								try { date = DateFormat.getTimeInstance(DateFormat.MEDIUM).parse(a); type = CellType.TIME; subType = CellSubType.MEDIUM;
									cellParseResult = new CellParseResult(type, subType, date.getTime()); }
								catch (Throwable i1) {
									try { date = DateFormat.getTimeInstance(DateFormat.SHORT).parse(a); type = CellType.TIME; subType = CellSubType.SHORT;
										cellParseResult = new CellParseResult(type, subType, date.getTime()); }
									catch (Throwable i0) {
										// Parsing failed.This means content is neither a Date nor a Time
										cellParseResult = null;
									}
								}
							}
						}
					}
				}
			}
		}
		return cellParseResult;
	}

	/**
	 * @category API Main
	 * @param longValue
	 *            - numeric-milliseconds format, in which Java internal date is stored, counted since Jan, 1st 1970.
	 * @param type
	 *            - DATE or TIME
	 * @param subType
	 *            - format style, not NONE
	 * @return the formatted value
	 * @see DateFormat
	 */
	public static String formatDateOrTime(final long longValue, final CellType type, final CellSubType subType) {
		// Uses the default locale and time zone, so the same value can format differently on
		// another device.
		Date date;
		String x;

		// NONE is rejected before the type is checked.
		if (subType == CellSubType.NONE) {
			throw new RuntimeException("Sorry, [subType] of CCI supposes that you must use type / format of your cell.");
		}

		date = new Date(longValue);

		if (type == CellType.DATE) {
			switch (subType) {
			case FULL:
				x = DateFormat.getDateInstance(DateFormat.FULL).format(date);

				break;
			case LONG:
				x = DateFormat.getDateInstance(DateFormat.LONG).format(date);

				break;
			case MEDIUM:
				x = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);

				break;
			case SHORT:
				x = DateFormat.getDateInstance(DateFormat.SHORT).format(date);

				break;
			default:
				throw new RuntimeException("type = date / unknown subType = " + String.valueOf(String.valueOf(subType)));
			}
		} else if (type == CellType.TIME) {
			switch (subType) {
			case FULL:
				x = DateFormat.getTimeInstance(DateFormat.FULL).format(date);

				break;
			case LONG:
				x = DateFormat.getTimeInstance(DateFormat.LONG).format(date);

				break;
			case MEDIUM:
				x = DateFormat.getTimeInstance(DateFormat.MEDIUM).format(date);

				break;
			case SHORT:
				x = DateFormat.getTimeInstance(DateFormat.SHORT).format(date);

				break;
			default:
				throw new RuntimeException("type = time / unknown subType = " + String.valueOf(String.valueOf(subType)));
			}
		} else {
			throw new RuntimeException("Sorry, CCI is not of date / time [type] to call this methos");
		}

		return x;
	}

	/**
	 * @category Fields
	 * */
	private final AutofillContext context;

	/**
	 * @category Fields
	 * */
	private final int rowIndex;

	/**
	 * @category Fields
	 * */
	private final int colIndex;

	/**
	 * @category Fields
	 * */
	private final CellType type;

	/**
	 * @category Fields
	 * */
	private final boolean formatted;
}
