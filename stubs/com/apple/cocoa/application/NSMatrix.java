// Stand-in for Cocoa's NSMatrix of one column of radio cells: its value is the selected row.
package com.apple.cocoa.application;

public class NSMatrix extends NSControl {
    public int selectedRow() {
        return intValue();
    }

    public void selectCellAtLocation(int row, int column) {
        setIntValue(row);
    }

    public String toString() {
        return "row " + selectedRow() + (isEnabled() ? "" : " disabled");
    }
}
