/*
 * Describes one printable item, its content plus how to render it: height and width levels,
 * layout, boldness, category code and whether it is an image, a logo or a QR code. It carries no
 * @Table, @Column or @Expose annotations, so it is an in-memory bean rather than a mapped row.
 */
package com.LanlaVia.LS.entity.response;

public class PrintEntity {

    private String bold;
    private String categorycode;
    private String content;
    /**
     * heightLevel, layout and widthLevel are ints and read 0 until set. The String fields instead
     * read null.
     */
    private int heightLevel;
    /**
     * isImg, isLogo, isQRCode and bold are Strings rather than booleans. Code that renders the
     * item compares their text, and null means unset.
     */
    private String isImg;
    private String isLogo;
    private String isQRCode;
    private int layout;
    private int widthLevel;

    /**
     * Explicit no-argument constructor, so reflective tools such as Gson can build the bean before
     * filling its fields.
     */
    public PrintEntity() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getHeightLevel() {
        return heightLevel;
    }

    public void setHeightLevel(int heightLevel) {
        this.heightLevel = heightLevel;
    }

    public int getWidthLevel() {
        return widthLevel;
    }

    public void setWidthLevel(int widthLevel) {
        this.widthLevel = widthLevel;
    }

    public String getIsQRCode() {
        return isQRCode;
    }

    public void setIsQRCode(String isQRCode) {
        this.isQRCode = isQRCode;
    }

    public String getIsLogo() {
        return isLogo;
    }

    public void setIsLogo(String isLogo) {
        this.isLogo = isLogo;
    }

    public String getIsImg() {
        return isImg;
    }

    public void setIsImg(String isImg) {
        this.isImg = isImg;
    }

    public String getCategorycode() {
        return categorycode;
    }

    public void setCategorycode(String categorycode) {
        this.categorycode = categorycode;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public String getBold() {
        return bold;
    }

    public void setBold(String bold) {
        this.bold = bold;
    }
}
