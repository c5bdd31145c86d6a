package org.apache.poi.hssf.record.formula;

/** A text constant; a quote inside it is written doubled. */
public final class StringPtg extends S {
    private final String value;

    public StringPtg(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toFormulaString() {
        return "\"" + value.replace("\"", "\"\"") + "\"";
    }

    @Override
    public S copy() {
        return this;
    }
}
