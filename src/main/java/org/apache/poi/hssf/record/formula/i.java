package org.apache.poi.hssf.record.formula;

import org.apache.poi.ss.formula.FormulaParser;

/** An area of the own sheet read from its text, such as "A1:C10" or "$B$2". */
public final class i extends j {

    public i(String area) {
        this(FormulaParser.parseArea(area));
    }

    private i(j area) {
        super(area.f(), area.g(), area.a(), area.e(), area.isFirstRowRelative(), area.isLastRowRelative(),
                area.isFirstColRelative(), area.isLastColRelative());
    }
}
