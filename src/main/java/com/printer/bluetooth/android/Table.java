/*
 * Holds the rows of a table printout, each one a string whose columns are split by a regular
 * expression, along with the column widths and a separator flag.
 */
package com.printer.bluetooth.android;

import java.util.ArrayList;
import java.util.List;

public class Table {

    private int[] tableColWidth;
    private String tableReg;
    private List<String> table =
        new ArrayList<String>();

    private boolean mHasSeparator;

    public Table(String row, String reg, int[] colWidth) {
        table.add(row);
        tableReg = reg;
        if (colWidth != null) {
            tableColWidth = colWidth;
        } else {
            // Without explicit widths, the column count comes from splitting the first row, and
            // each column gets width 8; e.g. "Item;Qty;Price" split on ";" gives {8, 8, 8}. split
            // drops trailing empty columns.
            tableColWidth = new int[row.split(reg).length];
            for (int i = 0; i < tableColWidth.length; i++) {
                tableColWidth[i] = 8;
            }
        }
    }

    public List<String> getTableData() {
        return table;
    }

    public void add(String row) {
        if (table != null) {
            table.add(row);
        }
    }

    public void get(int index) {
        if (table != null) {
            table.get(index);
        }
    }

    public String getRegularExpression() {
        return tableReg;
    }

    public void setHasSeparator(boolean hasSeparator) {
        this.mHasSeparator = hasSeparator;
    }

    public boolean hasSeparator() {
        return this.mHasSeparator;
    }

    public int[] getColumnWidth() {
        return tableColWidth;
    }

}
