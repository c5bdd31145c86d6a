/*
 * Turns a sheet's flat chart record stream into chart model objects and exposes them through the
 * org.apache.poi.ssf.a.g interface. The static a(J) reads the records in order and starts a new
 * instance at each G record. Later records are routed into that instance's fields by their type
 * and by the context record x that came before them, while a Stack and the static J and P track
 * nested blocks. Each finished instance is handed to the a.h builder. When a second chart-type
 * record arrives, a secondary instance Q is made that shares the series list n, and b() copies the
 * rest of the shared state onto it.
 */
package org.apache.poi.hssf.usermodel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.Stack;

import org.apache.poi.ddf.EscherClientAnchorRecord;
import org.apache.poi.hssf.record.P;
import org.apache.poi.hssf.record.Q;
import org.apache.poi.hssf.record.X;
import org.apache.poi.hssf.record.GelFrameRecord;
import org.apache.poi.hssf.record.CachedSeriesText;
import org.apache.poi.hssf.record.LegendRecord;
import org.apache.poi.hssf.record.LineFormatRecord;
import org.apache.poi.hssf.record.LineRecord;
import org.apache.poi.hssf.record.ChartReferenceFormula;
import org.apache.poi.hssf.record.DimensionsRecord;
import org.apache.poi.hssf.record.EndBlockRecord;
import org.apache.poi.hssf.record.EndRecord;
import org.apache.poi.hssf.record.TextRecord;
import org.apache.poi.hssf.record.RadarRecord;
import org.apache.poi.hssf.record.RadarAreaRecord;
import org.apache.poi.hssf.record.CachedSeriesValue;
import org.apache.poi.hssf.record.BiffRecord;
import org.apache.poi.hssf.record.ScatterRecord;
import org.apache.poi.hssf.record.b_2;
import org.apache.poi.hssf.record.LinkedDataRecord;
import org.apache.poi.hssf.record.SeriesFormatRecord;
import org.apache.poi.hssf.record.bl;
import org.apache.poi.hssf.record.ObjectLinkRecord;
import org.apache.poi.hssf.record.bw;
import org.apache.poi.hssf.record.bx;
import org.apache.poi.hssf.record.by;
import org.apache.poi.hssf.record.ValueRangeRecord;
import org.apache.poi.hssf.record.c_2;
import org.apache.poi.hssf.record.SheetPropertiesRecord;
import org.apache.poi.hssf.record.SeriesToChartGroupRecord;
import org.apache.poi.hssf.record.SeriesIndexRecord;
import org.apache.poi.hssf.record.AttachedLabelRecord;
import org.apache.poi.hssf.record.SeriesRecord;
import org.apache.poi.hssf.record.SeriesTextRecord;
import org.apache.poi.hssf.record.SurfaceRecord;
import org.apache.poi.hssf.record.TickRecord;
import org.apache.poi.hssf.record.formula.S;
import org.apache.poi.hssf.record.formula.V;
import org.apache.poi.hssf.record.formula.Z;
import org.apache.poi.hssf.usermodel.a.a;
import org.apache.poi.hssf.util.CellReference;

public class g implements org.apache.poi.ssf.a.g {
	private static BiffRecord J;
	private static org.apache.poi.hssf.record.j P;
	/**
	 * Axis type code read from the last e record; in the LineFormatRecord branch only type 1
	 * passes the format to the current axis model z.
	 */
	private short A;
	/**
	 * Last g record; its a() sets the visibility of the next axis and a P record clears it.
	 */
	private BiffRecord B;
	/**
	 * bw record seen while no series column was selected by M.
	 */
	private BiffRecord D;
	/**
	 * Last SeriesTextRecord read; the ObjectLinkRecord branch uses it as the text for titles and
	 * axes.
	 */
	private SeriesTextRecord F;
	private TextRecord G;
	/**
	 * Anchor behind the position getters and setters; all of them do nothing, or return 0, while
	 * it is null.
	 */
	private EscherClientAnchorRecord I;
	/**
	 * Format records K, L and N stay pending until the next EndRecord inside an X context applies
	 * them, then are cleared.
	 */
	private b_2 K;
	private LineFormatRecord L;
	/**
	 * Last X record read; its b() and e() choose which series gets per-point and pending records.
	 */
	private X M;
	private AttachedLabelRecord N;
	/**
	 * Context record that decides where the following format records go, such as G, SeriesRecord,
	 * h, by or LegendRecord.
	 */
	private BiffRecord x;
	/**
	 * Axis model created by the latest h record; TickRecord, ValueRangeRecord and line formats are
	 * applied to it.
	 */
	private org.apache.poi.hssf.usermodel.a.c z;
	protected a d;
	/**
	 * Number of this instance in the walk, starting at 1, which also serves as the hash code; it
	 * stays -1 for the last instance read.
	 */
	private int e;
	private int g;
	private int h_2;
	/**
	 * i and j cache the converted values of c() and d(), with -1 meaning not yet computed.
	 */
	private int i;
	private int j;
	/**
	 * Series list; a secondary instance holds the same list object, not a copy.
	 */
	private ArrayList<org.apache.poi.ssf.a.u> n;
	/**
	 * Chart type code set by the first chart-type record, or -1 while none has been seen.
	 */
	private int o;
	private a_2 O;
	/**
	 * X records whose b() is nonzero; SeriesFormatRecord uses their e() as a series index.
	 */
	private Set<X> y;
	/**
	 * Group number: 0 for a primary instance, 1 for a secondary one; e() filters series by it.
	 */
	private short R;
	private boolean S;
	private org.apache.poi.hssf.record.G k;
	protected BiffRecord b;
	private org.apache.poi.hssf.record.H m;
	protected org.apache.poi.hssf.usermodel.a.g a;
	/**
	 * p, q and r hold the first axis of type 0, 1 and 2; s, t and u hold a later axis of the same
	 * type.
	 */
	private org.apache.poi.hssf.usermodel.a.c p;
	private org.apache.poi.hssf.usermodel.a.c q;
	private org.apache.poi.hssf.usermodel.a.c r;
	private org.apache.poi.hssf.usermodel.a.c s;
	private org.apache.poi.hssf.usermodel.a.c t;
	private org.apache.poi.hssf.usermodel.a.c u;
	private LegendRecord l;
	/**
	 * v and w keep only the first b_2 and LineFormatRecord read while the G record is still the
	 * context.
	 */
	private b_2 v;
	private LineFormatRecord w;
	private org.apache.poi.hssf.usermodel.a.o C;
	private J H;
	protected SheetPropertiesRecord c_3;
	/**
	 * E points from a secondary instance to its primary one, and Q points from the primary to its
	 * secondary one.
	 */
	private g E;
	private g Q;

	/**
	 * Default class constructor
	 */
	public g() {
		// The -1 values mark that nothing has been read or computed yet.
		this.e = -1;
		this.g = -1;
		this.h_2 = -1;
		this.i = -1;
		this.j = -1;
		this.n = new ArrayList<>();
		this.o = -1;
		this.y = new HashSet<>();
		this.R = 0;
		this.S = false;
	}

	/**
	 * Class constructor
	 * @param record record that starts this instance
	 */
	private g(org.apache.poi.hssf.record.G record) {
		this();
		this.k = record;
	}

	/**
	 * Class constructor
	 * @param source instance to copy from
	 * @param dest owner of the new instance
	 */
	public g(g source, org.apache.poi.ssf.o dest) {
		this();
		this.k = source.k;
		this.b = source.b;
		this.m = source.m;
		this.a = source.a;
		this.o = source.o;
		this.b = source.b;
		this.n = new ArrayList<>(source.n);
		this.p = source.p;
		this.q = source.q;
		this.r = source.r;
		this.s = source.s;
		this.t = source.t;
		this.u = source.u;
		this.l = source.l;
		this.v = source.v;
		this.w = source.w;
		this.C = source.C;
		this.H = (J)dest;
		this.c_3 = source.c_3;
		this.E = source.E;
		this.Q = source.Q;
		this.R = source.R;
		this.g = source.g;
		this.h_2 = source.h_2;
		this.i = source.i;
		this.j = source.j;
		this.O = source.O;
		this.d = source.d;
		this.e = source.e;
	}

	public final BiffRecord a() {
		return this.D;
	}

	/**
	 * Copies the shared state to the secondary instance.
	 */
	public final void b() {
		// Q must already exist, so this runs after a second chart-type record has created the
		// secondary instance.
		this.Q.k = this.k;
		this.Q.g = this.g;
		this.Q.h_2 = this.h_2;
		this.Q.i = this.i;
		this.Q.j = this.j;
		this.Q.m = this.m;
		this.Q.a = this.a;
		// The list reference is shared, so series added through either instance show up in both.
		this.Q.n = this.n;
		this.Q.p = this.p;
		this.Q.q = this.t;
		this.Q.l = this.l;
		this.Q.v = this.v;
		this.Q.w = this.w;
		this.Q.C = this.C;
		this.Q.H = this.H;
		this.Q.c_3 = this.c_3;
		((g)this.Q).e = this.e;
	}

	/**
	 * Walks the records of the sheet and builds one entry per parsed record group.
	 * @param sheet sheet whose records are read
	 * @return list of built entries
	 */
	public static ArrayList<org.apache.poi.ssf.a.g> a(J sheet) {
		// k numbers only the instances emitted when the next G record arrives, so the first
		// emitted instance gets 1.
		ArrayList<org.apache.poi.ssf.a.g> result = new ArrayList<>();
		int k = 0;
		g node = null;
		// J is static and is reset at the start of every walk. It holds the X record that came
		// just before an m record until the next EndRecord clears it. P is not reset here, so a
		// type-32 container seen in an earlier walk is still handed to a_2 until a new one
		// appears.
		J = null;
		List<BiffRecord> records = sheet.n().m();
		Stack<BiffRecord> stack = new Stack<>();
		BiffRecord lastRec = null;
		for (Object object : records) {
			if (object != null && object instanceof BiffRecord) {
				BiffRecord record = (BiffRecord) object;
				if (record instanceof org.apache.poi.hssf.record.G) {
					// The previous instance is emitted only if a chart-type record gave it a type
					// code; an instance that never got one is dropped.
					if (node != null) {
						if (node.o != -1) {
							++k;
							node.e = k;
							org.apache.poi.hssf.usermodel.a.h.a();
							result.add(org.apache.poi.hssf.usermodel.a.h.a(node, sheet));
						}
					}
					// From here on, each record until the next G record belongs to this instance.
					node = new g((org.apache.poi.hssf.record.G) record);
					node.H = sheet;
					node.x = record;
					// a_2 receives the whole record list of the sheet, not just this instance's
					// part of it.
					node.O = new a_2(records);
					node.O.a(P);
				}
				// a container of type 32 opens a range that is tracked on the stack
				if (record instanceof org.apache.poi.hssf.record.j) {
					org.apache.poi.hssf.record.j obj = (org.apache.poi.hssf.record.j) record;
					if (obj.a() == 32) {
						P = obj;
						// A new type-32 container throws away any entries still open on the stack.
						stack = new Stack<>();
						stack.push(record);
					}
				}
				// An EndBlockRecord that closes a type-32 container is passed to a_2 of the
				// current instance.
				if (record instanceof EndBlockRecord && !stack.isEmpty()) {
					BiffRecord opener = stack.pop();
					if (opener instanceof org.apache.poi.hssf.record.j) {
						if (((org.apache.poi.hssf.record.j) opener).a() == 32) {
							node.O.a((EndBlockRecord) record);
						}
					}
				}
				// The pushed value is the record that came just before the m record. A later EndRecord
				// pops it, and when it is a SeriesRecord the pair is stored under the last series
				// index.
				if (record instanceof org.apache.poi.hssf.record.m) {
					stack.push(lastRec);
				}
				if (record instanceof EndRecord && !stack.isEmpty()) {
					BiffRecord opener = stack.pop();
					if (opener instanceof SeriesRecord) {
						SeriesRecord series = (SeriesRecord) opener;
						// The key is the index of the last series read; for example, after two
						// SeriesRecords it is 1.
						Integer series_key = node != null ? node.n.size() - 1 : 0;
						b dataSeries = new b(series, (EndRecord) record);
						if (node != null) {
							node.O.a(series_key, dataSeries);
						}
					}
				}
				if (record instanceof LegendRecord) {
					if (node != null) {
						node.l = (LegendRecord) record;
						node.l.a(node);
						node.x = record;
						lastRec = record;
						continue;
					}
				} else if (record instanceof DimensionsRecord) {
					if (node != null) {
						node.d = new a((DimensionsRecord) record);
						lastRec = record;
						continue;
					}
				} else {
					// SeriesIndexRecord and the cached value records rely on d, which an earlier
					// DimensionsRecord creates.
					if (record instanceof SeriesIndexRecord) {
						node.d.a((SeriesIndexRecord) record);
						lastRec = record;
						continue;
					}
					if (record instanceof SeriesToChartGroupRecord) {
						((h) node.n.get(node.n.size() - 1)).a(((SeriesToChartGroupRecord) record).b());
						lastRec = record;
						continue;
					}
					if (record instanceof CachedSeriesText || record instanceof bl) {
						node.d.a((CachedSeriesValue) record);
						lastRec = record;
						continue;
					}
					if (record instanceof SeriesRecord) {
						node.x = record;
						// requireNonNull throws a NullPointerException for a SeriesRecord that
						// comes before any G record.
						h series = new h(Objects.requireNonNull(node), (SeriesRecord) record, sheet);
						if (node != null) {
							// Series are numbered from 1; for example, the third SeriesRecord gets
							// 3.
							series.a(node.n.size() + 1);
							node.n.add(series);
						}
						lastRec = record;
						continue;
					}
					if (record instanceof org.apache.poi.hssf.record.h) {
						org.apache.poi.hssf.record.h axis = (org.apache.poi.hssf.record.h) record;
						boolean isVisible = true;
						// An axis is visible unless the last g record says otherwise.
						if (node.B instanceof org.apache.poi.hssf.record.g) {
							isVisible = ((org.apache.poi.hssf.record.g) node.B).a();
						}
						node.x = axis;
						// The first axis of each type fills p, q or r, and any later one of that
						// type fills s, t or u. For example, two type-1 axes end up in q and t,
						// and a third one would replace t.
						if (axis.a() == 0) {
							if (node.p == null) {
								node.p = new org.apache.poi.hssf.usermodel.a.c();
								node.z = node.p;
							} else {
								node.s = new org.apache.poi.hssf.usermodel.a.c();
								node.z = node.s;
							}
						} else if (axis.a() == 1) {
							if (node.q == null) {
								node.q = new org.apache.poi.hssf.usermodel.a.c();
								node.z = node.q;
							} else {
								node.t = new org.apache.poi.hssf.usermodel.a.c();
								node.z = node.t;
							}
						} else if (axis.a() == 2) {
							if (node.r == null) {
								node.r = new org.apache.poi.hssf.usermodel.a.c();
								node.z = node.r;
							} else {
								node.u = new org.apache.poi.hssf.usermodel.a.c();
								node.z = node.u;
							}
						}
						// An axis type other than 0, 1 or 2 leaves z pointing at the previous axis
						// model.
						if (node.z != null) {
							node.z.a(isVisible);
						}
						lastRec = record;
						continue;
					}
					if (record instanceof org.apache.poi.hssf.record.g) {
						node.B = record;
						node.x = record;
						lastRec = record;
						continue;
					}
					if (record instanceof org.apache.poi.hssf.record.e) {
						node.A = ((org.apache.poi.hssf.record.e) record).a();
						lastRec = record;
						continue;
					}
					if (record instanceof TickRecord) {
						node.z.a((TickRecord) record);
						lastRec = record;
						continue;
					}
					if (record instanceof ValueRangeRecord) {
						// Only the first ValueRangeRecord of an axis is kept; any later one falls
						// through and only updates lastRec.
						if (node != null && node.z != null && node.z.getValueRange() == null) {
							node.z.a((ValueRangeRecord) record);
							lastRec = record;
							continue;
						}
					} else if (record instanceof org.apache.poi.hssf.record.H) {
						if (node != null) {
							node.m = (org.apache.poi.hssf.record.H) record;
							lastRec = record;
							continue;
						}
					} else {
						if (record instanceof SeriesFormatRecord) {
							SeriesFormatRecord valuesRecord = (SeriesFormatRecord) record;
							// For example, an X in y whose e() is 1 applies this format to n[1] if
							// that series has none; X indexes at or beyond the series count are
							// skipped.
							for (X cell : node.y) {
								short row = cell.e();
								if (row < node.n.size()) {
									h series = (h) node.n.get(row);
									if (series.k() == null) {
										series.a(valuesRecord);
									}
								}
							}
							lastRec = record;
							continue;
						}
						if (record instanceof X) {
							X cellRecord = (X) record;
							node.M = cellRecord;
							// An X whose b() is 0 is still the current X, but it is not used by
							// SeriesFormatRecord.
							if (cellRecord.b() != 0) {
								node.y.add(cellRecord);
							}
							lastRec = record;
							continue;
						}
						if (record instanceof GelFrameRecord) {
							// A GelFrameRecord is stored only while a series is the context, under
							// the column from M, or under -1 when no X has been read.
							if (node != null && node.x instanceof SeriesRecord) {
								GelFrameRecord labelRecord = (GelFrameRecord) record;
								h series = (h) node.n.get(node.n.size() - 1);
								short index = -1;
								if (node.M != null) {
									index = node.M.b();
								}
								series.a(index, labelRecord);
								lastRec = record;
								continue;
							}
						} else if (record instanceof SeriesTextRecord) {
							// F is updated before any check, so the next ObjectLinkRecord always
							// sees this text.
							SeriesTextRecord textRecord = node.F = (SeriesTextRecord) record;
							if (!(node.x instanceof SeriesRecord)) {
								// When a series is not the context, the text becomes the context
								// only if no axis is the context and there is a legend, a title or
								// no series at all.
								if (!(node.x instanceof org.apache.poi.hssf.record.h)
										&& (node == null || node.l != null || node.a != null || node.n.size() <= 0)
										&& node != null) {
									node.x = record;
								}
								lastRec = record;
								continue;
							}
							((h) node.n.get(node.n.size() - 1)).c_3.add(textRecord);
							// For type codes 43, 60 and 44, F is cleared after the series text is
							// stored, so a following ObjectLinkRecord finds no text and returns
							// early.
							if (node.o == 43 || node.o == 60 || node.o == 44) {
								node.F = null;
							}
						} else {
							if (record instanceof TextRecord) {
								TextRecord textFormatRecord = (TextRecord) record;
								short i = textFormatRecord.e();
								// Only a TextRecord with both b() and e() equal to 2 is kept. Its f() and
								// g() supply the title's defaults when those are still -1.0.
								if (textFormatRecord.b() == 2 && i == 2) {
									node.G = textFormatRecord;
									if (node.B != null && node.B instanceof org.apache.poi.hssf.record.g) {
										if (node.C == null) {
											node.C = new org.apache.poi.hssf.usermodel.a.o();
											org.apache.poi.hssf.usermodel.a.o bounds = node.C;
										}
									}
								}
								lastRec = record;
								continue;
							}
							if (record instanceof P) {
								P plotBoundsRecord = (P) record;
								// The four values of the P record set the plot bounds, and
								// clearing B makes later axes visible by default.
								if (node.C == null) {
									node.C = new org.apache.poi.hssf.usermodel.a.o();
									org.apache.poi.hssf.usermodel.a.o bounds = node.C;
								}
								node.C.a(plotBoundsRecord.b());
								node.C.b(plotBoundsRecord.e());
								node.C.c(plotBoundsRecord.f());
								node.C.d(plotBoundsRecord.g());
								node.B = null;
								lastRec = record;
								continue;
							}
							if (record instanceof SheetPropertiesRecord) {
								node.c_3 = (SheetPropertiesRecord) record;
								lastRec = record;
								continue;
							}
							if (record instanceof LinkedDataRecord) {
								LinkedDataRecord seriesRefRecord = (LinkedDataRecord) record;
								// Reference records that come before any series are ignored.
								if (node.n.size() <= 0) {
									lastRec = record;
									continue;
								}
								h series = (h) node.n.get(node.n.size() - 1);
								// With e() equal to 2, b() values 1, 2, 3 and 0 choose which
								// reference slot of the newest series is set; any other pair is
								// ignored.
								if (seriesRefRecord.b() == 1 && seriesRefRecord.e() == 2) {
									series.b(seriesRefRecord);
								} else if (seriesRefRecord.b() == 2 && seriesRefRecord.e() == 2) {
									series.a(seriesRefRecord);
								} else if (seriesRefRecord.b() == 3 && seriesRefRecord.e() == 2) {
									series.c(seriesRefRecord);
								} else if (seriesRefRecord.b() == 0 && seriesRefRecord.e() == 2) {
									series.d(seriesRefRecord);
								}
							} else if (record instanceof by) {
								node.x = record;
								// by becomes the context for the format records that follow; when
								// bounds already exist, the record falls through.
								if (node.C == null) {
									node.C = new org.apache.poi.hssf.usermodel.a.o();
									org.apache.poi.hssf.usermodel.a.o bounds = node.C;
									lastRec = record;
									continue;
								}
							} else if (record instanceof b_2) {
								// K is always kept as pending. An EndRecord later applies it to
								// the series selected by M.
								node.K = (b_2) record;
								// Where b_2 goes depends on the context: the first one after G
								// goes into v, the first one after by goes into the plot bounds,
								// and after a series it goes into the newest series and also under
								// the column from M.
								if (node.x instanceof org.apache.poi.hssf.record.G) {
									if (node.v == null) {
										node.v = (b_2) record;
										lastRec = record;
										continue;
									}
								} else if (node.x instanceof by) {
									if (node.C.a() == null) {
										node.C.a((b_2) record);
										lastRec = record;
										continue;
									}
								} else {
									if (node.x instanceof SeriesRecord) {
										h series = (h) node.n.get(node.n.size() - 1);
										if (series.i() == null) {
											series.a((b_2) record);
										}
										short index;
										if (node.M != null) {
											index = node.M.b();
										} else {
											index = -1;
										}
										if (index != -1) {
											series.a(index, (b_2) record);
										}
										lastRec = record;
										continue;
									}
									if (node.x instanceof SeriesTextRecord && node.a != null) {
										org.apache.poi.hssf.usermodel.a.g text = node.a;
										lastRec = record;
										continue;
									}
								}
							} else if (record instanceof LineFormatRecord) {
								LineFormatRecord extraRecord = (LineFormatRecord) record;
								// L is set only while an X context is open, so the closing
								// EndRecord can apply it.
								if (J != null) {
									node.L = extraRecord;
								}
								if (node.x instanceof org.apache.poi.hssf.record.G) {
									if (node.w != null) {
										lastRec = record;
										continue;
									}
									node.w = extraRecord;
								} else if (node.x instanceof by) {
									if (node.C.b() != null) {
										lastRec = record;
										continue;
									}
									node.C.a(extraRecord);
								} else if (node.x instanceof org.apache.poi.hssf.record.h) {
									// When an axis is the context, only axis type 1 passes the
									// line format to the current axis model.
									if (node.A == 0) {
										org.apache.poi.hssf.usermodel.a.c axisModel = node.z;
									} else if (node.A == 1) {
										node.z.a(extraRecord);
									} else if (node.A == 2) {
										org.apache.poi.hssf.usermodel.a.c axisModel = node.z;
									} else {
										lastRec = record;
										continue;
									}
								} else {
									if (!(node.x instanceof SeriesTextRecord)) {
										// Any other context drops the format, except a legend,
										// which takes it.
										if (node.x instanceof LegendRecord) {
											node.l.a((LineFormatRecord) record);
										}
										lastRec = record;
										continue;
									}
									if (node.a == null) {
										lastRec = record;
										continue;
									}
									org.apache.poi.hssf.usermodel.a.g text = node.a;
								}
							} else if (record instanceof org.apache.poi.hssf.record.l && node != null) {
								// An l record whose e() is false gives type 1; otherwise it gives
								// 21 and falls through.
								if (!((org.apache.poi.hssf.record.l) record).e()) {
									node.a(1, record);
									lastRec = record;
									continue;
								}
								node.a(21, record);
							} else {
								if (record instanceof LineRecord && node != null) {
									node.a(36, record);
									lastRec = record;
									continue;
								}
								if (record instanceof SurfaceRecord && node != null) {
									node.a(65, record);
									lastRec = record;
									continue;
								}
								if (record instanceof Q && node != null) {
									// A Q record sets type 71 only when its b() is 1.
									if (((Q) record).b() == 1) {
										node.a(71, record);
									}
									lastRec = record;
									continue;
								}
								if (record instanceof bx && node != null) {
									bx pieRecord = (bx) record;
									// A value of 0 gives 43 and a value from 10 to 90 gives 60;
									// for example, 50 gives 60, and anything else such as 5
									// throws.
									if (pieRecord.e() == 0) {
										node.a(43, record);
									} else if (pieRecord.e() >= 10 && pieRecord.e() <= 90) {
										node.a(60, record);
									} else {
										throw new IllegalArgumentException("Wrong data in PieRecord! field_2_pcDonut field must be 0 or in interval 10-90!");
									}
								} else if (record instanceof bw) {
									if (((bw) record).b() != 0) {
										short column;
										// The column comes from M only when M.f() is not negative.
										if (node.M != null && node.M.f() >= 0) {
											column = node.M.b();
										} else {
											column = -1;
										}
										if (column == -1) {
											node.D = record;
											lastRec = record;
											continue;
										}
										((h) node.n.get(node.n.size() - 1)).a(column, record);
									}
								} else {
									if (record instanceof c_2 && node != null) {
										node.a(49, record);
										lastRec = record;
										continue;
									}
									if (record instanceof ScatterRecord && node != null) {
										// A ScatterRecord whose b() is false gives 55; otherwise
										// it gives 69 and falls through.
										if (!((ScatterRecord) record).b()) {
											node.a(55, record);
											lastRec = record;
											continue;
										}
										node.a(69, record);
									} else {
										if (record instanceof RadarAreaRecord && node != null) {
											node.a(62, record);
											lastRec = record;
											continue;
										}
										if (record instanceof RadarRecord && node != null) {
											node.a(64, record);
											lastRec = record;
											continue;
										}
										if (record instanceof org.apache.poi.hssf.record.q && node != null) {
											// A q record whose a() is 2 gives 46 and one whose a()
											// is 1 gives 44; any other value sets no type.
											byte chartType = ((org.apache.poi.hssf.record.q) record).a();
											if (chartType == 2) {
												node.a(46, record);
											} else if (chartType == 1) {
												node.a(44, record);
											}
											lastRec = record;
											continue;
										} else if (record instanceof ObjectLinkRecord) {
											short linkType = ((ObjectLinkRecord) record).b();
											// Link types 3 and 2 attach the current text to the p
											// and q axis models. Type 1 sets the title. All of
											// them need a preceding SeriesTextRecord in F.
											if (linkType == 3) {
												if (node.F == null) {
													lastRec = record;
													continue;
												}
												// The text item takes the string of F and is added
												// to the p axis model, which must already exist.
												org.apache.poi.hssf.usermodel.a.g legendItem = new org.apache.poi.hssf.usermodel.a.g(node);
												legendItem.a(node.F.b());
												node.p.a(legendItem);
											} else if (linkType == 2) {
												if (node.F == null) {
													lastRec = record;
													continue;
												}
												org.apache.poi.hssf.usermodel.a.g tmp = new org.apache.poi.hssf.usermodel.a.g(node);
												tmp.a(node.F.b());
												node.q.a(tmp);
											} else if (linkType == 1) {
												if (node.F == null) {
													lastRec = record;
													continue;
												}
												// The title is created the first time a type-1 link
												// is read.
												if (node.a == null) {
													node.a = new org.apache.poi.hssf.usermodel.a.g(node);
												}
												h lastSeries;
												if (node.n.size() > 0) {
													lastSeries = (h) node.n.get(node.n.size() - 1);
												} else {
													lastSeries = null;
												}

												String lastText = null;
												if (lastSeries != null && lastSeries.c_3.size() > 0) {
													SeriesTextRecord lastTextRecord = (SeriesTextRecord) lastSeries.c_3.get(lastSeries.c_3.size() - 1);
													lastText = lastTextRecord.b();
												}

												// a text equal to the last series text is replaced by the first series text
												if (lastText != null && node.F.b().equals(lastText)) {
													h firstSeries = (h) node.n.get(0);
													node.a.a(((SeriesTextRecord) firstSeries.c_3.get(0)).b());
												} else {
													node.a.a(node.F.b());
												}
												// A value of -1.0 means unset, so values from the
												// kept TextRecord G fill only those gaps.
												if (node.a.b() == -1.0 && node.G != null) {
													node.a.a(node.G.f());
												}
												if (node.a.c() == -1.0 && node.G != null) {
													node.a.b(node.G.g());
												}
											} else if (linkType == 4) {
												SeriesTextRecord textRecord = node.F;
											}
											lastRec = record;
											continue;
										} else {
											// The m record has already pushed this X at the stack
											// step above. Here it is also kept in J so the closing
											// EndRecord knows a cell context is open.
											if (record instanceof org.apache.poi.hssf.record.m && lastRec != null && lastRec instanceof X) {
												J = lastRec;
												lastRec = record;
												continue;
											}
											if (record instanceof EndRecord) {
												// This handles an EndRecord that closes the X
												// context stored in J.
												if (node != null && node.M != null) {
													if (J instanceof X) {
														// When M.b() is -1, M.e() selects one series; for
														// example, an e() of 1 applies the pending formats
														// to n[1].
														if (node.M.b() == -1) {
															short rowIndex = node.M.e();
															if (rowIndex >= 0 && rowIndex < node.n.size()) {
																h series = (h) node.n.get(rowIndex);
																if (node.K != null && series.i() == null) {
																	series.a(node.K);
																}
																if (node.L != null) {
																	series.a(node.L);
																}
																if (node.N != null && series.q() == null) {
																	series.a(node.N);
																}
															}
														} else if (node.M.b() == 0 && node.M.e() == 0) {
															for (org.apache.poi.ssf.a.u item : node.n) {
																if (((h) item).i() == null) {
																	((h) item).a(node.K);
																}
																if (((h) item).j() == null) {
																	((h) item).a(node.L);
																}
															}
														}
													}
													// Pending records and J are cleared on every
													// EndRecord that comes while the current instance
													// has an X.
													J = null;
													node.K = null;
													node.L = null;
													node.N = null;
													lastRec = record;
													continue;
												}
												lastRec = record;
												continue;
											}
											if (record instanceof AttachedLabelRecord) {
												AttachedLabelRecord auxRecord = (AttachedLabelRecord) record;
												// N is applied by the next EndRecord inside an X
												// context.
												if (node != null) {
													node.N = auxRecord;
												}
											}
										}
									}
								}
							}
						}
					}
				}
				// Every record that no branch finished with continue still becomes lastRec, which
				// the m branch reads.
				lastRec = record;
			}
		}
		// The last instance is emitted even when it has no type code.
		if (node != null) {
			org.apache.poi.hssf.usermodel.a.h.a();
			result.add(org.apache.poi.hssf.usermodel.a.h.a(node, sheet));
		}
		return result;
	}

	/**
	 * Lazily converts the record's 16.16 fixed-point value to an int.
	 */
	@Override
	public final int c() {
		if (this.i == -1) {
			// A result of exactly -1 is indistinguishable from "not computed", so it is recomputed
			// on every call.
			this.i = fixedToInt(this.k.a());
		}
		return this.i;
	}

	/**
	 * Lazily converts the record's second 16.16 fixed-point value to an int.
	 */
	@Override
	public final int d() {
		if (this.j == -1) {
			// Same -1 sentinel as c(). Passing -1 to b(int) makes the next call re-read the record.
			this.j = fixedToInt(this.k.b());
		}

		return this.j;
	}

	/**
	 * Truncates a 16.16 fixed-point value to an int. For example, 0x00038000 gives 32768/65536.0
	 * + 3 = 3.5, which the cast truncates to 3. The fraction is added to a sign-extended integer
	 * part, so 0xFFFF8000 gives 0.5 + (-1) = -0.5, which truncates to 0.
	 */
	private static int fixedToInt(int x) {
		return (int)((x & '\uffff')/65536.0 + (x >> 16));
	}

	@Override
	public final void a(final int index) {
		// Overwrites the cached value of c(); passing -1 makes the next call convert the record
		// again.
		this.i = index;
	}

	@Override
	public final void b(final int index) {
		this.j = index;
	}

	/**
	 * @return series whose group matches this instance's group
	 */
	@Override
	public final ArrayList<org.apache.poi.ssf.a.u> e() {
		// Because a secondary instance shares n, each instance sees only the series whose group
		// matches its own R.
		ArrayList<org.apache.poi.ssf.a.u> list = new ArrayList<>();
		for (int i = 0; i < n.size(); ++i) {
			h cell = (h) this.n.get(i);
			if (cell.a() == R) {
				list.add(cell);
			}
		}
		return list;
	}

	@Override
	public final void a(final org.apache.poi.ssf.a.u cell) {
		this.n.add(cell);
	}

	/**
	 * Removes the given series and reports their indexes to the record manager.
	 * @param list series to remove
	 */
	@Override
	public final void a(final List<org.apache.poi.ssf.a.u> list) {
		// For each removed series, its t() index is reported to a_2 so that a_2 can update its
		// records.
		this.n.removeAll(list);
		if(list != null) {
			for(org.apache.poi.ssf.a.u el : list) {
				int t = ((h)el).t();
				if (O != null) {
					O.a(t);
				}
			}
		}
	}

	@Override
	public final org.apache.poi.ssf.a.h f() {
		return this.a;
	}

	@Override
	public final void a(final String value) {
		// The title is created on first use.
		if (this.a == null) {
			this.a = new org.apache.poi.hssf.usermodel.a.g(this);
		}
		this.a.a(value);
	}

	@Override
	public final org.apache.poi.ssf.a.c g() {
		return this.p;
	}

	@Override
	public final org.apache.poi.ssf.a.c h() {
		// A static test on the type code o chooses the r axis model over q.
		return com.google.android.gms.maps.c.b(this.o) ? this.r : this.q;
	}

	@Override
	public final org.apache.poi.ssf.a.c i() {
		return this.t;
	}

	@Override
	public final int j() {
		return this.o;
	}

	@Override
	public final org.apache.poi.ssf.a.m k() {
		return this.l;
	}

	@Override
	public final org.apache.poi.ssf.a.b l() {
		return this.v;
	}

	@Override
	public final org.apache.poi.ssf.a.o m() {
		return this.w;
	}

	@Override
	public final org.apache.poi.ssf.a.s n() {
		return this.C;
	}

	/**
	 * Values read from the client anchor record; 0 when none is set.
	 */
	@Override
	public final int o() {
		return this.I != null ? (int)this.I.getCol1() : 0;
	}

	@Override
	public final int p() {
		return this.I != null ? (int)this.I.getRow1() : 0;
	}

	@Override
	public final int q() {
		return this.I != null ? (int)this.I.getCol2() : 0;
	}

	@Override
	public final int r() {
		return this.I != null ? (int)this.I.getRow2() : 0;
	}

	@Override
	public final long s() {
		return this.I != null ? this.I.getDx1() : 0L;
	}

	@Override
	public final long t() {
		return this.I != null ? this.I.getDy1() : 0L;
	}

	@Override
	public final long u() {
		return this.I != null ? this.I.getDx2() : 0L;
	}

	@Override
	public final long v() {
		return this.I != null ? this.I.getDy2() : 0L;
	}

	/**
	 * Setters passing the value to the client anchor record, if set.
	 */
	@Override
	public final void c(final int value) {
		if (this.I != null) {
			this.I.setCol1((long) value);
		}
	}

	@Override
	public final void d(final int value) {
		if (this.I != null) {
			this.I.setRow1((long) value);
		}
	}

	@Override
	public final void e(final int value) {
		if (this.I != null) {
			this.I.setCol2((long) value);
		}
	}

	@Override
	public final void f(final int value) {
		if (this.I != null) {
			this.I.setRow2((long) value);
		}
	}

	public final void g(final int value) {
		a((long) value);
	}

	public final void h(final int value) {
		b((long) value);
	}

	public final void i(final int value) {
		c((long) value);
	}

	public final void j(final int value) {
		d((long) value);
	}

	/**
	 * @return the text of this instance, or its hash code in brackets
	 */
	@Override
	public String toString() {
		// The hash code falls back to e, so two instances without text can print the same string.
		return this.a != null && this.a.getText() != null ? this.a.getText() : "[" + this.hashCode() + "]";
	}

	@Override
	public final boolean w() {
		return this.Q != null;
	}

	@Override
	public final org.apache.poi.ssf.a.g x() {
		return this.Q;
	}

	@Override
	public final org.apache.poi.ssf.a.g y() {
		return this.E;
	}

	@Override
	public final org.apache.poi.ssf.o al_() {
		return this.H;
	}

	/**
	 * Assigns the type code and its record. When a type is already set, a secondary
	 * instance sharing the series list takes them instead.
	 * @param type    type code
	 * @param record  record
	 */
	private void a(int type, BiffRecord record) {
		// Only the first call sets this instance's type code. Each later call builds a new
		// secondary instance from the same G record, which replaces any earlier Q. The new
		// instance has group 1, shares the series list and points back through E.
		if (this.o == -1) {
			this.o = type;
			this.b = record;
		} else {
			(this.Q = new g(this.k)).o = type;
			this.Q.b = record;
			this.Q.R = 1;
			this.Q.n = this.n;
			this.Q.E = this;
		}
	}

	@Override
	public final boolean A() {
		return false;
	}

	public final void a(g parent) {
		this.E = parent;
	}

	/**
	 * Collects the cell references of the formula's reference tokens.
	 * @param formula formula to read
	 * @return referenced cells
	 */
	public final ArrayList<CellReference> a(ChartReferenceFormula formula) {
		ArrayList<CellReference> refs = new ArrayList<>();
		Stack<S> ptgs = formula.c();
		// Tokens are taken from the top of the stack, so the references come out in reverse stack
		// order.
		while (!ptgs.empty()) {
			S ptg = ptgs.pop();
			if (ptg instanceof org.apache.poi.hssf.record.formula.j) {
				a(refs, (org.apache.poi.hssf.record.formula.j) ptg);

			} else if (ptg instanceof Z) {
				Z ref = (Z) ptg;
				int sheetNum = 0;
				// A V token carries its own sheet index, which is mapped to this workbook; any
				// other reference uses the owner sheet.
				if(ref instanceof V) {
					sheetNum = localSheetIndex(((V) ref).b());
				} else {
					sheetNum = H.a.indexOfSheet(H);
				}
				int row = ref.h();
				int column = ref.e();
				refs.add(new CellReference(H.a.g_(sheetNum), row, column, false, false));
			}
		}
		return refs;
	}

	private void a(ArrayList<CellReference> refs, org.apache.poi.hssf.record.formula.j ptg) {
		int sheetNum = 0;
		if(ptg instanceof org.apache.poi.hssf.record.formula.d) {
			sheetNum = localSheetIndex(((org.apache.poi.hssf.record.formula.d) ptg).b());
		} else {
			sheetNum = H.a.indexOfSheet(H);
		}
		int firstRow = ptg.f();
		int firstCol = ptg.a();
		int lastRow = ptg.g();
		int lastCol = ptg.e();
		// An area is expanded row by row; for example, rows 1 to 2 and columns 0 to 1 give four
		// references: (1,0), (1,1), (2,0) and (2,1).
		for (int row=firstRow; row <= lastRow; row++)
			for (int col=firstCol; col <=lastCol; col++) {
				refs.add(new CellReference(H.a.g_(sheetNum), row, col, false, false));
			}
	}

	/**
	 * Resolves a reference token's sheet index to its name and back to this workbook's index.
	 */
	private int localSheetIndex(int refSheet) {
		// The index from the token is turned into a sheet name by i().g, and that name is looked
		// up again with a_.
		return H.a.a_(H.a.i().g(refSheet));
	}

	/**
	 * Passes the call on to a_2 first, then gives d the sheet's current record list.
	 */
	public final void B() {
		if (O != null) {
			O.a();
		}
		if (d != null) {
			List<BiffRecord> records = H.n().m();
			d.a(records);
		}
	}

	public final void C() {
		if (O != null) {
			O.b();
		}
	}

	@Override
	public final void a(long value) {
		if (this.I != null) {
			this.I.setDx1(value);
		}
	}

	@Override
	public final void b(long value) {
		if (this.I != null) {
			this.I.setDy1(value);
		}
	}

	@Override
	public final void c(long value) {
		if (this.I != null) {
			this.I.setDx2(value);
		}
	}

	@Override
	public final void d(long value) {
		if (this.I != null) {
			this.I.setDy2(value);
		}
	}

	/**
	 * Set client anchor record
	 * @param rec EscherClientAnchorRecord
	 */
	public final void a(EscherClientAnchorRecord rec) {
		this.I = rec;
	}

	@Override
	public final boolean D() {
		return this.S;
	}

	@Override
	public final void aj_() {
		this.S = true;
	}

	@Override
	public final void ak_() {
		this.S = false;
	}

	@Override
	public final boolean am_() {
		return false;
	}

	@Override
	public int hashCode() {
		// Instances copied with the copy constructor keep e, so a copy has the same hash code as
		// its source.
		return this.e;
	}

	@Override
	public final boolean an_() {
		return false;
	}

	@Override
	public final int ao_() {
		// Reads the index from the owner sheet each time, so it follows any later change to that
		// sheet's position.
		return this.H.getSheetIndex();
	}
}
