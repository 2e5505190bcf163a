/*
 * Describes one product group of a shop branch and stores it as a row of the GroupsEntity table,
 * with every column also marked @Expose for Gson. The sample in the field comment shows the
 * expected shape. All values stay as strings, even counts, levels, flags and times, and this class
 * converts none of them.
 */
package com.LanlaVia.LS.entity.response;

import com.google.gson.annotations.Expose;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "GroupsEntity")
public class GroupsEntity {

    /**
     * id : 1
     * shopcode : 888
     * branchcode : 999
     * required : 0
     * parentgroupcode : 888
     * groupcode : 111
     * groupname : 零食
     * grouplevel : 1
     * ordernum : 1
     * isshow : 1
     * createtime : 1632298794
     */
    @Expose
    @Column(name = "id", isId = true)
    private String id;

    @Expose
    @Column(name = "shopcode")
    private String shopcode;

    @Expose
    @Column(name = "branchcode")
    private String branchcode;

    @Expose
    @Column(name = "required")
    private String required;

    @Expose
    @Column(name = "parentgroupcode")
    private String parentgroupcode;

    @Expose
    @Column(name = "groupcode")
    private String groupcode;

    @Expose
    @Column(name = "groupname")
    private String groupname;

    @Expose
    @Column(name = "grouplevel")
    private String grouplevel;

    /**
     * ordernum is text, so sorting on it directly puts "10" before "2"; parse it to a number when
     * ordering groups.
     */
    @Expose
    @Column(name = "ordernum")
    private String ordernum;

    /**
     * isshow and required are flags held as text, as in the sample where isshow is "1" and
     * required is "0", so compare them as strings.
     */
    @Expose
    @Column(name = "isshow")
    private String isshow;

    /**
     * createtime is kept exactly as received and is never converted to a date in this class.
     */
    @Expose
    @Column(name = "createtime")
    private String createtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShopcode() {
        return shopcode;
    }

    public void setShopcode(String shopcode) {
        this.shopcode = shopcode;
    }

    public String getBranchcode() {
        return branchcode;
    }

    public void setBranchcode(String branchcode) {
        this.branchcode = branchcode;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public String getParentgroupcode() {
        return parentgroupcode;
    }

    public void setParentgroupcode(String parentgroupcode) {
        this.parentgroupcode = parentgroupcode;
    }

    public String getGroupcode() {
        return groupcode;
    }

    public void setGroupcode(String groupcode) {
        this.groupcode = groupcode;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getGrouplevel() {
        return grouplevel;
    }

    public void setGrouplevel(String grouplevel) {
        this.grouplevel = grouplevel;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public String getIsshow() {
        return isshow;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
