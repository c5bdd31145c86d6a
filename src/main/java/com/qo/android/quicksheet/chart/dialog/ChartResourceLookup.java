/*
 * Maps resource names, as written in the chart XML's res_string and res_image attributes, to the
 * generated Android resource ids. Two fixed maps are filled once in the static initializer and are
 * only read afterwards, through getStringId and getDrawableId. A name missing from a map gives
 * null rather than an id, and ExcelChartsLoader passes that result straight into the category,
 * subcategory and chart constructors.
 */
package com.qo.android.quicksheet.chart.dialog;

import com.lormelio.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Provide a lookup service for chart icon images and text strings names
 */
final class ChartResourceLookup {
	/**
	 * Keys use the singular chart_ prefix, unlike the drawable keys, so a chart's res_string is
	 * spelled chart_pie while a res_image is spelled charts_pie.
	 */
	private static final Map<String, Integer> stringIds;
	/**
	 * Holds 68 entries, and every key except sm_charts_empty starts with charts_.
	 */
	private static final Map<String, Integer> drawableIds;
	
	static {
		// Class initialization runs this whole block before any caller can reach either lookup
		// method, and nothing in this class writes to the maps afterwards.
		drawableIds = new HashMap<String, Integer>();
		// The 100% stacked icons come first: cone, cylinder and pyramid each also have a separate
		// _horizontal key, while area, bar, column, line and marked have only one key each.
		drawableIds.put("charts_100_stacked_area",                          R.drawable.charts_100_stacked_area);
		drawableIds.put("charts_100_stacked_bar",                           R.drawable.charts_100_stacked_bar);
		drawableIds.put("charts_100_stacked_column",                        R.drawable.charts_100_stacked_column);
		drawableIds.put("charts_100_stacked_cone",                          R.drawable.charts_100_stacked_cone);
		drawableIds.put("charts_100_stacked_cone_horizontal",               R.drawable.charts_100_stacked_cone_horizontal);
		drawableIds.put("charts_100_stacked_cylinder",                      R.drawable.charts_100_stacked_cylinder);
		drawableIds.put("charts_100_stacked_cylinder_horizontal",           R.drawable.charts_100_stacked_cylinder_horizontal);
		drawableIds.put("charts_100_stacked_line",                          R.drawable.charts_100_stacked_line);
		drawableIds.put("charts_100_stacked_marked",                        R.drawable.charts_100_stacked_marked);
		drawableIds.put("charts_100_stacked_pyramid",                       R.drawable.charts_100_stacked_pyramid);
		drawableIds.put("charts_100_stacked_pyramid_horizontal",            R.drawable.charts_100_stacked_pyramid_horizontal);
		// In the 3D icons, only area, bar and column have 100% stacked forms, and there is no
		// plain charts_3d_bar key, so getDrawableId("charts_3d_bar") returns null.
		drawableIds.put("charts_3d_100_stacked_area",                       R.drawable.charts_3d_100_stacked_area);
		drawableIds.put("charts_3d_100_stacked_bar",                        R.drawable.charts_3d_100_stacked_bar);
		drawableIds.put("charts_3d_100_stacked_column",                     R.drawable.charts_3d_100_stacked_column);
		drawableIds.put("charts_3d_area",                                   R.drawable.charts_3d_area);
		drawableIds.put("charts_3d_clustered_bar",                          R.drawable.charts_3d_clustered_bar);
		drawableIds.put("charts_3d_clustered_column",                       R.drawable.charts_3d_clustered_column);
		drawableIds.put("charts_3d_column",                                 R.drawable.charts_3d_column);
		// The 3D cone, cylinder and pyramid icons have no _horizontal key, unlike their 100%
		// stacked, clustered and stacked counterparts further down.
		drawableIds.put("charts_3d_cone",                                   R.drawable.charts_3d_cone);
		drawableIds.put("charts_3d_cylinder",                               R.drawable.charts_3d_cylinder);
		drawableIds.put("charts_3d_exploded_pie",                           R.drawable.charts_3d_exploded_pie);
		drawableIds.put("charts_3d_line",                                   R.drawable.charts_3d_line);
		drawableIds.put("charts_3d_pie",                                    R.drawable.charts_3d_pie);
		drawableIds.put("charts_3d_pyramid",                                R.drawable.charts_3d_pyramid);
		drawableIds.put("charts_3d_stacked_area",                           R.drawable.charts_3d_stacked_area);
		drawableIds.put("charts_3d_stacked_bar",                            R.drawable.charts_3d_stacked_bar);
		drawableIds.put("charts_3d_stacked_column",                         R.drawable.charts_3d_stacked_column);
		// The two-dimensional icons start here, and the drawable keys as a whole are listed in
		// alphabetical order; that order is only for reading, since a HashMap keeps none.
		drawableIds.put("charts_area",                                      R.drawable.charts_area);
		drawableIds.put("charts_bar_of_pie",                                R.drawable.charts_bar_of_pie);
		drawableIds.put("charts_clustered_bar",                             R.drawable.charts_clustered_bar);
		drawableIds.put("charts_clustered_column",                          R.drawable.charts_clustered_column);
		drawableIds.put("charts_clustered_cone",                            R.drawable.charts_clustered_cone);
		drawableIds.put("charts_clustered_cone_horizontal",                 R.drawable.charts_clustered_cone_horizontal);
		drawableIds.put("charts_clustered_cylinder",                        R.drawable.charts_clustered_cylinder);
		drawableIds.put("charts_clustered_cylinder_horizontal",             R.drawable.charts_clustered_cylinder_horizontal);
		drawableIds.put("charts_clustered_pyramid",                         R.drawable.charts_clustered_pyramid);
		drawableIds.put("charts_clustered_pyramid_horizontal",              R.drawable.charts_clustered_pyramid_horizontal);
		drawableIds.put("charts_doughnut",                                  R.drawable.charts_doughnut);
		drawableIds.put("charts_exploded_doughnut",                         R.drawable.charts_exploded_doughnut);
		drawableIds.put("charts_exploded_pie",                              R.drawable.charts_exploded_pie);
		drawableIds.put("charts_line",                                      R.drawable.charts_line);
		// The seven charts_main_ keys are area, bar, column, line, other, pie and scatter. The
		// loader passes every res_image through getDrawableId, whether it sits on a category tag
		// or a chart tag.
		drawableIds.put("charts_main_area",                                 R.drawable.charts_main_area);
		drawableIds.put("charts_main_bar",                                  R.drawable.charts_main_bar);
		drawableIds.put("charts_main_column",                               R.drawable.charts_main_column);
		drawableIds.put("charts_main_line",                                 R.drawable.charts_main_line);
		drawableIds.put("charts_main_other",                                R.drawable.charts_main_other);
		drawableIds.put("charts_main_pie",                                  R.drawable.charts_main_pie);
		drawableIds.put("charts_main_scatter",                              R.drawable.charts_main_scatter);
		// The scatter keys are marked_scatter plus four combinations of smooth or straight with
		// lined or marked.
		drawableIds.put("charts_marked_line",                               R.drawable.charts_marked_line);
		drawableIds.put("charts_marked_scatter",                            R.drawable.charts_marked_scatter);
		drawableIds.put("charts_pie",                                       R.drawable.charts_pie);
		drawableIds.put("charts_pie_of_pie",                                R.drawable.charts_pie_of_pie);
		drawableIds.put("charts_smooth_lined_scatter",                      R.drawable.charts_smooth_lined_scatter);
		drawableIds.put("charts_smooth_marked_scatter",                     R.drawable.charts_smooth_marked_scatter);
		drawableIds.put("charts_stacked_area",                              R.drawable.charts_stacked_area);
		drawableIds.put("charts_stacked_bar",                               R.drawable.charts_stacked_bar);
		drawableIds.put("charts_stacked_column",                            R.drawable.charts_stacked_column);
		drawableIds.put("charts_stacked_cone",                              R.drawable.charts_stacked_cone);
		drawableIds.put("charts_stacked_cone_horizontal",                   R.drawable.charts_stacked_cone_horizontal);
		drawableIds.put("charts_stacked_cylinder",                          R.drawable.charts_stacked_cylinder);
		drawableIds.put("charts_stacked_cylinder_horizontal",               R.drawable.charts_stacked_cylinder_horizontal);
		drawableIds.put("charts_stacked_line",                              R.drawable.charts_stacked_line);
		drawableIds.put("charts_stacked_marked_line",                       R.drawable.charts_stacked_marked_line);
		drawableIds.put("charts_stacked_pyramid",                           R.drawable.charts_stacked_pyramid);
		drawableIds.put("charts_stacked_pyramid_horizontal",                R.drawable.charts_stacked_pyramid_horizontal);
		drawableIds.put("charts_straight_lined_scatter",                    R.drawable.charts_straight_lined_scatter);
		drawableIds.put("charts_straight_marked_scatter",                   R.drawable.charts_straight_marked_scatter);
		// This is the only key without the charts_ prefix, so getDrawableId("charts_empty")
		// returns null and only the exact name sm_charts_empty finds it.
		drawableIds.put("sm_charts_empty",                                  R.drawable.sm_charts_empty);
		
		// There are 79 string keys. A repeated key in either map would silently replace the
		// earlier value, so each name must appear only once per map.
		stringIds = new HashMap<String, Integer>();
		// The 100% stacked shape titles put the shape before "stacked", as in
		// chart_100_cone_stacked_bar, while the drawable keys put it after, as in
		// charts_100_stacked_cone. Swapping chart_ for charts_ in a string key therefore gives a
		// name that getDrawableId does not know.
		stringIds.put("chart_100_cone_stacked_bar",                         R.string.chart_100_cone_stacked_bar);
		stringIds.put("chart_100_cone_stacked_column",                      R.string.chart_100_cone_stacked_column);
		stringIds.put("chart_100_cylinder_stacked_bar",                     R.string.chart_100_cylinder_stacked_bar);
		stringIds.put("chart_100_cylinder_stacked_column",                  R.string.chart_100_cylinder_stacked_column);
		stringIds.put("chart_100_pyramid_stacked_bar",                      R.string.chart_100_pyramid_stacked_bar);
		stringIds.put("chart_100_pyramid_stacked_column",                   R.string.chart_100_pyramid_stacked_column);
		stringIds.put("chart_100_stacked_area",                             R.string.chart_100_stacked_area);
		stringIds.put("chart_100_stacked_bar",                              R.string.chart_100_stacked_bar);
		stringIds.put("chart_100_stacked_column",                           R.string.chart_100_stacked_column);
		stringIds.put("chart_100_stacked_line",                             R.string.chart_100_stacked_line);
		stringIds.put("chart_100_stacked_line_with_markers",                R.string.chart_100_stacked_line_with_markers);
		// chart_3d_bar is absent here, as in the drawable map, so among the 3D bar titles only the
		// clustered, stacked and 100% stacked names resolve.
		stringIds.put("chart_3d_100_stacked_area",                          R.string.chart_3d_100_stacked_area);
		stringIds.put("chart_3d_100_stacked_bar",                           R.string.chart_3d_100_stacked_bar);
		stringIds.put("chart_3d_100_stacked_column",                        R.string.chart_3d_100_stacked_column);
		stringIds.put("chart_3d_area",                                      R.string.chart_3d_area);
		stringIds.put("chart_3d_clustered_bar",                             R.string.chart_3d_clustered_bar);
		stringIds.put("chart_3d_clustered_column",                          R.string.chart_3d_clustered_column);
		stringIds.put("chart_3d_column",                                    R.string.chart_3d_column);
		stringIds.put("chart_3d_exploded_pie",                              R.string.chart_3d_exploded_pie);
		stringIds.put("chart_3d_line",                                      R.string.chart_3d_line);
		stringIds.put("chart_3d_pie",                                       R.string.chart_3d_pie);
		stringIds.put("chart_3d_stacked_area",                              R.string.chart_3d_stacked_area);
		stringIds.put("chart_3d_stacked_bar",                               R.string.chart_3d_stacked_bar);
		stringIds.put("chart_3d_stacked_column",                            R.string.chart_3d_stacked_column);
		stringIds.put("chart_area",                                         R.string.chart_area);
		stringIds.put("chart_bar_of_pie",                                   R.string.chart_bar_of_pie);
		// The nineteen chart_category_ keys are 2d and 3d variants of area, bar, column, line and
		// pie, then nine plain ones, including cone, cylinder, pyramid and scatter. The loader
		// reads res_string through getStringId for category, subcategory and chart tags alike, so
		// any key may sit on any of those tags.
		stringIds.put("chart_category_2d_area",                             R.string.chart_category_2d_area);
		stringIds.put("chart_category_2d_bar",                              R.string.chart_category_2d_bar);
		stringIds.put("chart_category_2d_column",                           R.string.chart_category_2d_column);
		stringIds.put("chart_category_2d_line",                             R.string.chart_category_2d_line);
		stringIds.put("chart_category_2d_pie",                              R.string.chart_category_2d_pie);
		stringIds.put("chart_category_3d_area",                             R.string.chart_category_3d_area);
		stringIds.put("chart_category_3d_bar",                              R.string.chart_category_3d_bar);
		stringIds.put("chart_category_3d_column",                           R.string.chart_category_3d_column);
		stringIds.put("chart_category_3d_line",                             R.string.chart_category_3d_line);
		stringIds.put("chart_category_3d_pie",                              R.string.chart_category_3d_pie);
		stringIds.put("chart_category_area",                                R.string.chart_category_area);
		stringIds.put("chart_category_bar",                                 R.string.chart_category_bar);
		stringIds.put("chart_category_column",                              R.string.chart_category_column);
		stringIds.put("chart_category_cone",                                R.string.chart_category_cone);
		stringIds.put("chart_category_cylinder",                            R.string.chart_category_cylinder);
		stringIds.put("chart_category_line",                                R.string.chart_category_line);
		stringIds.put("chart_category_pie",                                 R.string.chart_category_pie);
		stringIds.put("chart_category_pyramid",                             R.string.chart_category_pyramid);
		stringIds.put("chart_category_scatter",                             R.string.chart_category_scatter);
		stringIds.put("chart_clustered_bar",                                R.string.chart_clustered_bar);
		stringIds.put("chart_clustered_column",                             R.string.chart_clustered_column);
		// Cone, cylinder and pyramid each have five titles: 3d_column, bar, column, stacked_bar
		// and stacked_column. Their 100% stacked forms are the chart_100_ shape keys above.
		stringIds.put("chart_cone_3d_column",                               R.string.chart_cone_3d_column);
		stringIds.put("chart_cone_bar",                                     R.string.chart_cone_bar);
		stringIds.put("chart_cone_column",                                  R.string.chart_cone_column);
		stringIds.put("chart_cone_stacked_bar",                             R.string.chart_cone_stacked_bar);
		stringIds.put("chart_cone_stacked_column",                          R.string.chart_cone_stacked_column);
		stringIds.put("chart_cylinder_3d_column",                           R.string.chart_cylinder_3d_column);
		stringIds.put("chart_cylinder_bar",                                 R.string.chart_cylinder_bar);
		stringIds.put("chart_cylinder_column",                              R.string.chart_cylinder_column);
		stringIds.put("chart_cylinder_stacked_bar",                         R.string.chart_cylinder_stacked_bar);
		stringIds.put("chart_cylinder_stacked_column",                      R.string.chart_cylinder_stacked_column);
		stringIds.put("chart_doughnut",                                     R.string.chart_doughnut);
		stringIds.put("chart_exploded_doughnut",                            R.string.chart_exploded_doughnut);
		stringIds.put("chart_exploded_pie",                                 R.string.chart_exploded_pie);
		stringIds.put("chart_line",                                         R.string.chart_line);
		stringIds.put("chart_line_with_markers",                            R.string.chart_line_with_markers);
		stringIds.put("chart_pie",                                          R.string.chart_pie);
		stringIds.put("chart_pie_of_pie",                                   R.string.chart_pie_of_pie);
		stringIds.put("chart_pyramid_3d_column",                            R.string.chart_pyramid_3d_column);
		stringIds.put("chart_pyramid_bar",                                  R.string.chart_pyramid_bar);
		stringIds.put("chart_pyramid_column",                               R.string.chart_pyramid_column);
		stringIds.put("chart_pyramid_stacked_bar",                          R.string.chart_pyramid_stacked_bar);
		stringIds.put("chart_pyramid_stacked_column",                       R.string.chart_pyramid_stacked_column);
		// The scatter titles describe markers and lines as with or without markers, lines or
		// smoothed lines, instead of the smooth, straight, lined and marked words used by the
		// scatter drawable keys.
		stringIds.put("chart_scatter_points",                               R.string.chart_scatter_points);
		stringIds.put("chart_scatter_without_markers_lines",                R.string.chart_scatter_without_markers_lines);
		stringIds.put("chart_scatter_without_markers_smoothed_lines",       R.string.chart_scatter_without_markers_smoothed_lines);
		stringIds.put("chart_scatter_with_markers_lines",                   R.string.chart_scatter_with_markers_lines);
		stringIds.put("chart_scatter_with_markers_smoothed_lines",          R.string.chart_scatter_with_markers_smoothed_lines);
		stringIds.put("chart_stacked_area",                                 R.string.chart_stacked_area);
		stringIds.put("chart_stacked_bar",                                  R.string.chart_stacked_bar);
		stringIds.put("chart_stacked_column",                               R.string.chart_stacked_column);
		stringIds.put("chart_stacked_line",                                 R.string.chart_stacked_line);
		stringIds.put("chart_stacked_line_with_markers",                    R.string.chart_stacked_line_with_markers);
		
	}
	
	/**
	 * Returns the boxed id, or null for an unknown name; a null name also gives null, because
	 * HashMap accepts a null key. Unboxing the result into an int without a check throws
	 * NullPointerException for any unknown name.
	 */
	static Integer getStringId(String name) {
		return stringIds.get(name);
	}
	
	/**
	 * Works the same way as getStringId: getDrawableId("charts_pie") returns
	 * R.drawable.charts_pie, while getDrawableId("chart_pie") returns null.
	 */
	static Integer getDrawableId(String name) {
		return drawableIds.get(name);
	}
	
}
