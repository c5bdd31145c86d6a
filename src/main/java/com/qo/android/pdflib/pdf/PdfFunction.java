/*
 * Builds and evaluates PDF functions, which map input numbers to output numbers. create takes the
 * dictionary of a stream or a plain dictionary, dispatches on /FunctionType, stores the /Domain
 * and /Range pairs in the inherited range fields, then calls the subtype's init, which fills
 * defaults and checks its own entries; any failure is logged and gives null. transform clips the
 * inputs against the domain, writes the outputs into the caller's array and clips them against the
 * range. Stitching builds its parts through create, so nested functions go through this same path.
 */
package com.qo.android.pdflib.pdf;

/**
 * The function types of PDF: 0 sampled, 2 exponential, 3 stitching and 4 PostScript calculator.
 */
abstract class PdfFunction extends DoubleTable {

	/** Reads a function from its dictionary or stream; null when it is not a valid one. */
	static PdfFunction create(Object obj) {
		PDFDict dict = (obj instanceof PdfStreamObject) ? ((PdfStreamObject) obj).getDict() : (obj instanceof PDFDict ? (PDFDict) obj : null);
		if (dict == null) {
			PdfLog.error(-1, "Bad function");
			return null;
		}
		Object type = dict.getResolved("/FunctionType");
		PdfFunction f;
		// A missing or non-integer type falls to the default and is rejected.
		switch (type instanceof Integer ? ((Integer) type).intValue() : -1) {
			case 0:
				// Types 0 and 4 keep their data in the stream body, so a bare dictionary gives
				// null here and is reported as a bad type.
				f = (obj instanceof PdfStreamObject) ? new Sampled((PdfStreamObject) obj, dict) : null;
				break;
			case 2:
				f = new Exponential(dict);
				break;
			case 3:
				f = new Stitching(dict);
				break;
			case 4:
				f = (obj instanceof PdfStreamObject) ? new Calculator((PdfStreamObject) obj) : null;
				break;
			default:
				f = null;
		}
		if (f == null) {
			PdfLog.error(-1, "Bad function type");
			return null;
		}
		f.inputRanges = ranges(dict.getResolved("/Domain"));
		// With no /Domain one input is assumed.
		f.inputCount = f.inputRanges != null ? f.inputRanges.length : 1;
		f.outputRanges = ranges(dict.getResolved("/Range"));
		// outputCount is set here only when /Range exists; otherwise init derives it from the
		// subtype's own entries.
		f.hasOutputRange = f.outputRanges != null;
		if (f.hasOutputRange) {
			f.outputCount = f.outputRanges.length;
		}
		if (!f.init()) {
			PdfLog.error(-1, "Bad function");
			return null;
		}
		return f;
	}

	/** Same as create, for the callers that parse a colour space's tint transform. */
	static PdfFunction parse(Object obj) {
		return create(obj);
	}

	/** Checks the function's own entries; false when it cannot be used. */
	abstract boolean init();

	/** Same as transform. */
	final void evaluate(double[] x, double[] y) {
		transform(x, y);
	}

	static double[][] ranges(Object o) {
		if (!(o instanceof PdfArray)) {
			return null;
		}
		PdfArray a = (PdfArray) o;
		// Entries are read in pairs, so an odd trailing number is dropped: five numbers give two
		// ranges. Non-numeric entries fall back to 0 for a low end and 1 for a high end.
		double[][] r = new double[a.size() / 2][2];
		for (int i = 0; i < r.length; i++) {
			r[i][0] = num(a.getObject(2 * i), 0);
			r[i][1] = num(a.getObject(2 * i + 1), 1);
		}
		return r;
	}

	static double num(Object o, double def) {
		return (o instanceof Number) ? ((Number) o).doubleValue() : def;
	}

	static double[] nums(Object o) {
		if (!(o instanceof PdfArray)) {
			return null;
		}
		PdfArray a = (PdfArray) o;
		double[] d = new double[a.size()];
		for (int i = 0; i < d.length; i++) {
			d[i] = num(a.getObject(i), 0);
		}
		return d;
	}

	/** Type 2: C0 + x^N * (C1 - C0). */
	static final class Exponential extends PdfFunction {
		private double[] c0;
		private double[] c1;
		private double n;

		Exponential(PDFDict dict) {
			c0 = nums(dict.getResolved("/C0"));
			c1 = nums(dict.getResolved("/C1"));
			n = num(dict.getResolved("/N"), 1);
		}

		@Override
		boolean init() {
			if (c0 == null) {
				c0 = new double[] {0};
			}
			if (c1 == null) {
				c1 = new double[] {1};
			}
			if (!hasOutputRange) {
				// Without /Range the output count is the shorter of C0 and C1.
				outputCount = Math.min(c0.length, c1.length);
			}
			return true;
		}

		@Override
		void transform(double[] x, double[] y) {
			// Example: N 2 and input 0.5 give t 0.25, so C0 0 and C1 10 yield 2.5.
			double t = Math.pow(clipInput(0, x[0]), n);
			// Bounding by all three counts leaves extra slots of y untouched when /Range is longer
			// than C0 or C1.
			for (int i = 0; i < outputCount && i < c0.length && i < c1.length; i++) {
				y[i] = c0[i] + t * (c1[i] - c0[i]);
			}
			clipOutputs(y);
		}
	}

	/** Type 3: one of several functions, chosen by the bounds the input falls in. */
	static final class Stitching extends PdfFunction {
		private PdfFunction[] functions;
		private double[] bounds;
		private double[] encode;

		Stitching(PDFDict dict) {
			Object fs = dict.getResolved("/Functions");
			if (fs instanceof PdfArray) {
				functions = new PdfFunction[((PdfArray) fs).size()];
				for (int i = 0; i < functions.length; i++) {
					functions[i] = create(((PdfArray) fs).getObject(i));
				}
			}
			bounds = nums(dict.getResolved("/Bounds"));
			encode = nums(dict.getResolved("/Encode"));
		}

		@Override
		boolean init() {
			// The domain is required because it gives the outer ends of the first and last
			// intervals.
			if (functions == null || functions.length == 0 || inputRanges == null) {
				return false;
			}
			for (PdfFunction f : functions) {
				if (f == null) {
					return false;
				}
			}
			if (bounds == null) {
				bounds = new double[0];
			}
			// A missing or short /Encode becomes [0 1] for each part.
			if (encode == null || encode.length < 2 * functions.length) {
				encode = new double[2 * functions.length];
				for (int i = 0; i < functions.length; i++) {
					encode[2 * i + 1] = 1;
				}
			}
			if (!hasOutputRange) {
				// Without /Range the output count comes from the first part.
				outputCount = functions[0].outputCount;
			}
			return true;
		}

		@Override
		void transform(double[] x, double[] y) {
			double v = clipInput(0, x[0]);
			int k = 0;
			// k counts the bounds at or below the input; the min below keeps it on an existing
			// part when /Bounds is too long.
			while (k < bounds.length && v >= bounds[k]) {
				k++;
			}
			k = Math.min(k, functions.length - 1);
			double lo = k == 0 ? inputRanges[0][0] : bounds[k - 1];
			double hi = k >= bounds.length ? inputRanges[0][1] : bounds[k];
			// Maps lo..hi linearly onto the part's encode pair; an empty interval takes the pair's
			// start instead of dividing by zero. Example: Domain [0 1], Bounds [0.5], Encode [0 1
			// 0 1], input 0.7 give k 1, lo 0.5, hi 1, e 0.4.
			double e = hi == lo ? encode[2 * k] : encode[2 * k] + (v - lo) * (encode[2 * k + 1] - encode[2 * k]) / (hi - lo);
			functions[k].transform(new double[] {e}, y);
			clipOutputs(y);
		}
	}

	/** Type 0: a table of samples, interpolated linearly along the first input. */
	static final class Sampled extends PdfFunction {
		private final PdfStreamObject stream;
		private int[] size;
		private int bps;
		private double[] encode;
		private double[] decode;
		private double[] samples;

		Sampled(PdfStreamObject stream, PDFDict dict) {
			this.stream = stream;
			double[] s = nums(dict.getResolved("/Size"));
			if (s != null) {
				size = new int[s.length];
				for (int i = 0; i < s.length; i++) {
					size[i] = Math.max(1, (int) s[i]);
				}
			}
			bps = (int) num(dict.getResolved("/BitsPerSample"), 8);
			encode = nums(dict.getResolved("/Encode"));
			decode = nums(dict.getResolved("/Decode"));
		}

		@Override
		boolean init() {
			// Size, Range and Domain are all required; Range also gives the output count that
			// sizes the table.
			if (size == null || !hasOutputRange || inputRanges == null) {
				return false;
			}
			if (encode == null) {
				encode = new double[2 * size.length];
				for (int i = 0; i < size.length; i++) {
					// Default encoding spans each input's samples, 0 to size - 1.
					encode[2 * i + 1] = size[i] - 1;
				}
			}
			if (decode == null) {
				// Default decoding is the output range itself.
				decode = new double[2 * outputCount];
				for (int i = 0; i < outputCount; i++) {
					decode[2 * i] = outputRanges[i][0];
					decode[2 * i + 1] = outputRanges[i][1];
				}
			}
			// One value per output at each grid point: Size [2 3] with 3 outputs makes 18 samples.
			int count = outputCount;
			for (int n : size) {
				count *= n;
			}
			samples = new double[count];
			stream.reset();
			// Samples are divided by the largest code so they land in 0..1: at 8 bits, 255 gives
			// 1.0.
			long max = (1L << bps) - 1;
			int bitBuf = 0;
			int bits = 0;
			for (int i = 0; i < count; i++) {
				long v = 0;
				int need = bps;
				while (need > 0) {
					// Bits are taken from the most significant end of each byte; reading past the
					// data gives zero bits, so a short stream leaves the rest of the table at 0.
					if (bits == 0) {
						int c = stream.read();
						bitBuf = c < 0 ? 0 : c;
						bits = 8;
					}
					int take = Math.min(need, bits);
					// Appends the next take bits still unread in bitBuf; at 4 bits a byte 0xA3
					// yields 10, then 3.
					v = (v << take) | ((bitBuf >> (bits - take)) & ((1 << take) - 1));
					bits -= take;
					need -= take;
				}
				samples[i] = (double) v / max;
			}
			stream.close();
			return true;
		}

		@Override
		void transform(double[] x, double[] y) {
			// Sample index along each input; the first input is interpolated.
			int index = 0;
			int stride = 1;
			double frac = 0;
			int next = 0;
			// The first input varies fastest: its stride is 1, and each later input's stride is
			// the product of the sizes before it.
			for (int i = 0; i < size.length; i++) {
				double v = clipInput(i, x[i]);
				double lo = inputRanges[i][0];
				double hi = inputRanges[i][1];
				double e = hi == lo ? encode[2 * i] : encode[2 * i] + (v - lo) * (encode[2 * i + 1] - encode[2 * i]) / (hi - lo);
				// Clamped so out-of-range /Encode values stay on the grid.
				e = Math.max(0, Math.min(size[i] - 1, e));
				int k = (int) Math.floor(e);
				if (i == 0) {
					frac = e - k;
					// Only the first input is interpolated; next points at the following sample
					// along it, or is 0 on the last sample so both ends read the same one.
					next = (k < size[i] - 1) ? stride : 0;
				}
				index += k * stride;
				stride *= size[i];
			}
			for (int j = 0; j < outputCount; j++) {
				double a = samples[index * outputCount + j];
				double b = samples[(index + next) * outputCount + j];
				// Example: Size [3], Domain [0 1], Encode [0 2], input 0.75 give e 1.5, k 1, frac
				// 0.5, halfway between samples 1 and 2.
				double s = a + frac * (b - a);
				// The 0..1 value is then stretched over the output's decode pair.
				y[j] = decode[2 * j] + s * (decode[2 * j + 1] - decode[2 * j]);
			}
			clipOutputs(y);
		}
	}

	/** Type 4: a small PostScript program run on a stack. */
	static final class Calculator extends PdfFunction {
		private final PdfStreamObject stream;
		private Object[] program;

		Calculator(PdfStreamObject stream) {
			this.stream = stream;
		}

		@Override
		boolean init() {
			StringBuilder sb = new StringBuilder();
			stream.reset();
			int c;
			while ((c = stream.read()) >= 0) {
				sb.append((char) c);
			}
			stream.close();
			java.util.ArrayList<Object> stack = new java.util.ArrayList<Object>();
			java.util.ArrayList<java.util.ArrayList<Object>> blocks = new java.util.ArrayList<java.util.ArrayList<Object>>();
			// Padding the braces with spaces makes them separate tokens after the split.
			String text = sb.toString().replace("{", " { ").replace("}", " } ");
			java.util.ArrayList<Object> cur = null;
			for (String tok : text.trim().split("\\s+")) {
				if (tok.equals("{")) {
					// The enclosing block, if any, is saved and a new one started.
					if (cur != null) {
						blocks.add(cur);
					}
					cur = new java.util.ArrayList<Object>();
				} else if (tok.equals("}")) {
					Object[] block = cur == null ? new Object[0] : cur.toArray();
					// The finished block goes into its parent as an Object[], or becomes the
					// program when it is the outermost.
					cur = blocks.isEmpty() ? null : blocks.remove(blocks.size() - 1);
					if (cur == null) {
						program = block;
					} else {
						cur.add(block);
					}
				} else if (cur != null && tok.length() > 0) {
					try {
						// Tokens outside all braces are skipped. Numbers become Double; anything
						// else is interned so run can compare operator names with ==.
						cur.add(Double.valueOf(tok));
					} catch (NumberFormatException e) {
						cur.add(tok.intern());
					}
				}
			}
			if (!hasOutputRange) {
				// A Range is required because it fixes how many results are taken from the stack.
				return false;
			}
			return program != null;
		}

		@Override
		void transform(double[] x, double[] y) {
			// A fixed 100-slot stack; clipped inputs are pushed in order, the first deepest.
			double[] st = new double[100];
			int sp = 0;
			for (int i = 0; i < inputCount; i++) {
				st[sp++] = clipInput(i, x[i]);
			}
			sp = run(program, st, sp);
			// Results are the top outputCount entries, deepest first; positions below the stack
			// bottom read as 0.
			int base = sp - outputCount;
			for (int i = 0; i < outputCount; i++) {
				y[i] = (base + i >= 0) ? st[base + i] : 0;
			}
			clipOutputs(y);
		}

		private static int run(Object[] prog, double[] st, int sp) {
			for (int pc = 0; pc < prog.length; pc++) {
				Object o = prog[pc];
				if (o instanceof Double) {
					st[sp++] = (Double) o;
					continue;
				}
				if (o instanceof Object[]) {
					Object[] a = (Object[]) o;
					// A block is acted on only with the operator after it; one not followed by if,
					// or by a second block and ifelse, is skipped.
					Object op = pc + 1 < prog.length ? prog[pc + 1] : null;
					if (op == "if") {
						pc++;
						// Conditions are numbers: non-zero counts as true, and comparisons push 1
						// or 0.
						if (st[--sp] != 0) {
							sp = run(a, st, sp);
						}
					} else if (op instanceof Object[] && pc + 2 < prog.length && prog[pc + 2] == "ifelse") {
						pc += 2;
						// Pops the condition and runs the first block when it is non-zero, else
						// the second.
						sp = run(st[--sp] != 0 ? a : (Object[]) op, st, sp);
					}
					continue;
				}
				String s = (String) o;
				double b;
				double a;
				switch (s) {
					case "add": b = st[--sp]; st[sp - 1] += b; break;
					case "sub": b = st[--sp]; st[sp - 1] -= b; break;
					case "mul": b = st[--sp]; st[sp - 1] *= b; break;
					// Division and modulo by zero give 0; idiv and mod truncate both operands to
					// integers first.
					case "div": b = st[--sp]; st[sp - 1] = b == 0 ? 0 : st[sp - 1] / b; break;
					case "idiv": b = st[--sp]; st[sp - 1] = b == 0 ? 0 : (long) st[sp - 1] / (long) b; break;
					case "mod": b = st[--sp]; st[sp - 1] = b == 0 ? 0 : (long) st[sp - 1] % (long) b; break;
					case "neg": st[sp - 1] = -st[sp - 1]; break;
					case "abs": st[sp - 1] = Math.abs(st[sp - 1]); break;
					case "sqrt": st[sp - 1] = Math.sqrt(Math.max(0, st[sp - 1])); break;
					// Angles are in degrees.
					case "sin": st[sp - 1] = Math.sin(Math.toRadians(st[sp - 1])); break;
					case "cos": st[sp - 1] = Math.cos(Math.toRadians(st[sp - 1])); break;
					// Takes numerator then denominator and returns degrees in 0..360: 1 0 atan
					// gives 90, 0 -1 atan gives 180.
					case "atan": b = st[--sp]; a = Math.toDegrees(Math.atan2(st[sp - 1], b)); st[sp - 1] = a < 0 ? a + 360 : a; break;
					case "exp": b = st[--sp]; st[sp - 1] = Math.pow(st[sp - 1], b); break;
					case "ln": st[sp - 1] = Math.log(st[sp - 1]); break;
					case "log": st[sp - 1] = Math.log10(st[sp - 1]); break;
					case "floor": st[sp - 1] = Math.floor(st[sp - 1]); break;
					case "ceiling": st[sp - 1] = Math.ceil(st[sp - 1]); break;
					// Halves round upward: -2.5 gives -2.
					case "round": st[sp - 1] = Math.floor(st[sp - 1] + 0.5); break;
					case "truncate": case "cvi": st[sp - 1] = (long) st[sp - 1]; break;
					case "cvr": break;
					case "dup": st[sp] = st[sp - 1]; sp++; break;
					case "pop": sp--; break;
					case "exch": b = st[sp - 1]; st[sp - 1] = st[sp - 2]; st[sp - 2] = b; break;
					case "copy": { int n = (int) st[--sp]; System.arraycopy(st, sp - n, st, sp, n); sp += n; break; }
					// Replaces n with the value n places below it, so 0 index acts as dup.
					case "index": { int n = (int) st[sp - 1]; st[sp - 1] = st[sp - 2 - n]; break; }
					case "roll": {
						int j = (int) st[--sp];
						int n = (int) st[--sp];
						if (n > 0) {
							double[] t = new double[n];
							for (int i = 0; i < n; i++) {
								// Element i of the top n moves to (i + j) mod n, so a b c with 3 1
								// roll becomes c a b; the double modulo keeps a negative j in
								// range.
								t[((i + j) % n + n) % n] = st[sp - n + i];
							}
							System.arraycopy(t, 0, st, sp - n, n);
						}
						break;
					}
					case "eq": b = st[--sp]; st[sp - 1] = st[sp - 1] == b ? 1 : 0; break;
					case "ne": b = st[--sp]; st[sp - 1] = st[sp - 1] != b ? 1 : 0; break;
					case "gt": b = st[--sp]; st[sp - 1] = st[sp - 1] > b ? 1 : 0; break;
					case "ge": b = st[--sp]; st[sp - 1] = st[sp - 1] >= b ? 1 : 0; break;
					case "lt": b = st[--sp]; st[sp - 1] = st[sp - 1] < b ? 1 : 0; break;
					case "le": b = st[--sp]; st[sp - 1] = st[sp - 1] <= b ? 1 : 0; break;
					case "and": b = st[--sp]; st[sp - 1] = (long) st[sp - 1] & (long) b; break;
					case "or": b = st[--sp]; st[sp - 1] = (long) st[sp - 1] | (long) b; break;
					case "xor": b = st[--sp]; st[sp - 1] = (long) st[sp - 1] ^ (long) b; break;
					// Logical not: 0 becomes 1, anything else 0.
					case "not": st[sp - 1] = st[sp - 1] == 0 ? 1 : 0; break;
					case "true": st[sp++] = 1; break;
					case "false": st[sp++] = 0; break;
					// Unrecognised operators are ignored.
					default: break;
				}
			}
			return sp;
		}
	}
}
