/*
 * Describes sets of SPU and SKU identifiers: full sets as single strings in allspuuids and
 * allskuuids, a file URL, an operation type and a request time, plus UidsBean blocks for
 * increases. A UidsBean pairs a count string with an array of UidsArrayBean entries. Gson's
 * @SerializedName alternates let the same two classes read both the SKU and the SPU variant, so
 * increaseskuuids and increasespuuids share one shape.
 */
package com.LanlaVia.LS.entity.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UIDSEntity {

    /**
     * allskuuids : AC04923209
     * allspuuids : AC04923209
     * fileurl : http://files.example/allcommodityuuids.txt
     * increaseskuuids : {"uidnum":"1","uidsArray":[{"skuuids":"FD28936861"}]}
     * increasespuuids : {"uidnum":"1","uidsArray":[{"spuuids":"FD28936861"}]}
     * operatetype : 1
     * requesttime : 2019-05-24 17:40:06
     */
    private String allspuuids;

    private String allskuuids;

    private String fileurl;

    private UidsBean increaseskuuids;
    private UidsBean increasespuuids;

    private String operatetype;

    private String requesttime;

    public String getRequesttime() {
        return requesttime;
    }

    public void setRequesttime(String requesttime) {
        this.requesttime = requesttime;
    }

    public UidsBean getIncreasespuuids() {
        return increasespuuids;
    }

    public void setIncreasespuuids(UidsBean increasespuuids) {
        this.increasespuuids = increasespuuids;
    }

    public String getAllspuuids() {
        return allspuuids;
    }

    public void setAllspuuids(String allspuuids) {
        this.allspuuids = allspuuids;
    }

    public UidsBean getIncreaseskuuids() {
        return increaseskuuids;
    }

    public void setIncreaseskuuids(UidsBean increaseskuuids) {
        this.increaseskuuids = increaseskuuids;
    }


    public String getAllskuuids() {
        return allskuuids;
    }

    public void setAllskuuids(String allskuuids) {
        this.allskuuids = allskuuids;
    }


    public String getOperatetype() {
        return operatetype;
    }

    public void setOperatetype(String operatetype) {
        this.operatetype = operatetype;
    }

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    public static class UidsBean {
        /**
         * uidnum : 1
         * uidsArray : [{"skuuids":"FD28936861"}]
         */

        private String uidnum;
        /**
         * Gson reads this field from either uidsArray or uidsarray and writes it back as
         * uidsArray; if one object has both keys, the one read last wins.
         */
        @SerializedName(value = "uidsArray", alternate = {"uidsarray"})
        private List<UidsArrayBean> uidsarray;

        /**
         * Count as text; nothing here ties it to the array's size, so use getUidsArray().size()
         * when the actual number of entries matters.
         */
        public String getUidnum() {
            return uidnum;
        }

        public void setUidnum(String uidnum) {
            this.uidnum = uidnum;
        }

        /**
         * The accessor names differ from the field uidsarray; Gson works on the field and its
         * annotation, not on these methods.
         */
        public List<UidsArrayBean> getUidsArray() {
            return uidsarray;
        }

        public void setUidsArray(List<UidsArrayBean> uidsArray) {
            this.uidsarray = uidsArray;
        }

        /**
         * Gson fills spuuids from a skuuids or spuuids key, so entries under increaseskuuids hold
         * SKU ids in this same field; when written back out the key is always skuuids.
         */
        public static class UidsArrayBean {
            /**
             * skuuids : FD28936861
             */
            @SerializedName(value = "skuuids", alternate = {"spuuids"})
            private String spuuids;

            public String getSpuuids() {
                return spuuids;
            }

            public void setSpuuids(String spuuids) {
                this.spuuids = spuuids;
            }
        }
    }

}
