/*
 * Pairs a list of label template property entries with the number of labels to print;
 * printTicketNums stays 0 and labelTemplate null until set, since nothing here initialises them.
 */
package com.LanlaVia.LS.entity.response;

import java.util.ArrayList;

public class TemplateGroupEntity {
    private ArrayList<TemplatePropertyEntity> labelTemplate;
    private int printTicketNums;//标签打印张数

    public int getPrintTicketNums() {
        return printTicketNums;
    }

    public void setPrintTicketNums(int printTicketNums) {
        this.printTicketNums = printTicketNums;
    }

    public ArrayList<TemplatePropertyEntity> getLabelTemplate() {
        return labelTemplate;
    }

    public void setLabelTemplate(ArrayList<TemplatePropertyEntity> labelTemplate) {
        this.labelTemplate = labelTemplate;
    }
}
