/*
 * Builds a fixed map from string resource names, held as text, to their R.string ids, once when
 * the class loads. The keys cover eight function categories, numbered 2 to 9, and one description
 * per spreadsheet function. getFunctionId is the only way to read the map, so a caller that has
 * only a resource name can get the id to pass to the resource APIs.
 */
package com.qo.android.quicksheet.utils;

import com.lormelio.android.R;

import java.util.HashMap;
import java.util.Map;

final class FunctionDescriptionIds {

  /**
   * Written only in the static block below; afterwards it is only read.
   */
  private static final Map<String, Integer> descriptionIds;

  static {
    // Each key must spell the resource name exactly as callers build it. A new function
    // description needs both a string resource and a matching put here, or its name cannot be
    // resolved.
    descriptionIds = new HashMap<String, Integer>();
    // Category keys start at 2; there are no keys for 0 or 1.
    descriptionIds.put("qs_function_category_2", R.string.qs_function_category_2);
    descriptionIds.put("qs_function_category_3", R.string.qs_function_category_3);
    descriptionIds.put("qs_function_category_4", R.string.qs_function_category_4);
    descriptionIds.put("qs_function_category_5", R.string.qs_function_category_5);
    descriptionIds.put("qs_function_category_6", R.string.qs_function_category_6);
    descriptionIds.put("qs_function_category_7", R.string.qs_function_category_7);
    descriptionIds.put("qs_function_category_8", R.string.qs_function_category_8);
    descriptionIds.put("qs_function_category_9", R.string.qs_function_category_9);
    // Description keys follow the pattern qs_function_<name>_desc, in lower case and in
    // alphabetical order of name.
    descriptionIds.put("qs_function_abs_desc", R.string.qs_function_abs_desc);
    descriptionIds.put("qs_function_acos_desc", R.string.qs_function_acos_desc);
    descriptionIds.put("qs_function_acosh_desc", R.string.qs_function_acosh_desc);
    descriptionIds.put("qs_function_address_desc", R.string.qs_function_address_desc);
    descriptionIds.put("qs_function_and_desc", R.string.qs_function_and_desc);
    descriptionIds.put("qs_function_asin_desc", R.string.qs_function_asin_desc);
    descriptionIds.put("qs_function_asinh_desc", R.string.qs_function_asinh_desc);
    descriptionIds.put("qs_function_atan_desc", R.string.qs_function_atan_desc);
    descriptionIds.put("qs_function_atan2_desc", R.string.qs_function_atan2_desc);
    descriptionIds.put("qs_function_atanh_desc", R.string.qs_function_atanh_desc);
    descriptionIds.put("qs_function_avedev_desc", R.string.qs_function_avedev_desc);
    descriptionIds.put("qs_function_average_desc", R.string.qs_function_average_desc);
    descriptionIds.put("qs_function_ceiling_desc", R.string.qs_function_ceiling_desc);
    descriptionIds.put("qs_function_char_desc", R.string.qs_function_char_desc);
    descriptionIds.put("qs_function_choose_desc", R.string.qs_function_choose_desc);
    descriptionIds.put("qs_function_code_desc", R.string.qs_function_code_desc);
    descriptionIds.put("qs_function_column_desc", R.string.qs_function_column_desc);
    descriptionIds.put("qs_function_columns_desc", R.string.qs_function_columns_desc);
    descriptionIds.put("qs_function_combin_desc", R.string.qs_function_combin_desc);
    descriptionIds.put("qs_function_concatenate_desc", R.string.qs_function_concatenate_desc);
    descriptionIds.put("qs_function_cos_desc", R.string.qs_function_cos_desc);
    descriptionIds.put("qs_function_cosh_desc", R.string.qs_function_cosh_desc);
    descriptionIds.put("qs_function_count_desc", R.string.qs_function_count_desc);
    descriptionIds.put("qs_function_counta_desc", R.string.qs_function_counta_desc);
    descriptionIds.put("qs_function_countblank_desc", R.string.qs_function_countblank_desc);
    descriptionIds.put("qs_function_countif_desc", R.string.qs_function_countif_desc);
    descriptionIds.put("qs_function_date_desc", R.string.qs_function_date_desc);
    descriptionIds.put("qs_function_datevalue_desc", R.string.qs_function_datevalue_desc);
    descriptionIds.put("qs_function_day_desc", R.string.qs_function_day_desc);
    descriptionIds.put("qs_function_days360_desc", R.string.qs_function_days360_desc);
    descriptionIds.put("qs_function_degrees_desc", R.string.qs_function_degrees_desc);
    descriptionIds.put("qs_function_devsq_desc", R.string.qs_function_devsq_desc);
    descriptionIds.put("qs_function_dollar_desc", R.string.qs_function_dollar_desc);
    descriptionIds.put("qs_function_error_type_desc", R.string.qs_function_error_type_desc);
    descriptionIds.put("qs_function_even_desc", R.string.qs_function_even_desc);
    descriptionIds.put("qs_function_exact_desc", R.string.qs_function_exact_desc);
    descriptionIds.put("qs_function_exp_desc", R.string.qs_function_exp_desc);
    descriptionIds.put("qs_function_fact_desc", R.string.qs_function_fact_desc);
    descriptionIds.put("qs_function_false_desc", R.string.qs_function_false_desc);
    descriptionIds.put("qs_function_find_desc", R.string.qs_function_find_desc);
    descriptionIds.put("qs_function_floor_desc", R.string.qs_function_floor_desc);
    descriptionIds.put("qs_function_fv_desc", R.string.qs_function_fv_desc);
    descriptionIds.put("qs_function_hlookup_desc", R.string.qs_function_hlookup_desc);
    descriptionIds.put("qs_function_hour_desc", R.string.qs_function_hour_desc);
    descriptionIds.put("qs_function_if_desc", R.string.qs_function_if_desc);
    descriptionIds.put("qs_function_index_desc", R.string.qs_function_index_desc);
    descriptionIds.put("qs_function_int_desc", R.string.qs_function_int_desc);
    descriptionIds.put("qs_function_ipmt_desc", R.string.qs_function_ipmt_desc);
    descriptionIds.put("qs_function_isblank_desc", R.string.qs_function_isblank_desc);
    descriptionIds.put("qs_function_iserr_desc", R.string.qs_function_iserr_desc);
    descriptionIds.put("qs_function_iserror_desc", R.string.qs_function_iserror_desc);
    descriptionIds.put("qs_function_islogical_desc", R.string.qs_function_islogical_desc);
    descriptionIds.put("qs_function_isna_desc", R.string.qs_function_isna_desc);
    descriptionIds.put("qs_function_isnontext_desc", R.string.qs_function_isnontext_desc);
    descriptionIds.put("qs_function_isnumber_desc", R.string.qs_function_isnumber_desc);
    descriptionIds.put("qs_function_isref_desc", R.string.qs_function_isref_desc);
    descriptionIds.put("qs_function_istext_desc", R.string.qs_function_istext_desc);
    descriptionIds.put("qs_function_kurt_desc", R.string.qs_function_kurt_desc);
    descriptionIds.put("qs_function_large_desc", R.string.qs_function_large_desc);
    descriptionIds.put("qs_function_left_desc", R.string.qs_function_left_desc);
    descriptionIds.put("qs_function_len_desc", R.string.qs_function_len_desc);
    descriptionIds.put("qs_function_ln_desc", R.string.qs_function_ln_desc);
    descriptionIds.put("qs_function_log_desc", R.string.qs_function_log_desc);
    descriptionIds.put("qs_function_log10_desc", R.string.qs_function_log10_desc);
    descriptionIds.put("qs_function_lookup_desc", R.string.qs_function_lookup_desc);
    descriptionIds.put("qs_function_lower_desc", R.string.qs_function_lower_desc);
    descriptionIds.put("qs_function_match_desc", R.string.qs_function_match_desc);
    descriptionIds.put("qs_function_max_desc", R.string.qs_function_max_desc);
    descriptionIds.put("qs_function_maxa_desc", R.string.qs_function_maxa_desc);
    descriptionIds.put("qs_function_median_desc", R.string.qs_function_median_desc);
    descriptionIds.put("qs_function_mid_desc", R.string.qs_function_mid_desc);
    descriptionIds.put("qs_function_min_desc", R.string.qs_function_min_desc);
    descriptionIds.put("qs_function_mina_desc", R.string.qs_function_mina_desc);
    descriptionIds.put("qs_function_minute_desc", R.string.qs_function_minute_desc);
    descriptionIds.put("qs_function_mod_desc", R.string.qs_function_mod_desc);
    descriptionIds.put("qs_function_mode_desc", R.string.qs_function_mode_desc);
    descriptionIds.put("qs_function_month_desc", R.string.qs_function_month_desc);
    descriptionIds.put("qs_function_n_desc", R.string.qs_function_n_desc);
    descriptionIds.put("qs_function_not_desc", R.string.qs_function_not_desc);
    descriptionIds.put("qs_function_now_desc", R.string.qs_function_now_desc);
    descriptionIds.put("qs_function_nper_desc", R.string.qs_function_nper_desc);
    descriptionIds.put("qs_function_npv_desc", R.string.qs_function_npv_desc);
    descriptionIds.put("qs_function_odd_desc", R.string.qs_function_odd_desc);
    descriptionIds.put("qs_function_offset_desc", R.string.qs_function_offset_desc);
    descriptionIds.put("qs_function_or_desc", R.string.qs_function_or_desc);
    descriptionIds.put("qs_function_pi_desc", R.string.qs_function_pi_desc);
    descriptionIds.put("qs_function_pmt_desc", R.string.qs_function_pmt_desc);
    descriptionIds.put("qs_function_power_desc", R.string.qs_function_power_desc);
    descriptionIds.put("qs_function_product_desc", R.string.qs_function_product_desc);
    descriptionIds.put("qs_function_proper_desc", R.string.qs_function_proper_desc);
    descriptionIds.put("qs_function_pv_desc", R.string.qs_function_pv_desc);
    descriptionIds.put("qs_function_radians_desc", R.string.qs_function_radians_desc);
    descriptionIds.put("qs_function_rand_desc", R.string.qs_function_rand_desc);
    descriptionIds.put("qs_function_register_id_desc", R.string.qs_function_register_id_desc);
    descriptionIds.put("qs_function_replace_desc", R.string.qs_function_replace_desc);
    descriptionIds.put("qs_function_rept_desc", R.string.qs_function_rept_desc);
    descriptionIds.put("qs_function_right_desc", R.string.qs_function_right_desc);
    descriptionIds.put("qs_function_round_desc", R.string.qs_function_round_desc);
    descriptionIds.put("qs_function_rounddown_desc", R.string.qs_function_rounddown_desc);
    descriptionIds.put("qs_function_roundup_desc", R.string.qs_function_roundup_desc);
    descriptionIds.put("qs_function_row_desc", R.string.qs_function_row_desc);
    descriptionIds.put("qs_function_rows_desc", R.string.qs_function_rows_desc);
    descriptionIds.put("qs_function_second_desc", R.string.qs_function_second_desc);
    descriptionIds.put("qs_function_sign_desc", R.string.qs_function_sign_desc);
    descriptionIds.put("qs_function_sin_desc", R.string.qs_function_sin_desc);
    descriptionIds.put("qs_function_sinh_desc", R.string.qs_function_sinh_desc);
    descriptionIds.put("qs_function_skew_desc", R.string.qs_function_skew_desc);
    descriptionIds.put("qs_function_sln_desc", R.string.qs_function_sln_desc);
    descriptionIds.put("qs_function_small_desc", R.string.qs_function_small_desc);
    descriptionIds.put("qs_function_sqrt_desc", R.string.qs_function_sqrt_desc);
    descriptionIds.put("qs_function_stdev_desc", R.string.qs_function_stdev_desc);
    descriptionIds.put("qs_function_stdeva_desc", R.string.qs_function_stdeva_desc);
    descriptionIds.put("qs_function_stdevp_desc", R.string.qs_function_stdevp_desc);
    descriptionIds.put("qs_function_stdevpa_desc", R.string.qs_function_stdevpa_desc);
    descriptionIds.put("qs_function_substitute_desc", R.string.qs_function_substitute_desc);
    descriptionIds.put("qs_function_sum_desc", R.string.qs_function_sum_desc);
    descriptionIds.put("qs_function_sumproduct_desc", R.string.qs_function_sumproduct_desc);
    descriptionIds.put("qs_function_sumx2my2_desc", R.string.qs_function_sumx2my2_desc);
    descriptionIds.put("qs_function_sumx2py2_desc", R.string.qs_function_sumx2py2_desc);
    descriptionIds.put("qs_function_sumxmy2_desc", R.string.qs_function_sumxmy2_desc);
    descriptionIds.put("qs_function_syd_desc", R.string.qs_function_syd_desc);
    descriptionIds.put("qs_function_t_desc", R.string.qs_function_t_desc);
    descriptionIds.put("qs_function_tan_desc", R.string.qs_function_tan_desc);
    descriptionIds.put("qs_function_tanh_desc", R.string.qs_function_tanh_desc);
    descriptionIds.put("qs_function_time_desc", R.string.qs_function_time_desc);
    descriptionIds.put("qs_function_timevalue_desc", R.string.qs_function_timevalue_desc);
    descriptionIds.put("qs_function_today_desc", R.string.qs_function_today_desc);
    descriptionIds.put("qs_function_trim_desc", R.string.qs_function_trim_desc);
    descriptionIds.put("qs_function_true_desc", R.string.qs_function_true_desc);
    descriptionIds.put("qs_function_trunc_desc", R.string.qs_function_trunc_desc);
    descriptionIds.put("qs_function_type_desc", R.string.qs_function_type_desc);
    descriptionIds.put("qs_function_upper_desc", R.string.qs_function_upper_desc);
    descriptionIds.put("qs_function_value_desc", R.string.qs_function_value_desc);
    descriptionIds.put("qs_function_var_desc", R.string.qs_function_var_desc);
    descriptionIds.put("qs_function_vara_desc", R.string.qs_function_vara_desc);
    descriptionIds.put("qs_function_varp_desc", R.string.qs_function_varp_desc);
    descriptionIds.put("qs_function_varpa_desc", R.string.qs_function_varpa_desc);
    descriptionIds.put("qs_function_vlookup_desc", R.string.qs_function_vlookup_desc);
    descriptionIds.put("qs_function_weekday_desc", R.string.qs_function_weekday_desc);
    descriptionIds.put("qs_function_year_desc", R.string.qs_function_year_desc);
  }

  /**
   * functionName must be one of the keys above, such as "qs_function_sum_desc". The stored id is
   * returned as an int.
   */
  static int getFunctionId(String functionName) {
    return descriptionIds.get(functionName);
  }
}
