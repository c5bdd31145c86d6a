/*
 * Edits the number format of the active cell, row or column and shows a live preview of the active
 * cell. reload parses the current format string into a CellNumberFormat. buildFormatView inflates
 * a layout chosen by category and binds its controls to the click listeners supplied by the
 * caller. Each edit ends in notifyFormatChanged, which rebuilds the format code from the
 * formatter's fields and sends it to the SheetEditorController. updateView applies the edited code
 * to the cell only long enough to read preview text, then puts the old format and text back.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.qo.android.quickcommon.ui.QOAdjustmentWidget;
import com.qo.android.quicksheet.CellTextLayout;
import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.SheetEditorController;
import com.qo.android.quicksheet.TextCell;
import com.qo.android.quicksheet.dialogs.borders.CurrencyOption;
import com.lormelio.android.R;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.ssf.util.CellFormats;

public final class NumberFormatPanel {

    private final LayoutInflater inflater;
    private final FrameLayout container;
    /**
     * Cell at the active position as of the last reload; when no cell exists there it is null, and
     * updateView then shows no preview.
     */
    private com.qo.android.quicksheet.QSCell2003 cellFormat;
    private QOAdjustmentWidget decimalPlacesWidget;
    private CheckBox separatorCheckBox;
    private Button negativesButton;
    private Button timeButton;
    private Button elapsedTimeButton;
    private Button symbolButton;
    private TextView previewView;
    /**
     * Parsed format being edited; package-visible because SeparatorCheckListener writes its
     * accounting flag directly.
     */
    com.qo.android.quicksheet.utils.CellNumberFormat formatter;
    /**
     * Receives every regenerated format code through applyNumberFormat.
     */
    private final SheetEditorController formatListener;
    /**
     * These caller-supplied listeners are rebound to freshly inflated buttons on each
     * buildFormatView.
     */
    private final View.OnClickListener numberFormatClickListener;
    private final View.OnClickListener symbolClickListener;
    private final View.OnClickListener timeClickListener;
    private final View.OnClickListener elapsedTimeClickListener;
    private final View.OnClickListener negativesClickListener;
    private final Context context;
    private final SheetController2 sheetModel;

    /**
     * checkNotNull throws NullPointerException for a null controller, listener or context before
     * any view is built. reload runs last because it needs sheetModel and context already set.
     */
    public NumberFormatPanel(Context context,
            SheetEditorController controller,
            View.OnClickListener numberFormatListener,
            View.OnClickListener symbolListener, View.OnClickListener timeListener,
            View.OnClickListener elapsedTimeListener, View.OnClickListener negativesListener) {
        formatListener = Preconditions.checkNotNull(controller);
        numberFormatClickListener = Preconditions.checkNotNull(numberFormatListener);
        symbolClickListener = Preconditions.checkNotNull(symbolListener);
        timeClickListener = Preconditions.checkNotNull(timeListener);
        elapsedTimeClickListener = Preconditions.checkNotNull(elapsedTimeListener);
        negativesClickListener = Preconditions.checkNotNull(negativesListener);
        this.context = Preconditions.checkNotNull(context);
        this.sheetModel = controller.getDocument();
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.container = new FrameLayout(context);
        reload();
    }

    /**
     * The format source depends on selection type: 0 or 2 read the active cell's style, 4 the
     * active column's style, 3 the active row's style, and anything else uses "General". A missing
     * cell, row or style also falls back to "General", and so does an empty format string in the
     * cell case.
     */
    public final void reload() {
        org.apache.poi.ss.util.a address = new org.apache.poi.ss.util.a(sheetModel.getActiveRow(),
                sheetModel.getActiveColumn(), sheetModel.getActiveSheetIndex());
        cellFormat = sheetModel.getCell(address);

        String shortFormat;
        if (sheetModel.getSelectionType() == 2 || sheetModel.getSelectionType() == 0) {
            if ((cellFormat != null) && (cellFormat.getCellStyle() != null) && (!"".equals(cellFormat.getCellStyle().d()))) {
                shortFormat = cellFormat.getCellStyle().d();
            } else {
                shortFormat = "General";
            }
        } else {
            if (sheetModel.getSelectionType() == 4) {
                org.apache.poi.ssf.d columnStyle = sheetModel.getActiveSheet().j(sheetModel.getActiveColumn());
                if (columnStyle != null) {
                    shortFormat = columnStyle.d();
                } else {
                    shortFormat = "General";
                }
            } else {
                if (sheetModel.getSelectionType() == 3) {
                    org.apache.poi.ssf.m rowFindRow = sheetModel.getActiveSheet().getRow(sheetModel.getActiveRow());
                    org.apache.poi.ssf.d rowStyle = null;
                    if (rowFindRow != null) {
                        rowStyle = rowFindRow.getRowStyle();
                    }
                    if (rowStyle != null) {
                        shortFormat = rowStyle.d();
                    } else {
                        shortFormat = "General";
                    }
                } else {
                    shortFormat = "General";
                }
            }
        }
        formatter = com.qo.android.quicksheet.utils.CellNumberFormat.parse(shortFormat, context);
        // The won sign is shown in its full-width form.
        if (formatter.getCurrencyCode().equals("₩")) {
            formatter.setCurrencyCode("￦");
            String desc = formatter.getCurrencyDescription().replace("₩", "￦");
            formatter.setCurrencyDescription(desc);
        }
    }

    public final int getFormatType() {
        return formatter.getCategory();
    }

    /**
     * Switching to 4 or 5 resets the code to the first DATE_FORMATS or TIME_FORMATS entry, so no
     * code from the previous category carries over. Switching to 2 or 3 with an empty currency
     * description loads the locale default first. The cell format is then synced and the
     * controller notified.
     */
    public final void setFormatType(int category) {
        formatter.setCategory(category);
        if (category == 4) {
            String formatCode = CellFormats.DATE_FORMATS.get(0);
            formatter.setFormatCode(formatCode);
        } else if (category == 5) {
            String formatCode = CellFormats.TIME_FORMATS.get(0);
            formatter.setFormatCode(formatCode);
        } else {
            if ((category == 2 || category == 3) && formatter.getCurrencyDescription().isEmpty()) {
                loadDefaults();
            }
        }

        syncFormatData();
        notifyFormatChanged();
    }

    /**
     * Fills the symbol, description and locale id from the default CurrencyOption for the context.
     */
    private void loadDefaults() {
        CurrencyOption defaultOption = CurrencyOption.fromContext(context);
        applyDialogSettings(defaultOption);
    }

    /**
     * Rebuilds the content on every call, so widgets and listeners are attached to fresh views
     * each time.
     */
    public final View getView() {
        buildFormatView();
        return container;
    }

    public final void buildFormatView() {
        View content = null;

        int category = formatter.getCategory();
        container.removeAllViews();

        int index;
        String elapsedDescription;
        // Categories 4 and 5 inflate the same layout and share its button id, but they bind
        // different fields, listeners and label sources.
        switch (category) {
            case 0:
            case 8:
                content = inflater.inflate(R.layout.general_format_layout, null);
                break;
            case 1:
                content = inflater.inflate(R.layout.ged_number_format_layout, null);
                bindDecimalPlaces(content);
                this.separatorCheckBox = ((CheckBox) content.findViewById(R.id.use_separator));
                bindNegatives(content);
                break;
            case 2:
                content = inflater.inflate(R.layout.ged_currency_format_layout, null);
                bindDecimalPlaces(content);
                bindSymbol(content);
                bindNegatives(content);
                break;
            case 3:
                content = inflater.inflate(R.layout.ged_accounting_format_layout, null);
                bindDecimalPlaces(content);
                bindSymbol(content);
                break;
            case 4: {
                content = inflater.inflate(R.layout.ged_time_format_layout, null);
                this.timeButton = ((Button) content.findViewById(R.id.button_time_format));
                this.timeButton.setOnClickListener(this.timeClickListener);
                // The label is the selected date entry rendered for REFERENCE_DATE; a code not
                // found in DATE_FORMATS shows entry 0 because getTimeIndex clamps to 0.
                index = getTimeIndex();
                elapsedDescription = CellFormats.formatDate(index, CellFormats.REFERENCE_DATE);
                this.timeButton.setText(elapsedDescription);
                break;
            }
            case 5: {
                content = inflater.inflate(R.layout.ged_time_format_layout, null);
                this.elapsedTimeButton = ((Button) content.findViewById(R.id.button_time_format));
                this.elapsedTimeButton.setOnClickListener(this.elapsedTimeClickListener);
                index = getElapsedIndex();
                elapsedDescription = CellFormats.formatTime(index, CellFormats.REFERENCE_DATE);
                // For codes containing "[h]", the text before the first colon is replaced by the
                // fixed prefix "37"; for example "13:30:55" becomes "37:30:55".
                if (CellFormats.TIME_FORMATS.get(index).contains("[h]")) {
                    String prefix = String.valueOf("37");
                    int colon = elapsedDescription.indexOf(':');
                    elapsedDescription = String.valueOf(elapsedDescription.substring(colon));
                    elapsedDescription = elapsedDescription.length() != 0 ? prefix.concat(elapsedDescription) : new String(prefix);
                }
                this.elapsedTimeButton.setText(elapsedDescription);
                break;
            }
            case 6:
                content = inflater.inflate(R.layout.decimal_format_layout, null);
                bindDecimalPlaces(content);
                break;
            case 7:
                content = inflater.inflate(R.layout.decimal_format_layout, null);
                bindDecimalPlaces(content);
                break;
        }

        // Every layout must contain button_number_format. Its label is the number_formats entry at
        // the category index, so that array's order has to match the category codes.
        Button formatButton = (Button) content.findViewById(R.id.button_number_format);
        String[] formatsArray = context.getResources().getStringArray(R.array.number_formats);
        String format = formatsArray[category];
        formatButton.setText(format);
        formatButton.setOnClickListener(this.numberFormatClickListener);

        View preview = content.findViewById(R.id.preview_item);
        previewView = ((TextView) preview.findViewById(R.id.preview_value));

        // separatorCheckBox is only bound for category 1. setChecked runs before the listener is
        // attached, so restoring the state does not trigger updateView.
        if (category == 1) {
            separatorCheckBox.setChecked(formatter.isAccounting());
            separatorCheckBox.setOnCheckedChangeListener(new SeparatorCheckListener(this));
        }

        // Currency locales are preloaded only for categories 2 and 3 once a symbol button has been
        // bound; no callback is passed.
        if ((symbolButton != null) && (category == 2 || category == 3)) {
            com.qo.android.quicksheet.utils.CurrencyLocales.preload(
                    (com.qo.android.quicksheet.utils.PreloadListener) null);
        }
        // updateView needs previewView, found just above, and runs before the content is attached
        // to the container.
        updateView();
        container.addView(content);
    }

    /**
     * The slider spans 0 to 30 in steps of 1 and starts at getFormatIndex(); changes arrive
     * through SliderToolboxListener.
     */
    private void bindDecimalPlaces(View content) {
        decimalPlacesWidget = ((QOAdjustmentWidget) content.findViewById(R.id.decimal_places_item));
        decimalPlacesWidget.setTitleRes(R.string.format_decimal_places);
        decimalPlacesWidget.setRange(0.0D, 30.0D, 1.0D);
        decimalPlacesWidget.setListener(new SliderToolboxListener(this));
        decimalPlacesWidget.setValue((double) formatter.getFormatIndex());
    }

    /**
     * An empty currency description is filled from the locale default before it is shown, so the
     * button label and the formatter agree.
     */
    private void bindSymbol(View content) {
        symbolButton = ((Button) content.findViewById(R.id.symbol_item));
        symbolButton.setOnClickListener(this.symbolClickListener);
        if (formatter.getCurrencyDescription().length() == 0) {
            loadDefaults();
        }
        symbolButton.setText(formatter.getCurrencyDescription());
    }

    /**
     * The label is a sample from sampleCurrencyFormat built from the current accounting flag,
     * format index, variant, currency code and locale, so it reflects the present settings.
     */
    private void bindNegatives(View content) {
        negativesButton = ((Button) content.findViewById(R.id.button_negatives_format));
        negativesButton.setOnClickListener(this.negativesClickListener);
        String negativesFormat = CellFormats.sampleCurrencyFormat(context, formatter.isAccounting(), formatter.getFormatIndex(), formatter.getVariant(),
                                     formatter.getCurrencyCode(), formatter.getLocaleId());
        negativesButton.setText(negativesFormat);
    }

    public final String getSymbolText() {
        return formatter.getCurrencyDescription();
    }

    /**
     * Changes only the formatter; the cell and the controller see the change at the next
     * notifyFormatChanged or updateView.
     */
    public final void applyDialogSettings(CurrencyOption option) {
        formatter.setCurrencyCode(option.getSymbol());
        formatter.setCurrencyDescription(option.getLabel());
        formatter.setLocaleId(option.getFormatIndex());
    }

    /**
     * A negative lookup result, for a code not among DATE_FORMATS, is clamped to 0, so the first
     * entry is used.
     */
    public final int getTimeIndex() {
        int timeIndex = CellFormats.indexOfDateFormat(formatter.getFormatCode());
        return Math.max(timeIndex, 0);
    }

    /**
     * index must be valid for DATE_FORMATS. The stored code is then regenerated for category 4 by
     * toExcelDateFormat inside notifyFormatChanged.
     */
    public final void setDateFormat(int index) {
        String formatCode = CellFormats.DATE_FORMATS.get(index);
        formatter.setFormatCode(formatCode);
        notifyFormatChanged();
    }

    /**
     * Same clamping as getTimeIndex, but against TIME_FORMATS.
     */
    public final int getElapsedIndex() {
        int timeIndex = CellFormats.indexOfTimeFormat(formatter.getFormatCode());
        return Math.max(timeIndex, 0);
    }

    /**
     * index must be valid for TIME_FORMATS; category 5 regenerates the code through
     * toExcelTimeFormat.
     */
    public final void setElapsedFormat(int index) {
        String formatCode = CellFormats.TIME_FORMATS.get(index);
        formatter.setFormatCode(formatCode);
        notifyFormatChanged();
    }

    public final com.qo.android.quicksheet.utils.CellNumberFormat getFormatter() {
        return formatter;
    }

    /**
     * The variant feeds the number, currency and accounting generators in computeFormatString.
     */
    public final void setNegativeStyle(int style) {
        formatter.setVariant(style);
        notifyFormatChanged();
    }

    /**
     * Stores the regenerated code back into formatter so later reads see it, then sends it to the
     * controller. The cell and the preview are left untouched.
     */
    public final void notifyFormatChanged() {
        String format = computeFormatString();
        formatter.setFormatCode(format);

        formatListener.applyNumberFormat(formatter.getFormatCode());
    }

    /**
     * Categories 1 and 8 are built directly. Every other category goes through the second switch,
     * where unknown values, including 0, get generalFormat.
     */
    private String computeFormatString() {
        String format = null;

        switch (formatter.getCategory()) {
            case 1:
                format = CellFormats.numberFormat(formatter.getFormatIndex(), formatter.isAccounting(), formatter.getVariant());
                break;
            case 8:
                format = CellFormats.textFormat();
        }

        if (format == null) {
            com.qo.android.quicksheet.utils.CellNumberFormat current = formatter;
            CurrencyOption defaultOption = CurrencyOption.fromContext(context);
            // Used only by the accounting branch, to tell accountingFormat whether the locale
            // default currency is in use.
            boolean isDefaultCurrency = formatter.getCurrencyDescription().equals(defaultOption.getLabel());
            int category = current.getCategory();
            String currentCode = current.getFormatCode();
            String generated;
            switch (category) {
                case 1:
                    generated = CellFormats.numberFormat(current.getFormatIndex(), current.isAccounting(), current.getVariant());
                    break;
                // The symbol is the text before the first space, for example "$ Dollar" gives "$",
                // and a description with no space is used whole. setCurrencyCode here updates
                // formatter as a side effect of computing the string.
                case 2: {
                    // The symbol is the first word of the currency description.
                    String description = current.getCurrencyDescription();
                    int spaceIndex = description.indexOf(" ");
                    String symbol;
                    if (spaceIndex != -1) {
                        symbol = description.substring(0, spaceIndex);
                    } else {
                        symbol = description;
                    }
                    current.setCurrencyCode(symbol);
                    // The format code is built with the regular won sign, while formatter keeps
                    // the full-width one for display.
                    String formatSymbol = symbol.replace("￦", "₩");
                    description.replace("￦", "₩");
                    int localeId = current.getLocaleId();
                    generated = CellFormats.currencyFormat(current.getFormatIndex(), current.getVariant(), formatSymbol, localeId);
                    break;
                }
                case 3: {
                    String symbol = current.getCurrencyDescription();
                    int spaceIndex = symbol.indexOf(" ");
                    if (spaceIndex != -1) {
                        symbol = symbol.substring(0, spaceIndex);
                    }
                    current.setCurrencyCode(symbol);
                    int localeId = current.getLocaleId();
                    generated = CellFormats.accountingFormat(current.getFormatIndex(), current.getVariant(), symbol, isDefaultCurrency, localeId);
                    break;
                }
                // When a(60, generated) returns false, the date code falls back to DATE_FORMATS
                // entry 0; the time branch mirrors this with TIME_FORMATS.
                case 4:
                    generated = CellFormats.toExcelDateFormat(currentCode);
                    if (!HSSFDateUtil.a(60, generated)) {
                        generated = CellFormats.DATE_FORMATS.get(0);
                    }
                    break;
                case 5:
                    generated = CellFormats.toExcelTimeFormat(currentCode);
                    if (!HSSFDateUtil.a(60, generated)) {
                        generated = CellFormats.TIME_FORMATS.get(0);
                    }
                    break;
                case 6:
                    generated = CellFormats.percentFormat(current.getFormatIndex());
                    break;
                case 7:
                    generated = CellFormats.scientificFormat(current.getFormatIndex());
                    break;
                case 8:
                    generated = CellFormats.textFormat();
                    break;
                default:
                    generated = CellFormats.generalFormat();
                    break;
            }
            // Back from the full-width won sign to the regular one.
            format = generated.replace("￦", "₩");
        }

        return format;
    }

    /**
     * The cell's format and text are saved, the edited code is applied through syncFormatData, the
     * preview text is read, and then both saved values are put back, so the cell ends unchanged. A
     * null cell means no preview and no notification.
     */
    final void updateView() {
        if (this.cellFormat != null) {
            org.apache.poi.ssf.d cellStyle = this.cellFormat.getCellStyle();
            String oldFormat = "General";
            String oldText = this.cellFormat.getDisplayText();
            if (cellStyle != null) {
                oldFormat = cellStyle.d();
            }
            syncFormatData();

            String previewText;
            // Accounting preview: the first 'A' that is followed by a space is removed. For
            // example, "A 1.00" becomes " 1.00", since the text before 'A' is empty and the rest
            // starts with the space.
            if (formatter.getCategory() == 3) {
                TextCell textLayout = new TextCell(this.cellFormat);
                previewText = textLayout.getFormatText();
                int assignIndex = previewText.indexOf('A');
                if ((assignIndex != -1) && (previewText.length() > assignIndex + 1) && (previewText.charAt(assignIndex + 1) == ' ')) {
                    String replaceString = String.valueOf(previewText.substring(0, assignIndex));
                    int afterSpace = assignIndex + 1;
                    int endIndex = previewText.length();
                    String appendSpace = String.valueOf(previewText.substring(afterSpace, endIndex));
                    previewText = appendSpace.length() != 0 ? replaceString.concat(appendSpace) : new String(replaceString);
                }
            } else {
                CellTextLayout textLayout = new CellTextLayout(this.cellFormat);
                previewText = textLayout.getText(true).toString();
            }
            previewView.setText(previewText);

            // Puts back the saved format and text so the temporary preview format does not stay on
            // the cell.
            if ((cellStyle != null) || (oldFormat != null)) {
                cellFormat.setNumberFormat(oldFormat);
                cellFormat.setText(oldText);
            }
            // The controller is notified after the restore, so the edit reaches the sheet through
            // the controller and not through the temporary cell change.
            notifyFormatChanged();
        }
    }

    /**
     * Applies the generated format to the cell and refreshes its text.
     */
    private void syncFormatData() {
        // Depends on cellFormat from the last reload. The display text is re-read after the format
        // change so the cell's text is rendered with the new code.
        String generatedFormat = computeFormatString();
        cellFormat.setNumberFormat(generatedFormat);
        cellFormat.setText(cellFormat.getDisplayText());
    }
}
