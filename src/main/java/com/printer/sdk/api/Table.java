/*
 * Holds a table as raw row strings, starting with the header row, together with the regex that
 * splits columns, per-column widths and a separator flag.
 */
package com.printer.sdk.api;

import java.util.ArrayList;
import java.util.List;

public class Table {

	private int[] tableColWidth;

	private String tableReg;

	private List<String> table = new ArrayList<String>();

	private boolean mHasSeparator;

	/**
	 * Without widths, the column count comes from splitting the header with the regex, each column
	 * getting 8. For example, "a,b,c" with "," gives {8,8,8}. String.split drops trailing empty
	 * columns.
	 */
	public Table(String column, String regularExpression, int[] columnWidth) {
		table.add(column);
		tableReg = regularExpression;
		if (columnWidth != null) {
			tableColWidth = columnWidth;
		} else {
			tableColWidth = new int[column.split(regularExpression).length];
			for (int i = 0; i < tableColWidth.length; i++) {
				tableColWidth[i] = 8;
			}
		}
	}

	/**
	 * Returns the internal list itself, so callers' changes alter the table.
	 */
	public List<String> getTableData() {
		return table;
	}

	public void add(String row) {
		if (table != null)
			table.add(row);
	}

	public void get(int location) {
		if (table != null)
			table.get(location);
	}

	public String getRegularExpression() {
		return tableReg;
	}

	public void setHasSeparator(boolean hasSeparator) {
		mHasSeparator = hasSeparator;
	}

	public boolean hasSeparator() {
		return mHasSeparator;
	}

	public int[] getColumnWidth() {
		return tableColWidth;
	}

	public String getTableText() {
		return null;
	}

}
