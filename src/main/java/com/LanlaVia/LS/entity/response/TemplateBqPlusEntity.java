package com.LanlaVia.LS.entity.response;

import java.util.List;

/**
 * One label job from the page (printBq): guid names the printer; the label is width x height mm,
 * its elements are labelTemplate, printed printTicketNums times.
 */
public class TemplateBqPlusEntity {
    /**
     * guid names the printer, not a template.
     */
    private String guid;
    /**
     * width and height are millimetres stored as text, so they must be parsed before use.
     */
    private String width;
    private String height;
    private Integer printTicketNums;//标签打印张数，不传时打印1张
    private List<TemplateContentEntity.LabelTemplateBean> labelTemplate;

    public String getGuid() {
        return guid;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public Integer getPrintTicketNums() {
        return printTicketNums;
    }

    public List<TemplateContentEntity.LabelTemplateBean> getLabelTemplate() {
        return labelTemplate;
    }
}
