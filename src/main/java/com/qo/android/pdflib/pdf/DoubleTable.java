package com.qo.android.pdflib.pdf;

/**
 * A PDF function: m inputs to n outputs, with the domain (inputRanges) and, when given, the range
 * (outputRanges) that inputs and outputs are clipped to.
 */
abstract class DoubleTable implements Cloneable {
	int inputCount;
	int outputCount;
	double[][] inputRanges;
	double[][] outputRanges;
	boolean hasOutputRange;

	DoubleTable() {
	}

	/** Computes the outputs y from the inputs x. */
	abstract void transform(double[] x, double[] y);

	/** Clips an input to the domain. */
	final double clipInput(int i, double v) {
		if (inputRanges == null || i >= inputRanges.length) {
			return v;
		}
		return Math.max(inputRanges[i][0], Math.min(inputRanges[i][1], v));
	}

	/** Clips the outputs to the range, when there is one. */
	final void clipOutputs(double[] y) {
		if (hasOutputRange && outputRanges != null) {
			for (int i = 0; i < outputCount && i < outputRanges.length; i++) {
				y[i] = Math.max(outputRanges[i][0], Math.min(outputRanges[i][1], y[i]));
			}
		}
	}

	final void copyTo(DoubleTable t) {
		t.inputCount = inputCount;
		t.outputCount = outputCount;
		t.inputRanges = inputRanges;
		t.outputRanges = outputRanges;
		t.hasOutputRange = hasOutputRange;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalException(e.getMessage());
		}
	}
}
