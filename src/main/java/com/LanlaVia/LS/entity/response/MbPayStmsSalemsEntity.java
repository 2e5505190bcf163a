/*
 * Wraps a supplier response. The outer object holds one SuppliersBasicBean, which pairs a request
 * time string with a list of SupplierEntity. A second nested bean has the same shape for member
 * levels and pairs a request time with MemberEntity items. There are no annotations, so nothing
 * here is stored in the database.
 */
package com.LanlaVia.LS.entity.response;

import java.util.List;

public class MbPayStmsSalemsEntity {
    /**
     * suppliersbasic : {"requesttime":"time","suppliers":[]}
     */

    private SuppliersBasicBean suppliersbasic;

    public SuppliersBasicBean getSuppliersBasic() {
        return suppliersbasic;
    }

    /**
     * The field name suppliersbasic matches the sample key in the comment above, but these
     * accessors are spelled SuppliersBasic, so a mapper that works from field names depends on the
     * field and not on these methods.
     */
    public void setSuppliersBasic(SuppliersBasicBean suppliersbasic) {
        this.suppliersbasic = suppliersbasic;
    }

    public static class SuppliersBasicBean {
        /**
         * requesttime : time
         * suppliers : []
         */

        private String requesttime;
        private List<SupplierEntity> suppliers;

        public String getRequesttime() {
            return requesttime;
        }

        public void setRequesttime(String requesttime) {
            this.requesttime = requesttime;
        }

        public List<SupplierEntity> getSuppliers() {
            return suppliers;
        }

        public void setSuppliers(List<SupplierEntity> suppliers) {
            this.suppliers = suppliers;
        }
    }
    public static class MemberlevelsBasicBean {
        private String requesttime;
        private List<MemberEntity> memberlevels;

        public String getRequesttime() {
            return requesttime;
        }

        public void setRequesttime(String requesttime) {
            this.requesttime = requesttime;
        }

        public List<MemberEntity> getMemberlevels() {
            return memberlevels;
        }

        public void setMemberlevels(List<MemberEntity> memberlevels) {
            this.memberlevels = memberlevels;
        }
    }

}
