/*
 * Holds one int constant per raw name, twenty-three in all, numbered consecutively from 2131165184
 * to 2131165206. Each is a compile-time constant, so callers keep the value they were compiled
 * with.
 */
package com.google.android.libraries.googlehelp;

public final class R$raw
{

    public static final int blank2007_docx = 2131165184;
    public static final int blank2007_pptx = 2131165185;
    public static final int blank2007_xlsx = 2131165186;
    public static final int excel_charts = 2131165187;
    public static final int excel_functions = 2131165188;
    public static final int font_table = 2131165189;
    public static final int font_templates = 2131165190;
    public static final int mx_plugin = 2131165191;
    public static final int numbering_xml = 2131165192;
    /**
     * The ssce fields come in pairs, one ending in 2_clx and one in _tlx, such as ssceam2_clx at
     * 2131165193 and ssceam_tlx at 2131165194. ssceusr_tlx, at 2131165203, is the only one without
     * a _clx partner.
     */
    public static final int ssceam2_clx = 2131165193;
    public static final int ssceam_tlx = 2131165194;
    public static final int sscefr2_clx = 2131165195;
    public static final int sscefr_tlx = 2131165196;
    public static final int sscegn2_clx = 2131165197;
    public static final int sscegn_tlx = 2131165198;
    public static final int ssceit2_clx = 2131165199;
    public static final int ssceit_tlx = 2131165200;
    public static final int sscesp2_clx = 2131165201;
    public static final int sscesp_tlx = 2131165202;
    public static final int ssceusr_tlx = 2131165203;
    public static final int table_styles_xml = 2131165204;
    public static final int table_uni = 2131165205;
    public static final int worddocument = 2131165206;

    public R$raw()
    {
    }
}
