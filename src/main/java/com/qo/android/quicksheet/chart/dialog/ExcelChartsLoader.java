/*
 * Reads the chart catalogue from the raw XML resource excel_charts and keeps it as arrays and
 * lookup maps of categories, subcategories and charts. Parsing runs once, in the private
 * constructor reached through getInstance, and fills every field in a single pass; the getters
 * only read that state. Every chart end tag records the chart in the flat list, the id map, and
 * the current subcategory and category lists, which become arrays when their own end tags close.
 * After parsing, each chart whose value is 62 through 74 gets disable(false).
 */
package com.qo.android.quicksheet.chart.dialog;

import android.content.Context;

import com.lormelio.android.R;
import com.qo.logger.Logger2;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.poi.util.exceptions.StorageException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ExcelChartsLoader {

	/**
	 * This is created on the first getInstance call and kept in a static field, so the Context
	 * passed to any later call is ignored.
	 */
	private static ExcelChartsLoader instance;
	
	public static ExcelChartsLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ExcelChartsLoader(context);
		}
		return instance;
	}
	
	/**
	 * These three arrays are assigned only after the whole document has parsed; any exception
	 * leaves them null, while the maps keep whatever was added before it.
	 */
	private DetailsItem charts[];
	private TitleItem subcategories[];
	private ChartCategory categories[];
	private HashMap<Integer, DetailsItem> chartsById;
	private HashMap<ChartCategory, DetailsItem[]> chartsByCategory;
	private HashMap<TitleItem, DetailsItem[]> chartsBySubcategory;
	private HashMap<ChartCategory, TitleItem[]> subcategoriesByCategory;
	
	private ExcelChartsLoader(Context context) {
		loadCharts(context);
	}
	
	/**
	 * The index is bounds-checked: with three categories, getCategory(3) and getCategory(-1) both
	 * return null.
	 */
	public final ChartCategory getCategory(int i) {
		return (i >= 0 && i< categories.length)?categories[i]:null;
	}
	
	public final DetailsItem[] getChartsByCategory(ChartCategory category) {
		return chartsByCategory.get(category);
	}
	
	public final DetailsItem[] getChartsBySubcategory(TitleItem subcat) {
		return chartsBySubcategory.get(subcat);
	}
	
	/**
	 * The chart type with this id and the index of its category, or null for an unknown id.
	 */
	public final ChartTypeInfo getChartTypeInfo(int id) {
		// Finds the chart by id, then scans the categories in document order and compares by
		// identity, returning the first category index whose chart array holds that same object.
		DetailsItem item = chartsById != null ? chartsById.get(id) : null;
		if (item != null && categories != null) {
			for (int i = 0; i < categories.length; i++) {
				for (DetailsItem candidate : chartsByCategory.get(categories[i])) {
					if (candidate == item)
						return new ChartTypeInfo(item, i);
				}
			}
		}
		// Returns null when the id is unknown, when parsing left categories null, or when the
		// chart was read outside any category that was closed.
		return null;
	}

	public final TitleItem[] getSubcategories(ChartCategory cat) {
		return subcategoriesByCategory.get(cat);
	}
	
	public final ChartCategory[] getCategories() {
		return categories;
	}
	
	
	private void loadCharts(Context context) {
		ArrayList<DetailsItem> chartList = new ArrayList<DetailsItem>();
		ArrayList<ChartCategory> categoryList = new ArrayList<ChartCategory>();
		ArrayList<TitleItem> subcategoryList = new ArrayList<TitleItem>();
		
		chartsById = new HashMap<Integer, DetailsItem>();
		chartsByCategory = new HashMap<ChartCategory, DetailsItem[]>();
		chartsBySubcategory = new HashMap<TitleItem, DetailsItem[]>();
		subcategoriesByCategory = new HashMap<ChartCategory, TitleItem[]>();
		
		InputStream inputStream = null;
		
		try {
			inputStream = context.getResources().openRawResource(R.raw.excel_charts);
			
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(inputStream, "UTF-8");    
			
			int eventType = parser.getEventType();
			
			int index;
			DetailsItem chart = null;
			TitleItem subcategory = null;
			ChartCategory category = null;
			
			ArrayList<DetailsItem> subcategoryChartList = new ArrayList<DetailsItem>();
			ArrayList<DetailsItem> categoryChartList = new ArrayList<DetailsItem>();
			ArrayList<TitleItem> categorySubcategoryList = new ArrayList<TitleItem>();
			
			DetailsItem res[];
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String tag = parser.getName();
						// A category start resets the per-category lists and the current chart and
						// subcategory. subcategoryChartList is left alone here and is reset only
						// at subcategory starts and ends.
						if ("category".equals(tag)) {
							category = new ChartCategory(
								parser.getAttributeValue(null, "name"),
								ChartResourceLookup.getStringId(parser.getAttributeValue(null, "res_string")),
								ChartResourceLookup.getDrawableId(parser.getAttributeValue(null, "res_image"))
							);
							categoryChartList.clear();
							categorySubcategoryList.clear();
							chart = null;
							subcategory = null;
						} else if ("subcategory".equals(tag)) {
							subcategory = new TitleItem (
								parser.getAttributeValue(null, "name"),
								ChartResourceLookup.getStringId(parser.getAttributeValue(null, "res_string"))
							);
							subcategoryChartList.clear();
						} else if ("chart".equals(tag)) {
							// parseInt throws NumberFormatException for a missing or non-numeric
							// id; the generic catch then takes it, parsing stops, and the arrays
							// stay null.
							chart = new DetailsItem(
								parser.getAttributeValue(null, "name"),
								Integer.parseInt(parser.getAttributeValue(null, "id")),
								ChartResourceLookup.getStringId(parser.getAttributeValue(null, "res_string")),
								ChartResourceLookup.getDrawableId(parser.getAttributeValue(null, "res_image"))
							);
						}
						break;
					case XmlPullParser.END_TAG:
						String endtag = parser.getName();
						// A chart outside any subcategory still joins subcategoryChartList, and
						// the clear at the next subcategory start drops it from that list again.
						if ("chart".equals(endtag)) {
							if (chart != null) {
								chartList.add(chart);
								categoryChartList.add(chart);
								subcategoryChartList.add(chart);
								// The map is keyed by getValue(); a repeated key replaces the
								// earlier chart here, while the lists keep both charts.
								chartsById.put(chart.getValue(), chart);
							}
						} else if ("subcategory".equals(endtag)) {
							if (subcategory != null) {
								subcategoryList.add(subcategory);
								categorySubcategoryList.add(subcategory);
								// toArray copies the entries, so clearing subcategoryChartList
								// afterwards leaves the stored array intact.
								res = new DetailsItem[subcategoryChartList.size()];
								subcategoryChartList.toArray(res);
								chartsBySubcategory.put(subcategory, res);
								for (index = 0; index < res.length; ++index) {
									subcategoryList.size();
								}
								subcategoryChartList.clear();
							}
						} else if ("category".equals(endtag)) {
							if (category != null) {
								categoryList.add(category);
								res = new DetailsItem[categoryChartList.size()];
								categoryChartList.toArray(res);
								chartsByCategory.put(category, res);
								
								for (index = 0; index < res.length; ++index) {
									categoryList.size();
								}
								categoryChartList.clear();
								// Subcategories are grouped per category the same way, as a copied
								// array, before the list is cleared for the next category.
								TitleItem subcategoryRes[] = new TitleItem[categorySubcategoryList.size()];
								categorySubcategoryList.toArray(subcategoryRes);
								subcategoriesByCategory.put(category, subcategoryRes);
								categorySubcategoryList.clear();
							}
						}
						break;
				}
				eventType = parser.next();
			}
			charts = new DetailsItem[chartList.size()];
			chartList.toArray(charts);
			
			subcategories = new TitleItem[subcategoryList.size()];
			subcategoryList.toArray(subcategories);
			
			categories = new ChartCategory[categoryList.size()];
			categoryList.toArray(categories);
			
		} catch (XmlPullParserException exc) {
			Logger2.error(exc);
		} catch (IOException e) {
			throw new StorageException("Can't save stream, sdcard might be full", e);
		} catch (Exception e) {
			Logger2.error(e);
			
		} finally {
			android.support.v4.content.a.a((Closeable) inputStream);
		}
		// This runs even when parsing failed; in that case charts is null and the check inside
		// makes the call do nothing.
		disableUnsupportedCharts();
	}
	
	private void disableUnsupportedCharts() {
		if (charts != null && charts.length > 0) {
			for (DetailsItem i : charts) {
				// The values 62 to 74 inclusive, thirteen in all, each get disable(false); a chart
				// with value 61 or 75 falls to default and stays as parsed.
				switch (i.getValue()) {
					case 62:
					case 63:
					case 64:
					case 65:
					case 66:
					case 67:
					case 68:
					case 69:
					case 70:
					case 71:
					case 72:
					case 73:
					case 74:
						i.disable(false);
						break;
					default:
						break;                    
				}
				
			}
		}

	}
}
