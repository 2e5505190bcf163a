/*
 * Wraps one list of PrinterModel objects. The list stays null until setList is called.
 */
package com.LanlaVia.LS.entity.response;

import java.util.List;

public class PrinterTemplateJsonBean {

    private List<PrinterModel> list;

    public List<PrinterModel> getList() {
        return list;
    }

    public void setList(List<PrinterModel> list) {
        this.list = list;
    }
}
