/*
 * Holds the parsed answer to a version check: a success flag as text and a ResultBean describing
 * one package. The bean carries the version and minimum version, package name, cover path,
 * checksum, size, rollback and update-mode flags, zip and config URLs, and a description. Gson
 * fills it by field name, except that the payload may arrive under either key "data" or "result".
 */
package com.LanlaVia.LS.entity.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VersionVM {
    /**
     * Gson reads this field from a JSON key named either "data" or "result", and writes it back
     * out as "data".
     */
    @SerializedName(value = "data", alternate = {"result"})
    private ResultBean data;
    /**
     * Kept as a String, so callers compare its text rather than test a boolean; a missing key
     * leaves it null.
     */
    private String success;

    public ResultBean getData() {
        return data;
    }

    public void setData(ResultBean data) {
        this.data = data;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * Unlike the enclosing class, this bean is Serializable and can be written with Java
     * serialization on its own; every field is a String.
     */
    public static class ResultBean implements Serializable {
        private String html_version; // 版本
        private String html_minimum_version; // 依赖的最低版本

        private String package_name; // 包名
        private String cover_path; // 覆盖路径
        private String md5; // md5码
        /**
         * Size is text, so any arithmetic needs a parse first, and parsing null or non-numeric
         * text throws.
         */
        private String size; // 文件大小

        private String roll_backup; // 是否回退备份
        private String update_mode; // 更新模式
        private String zip_url; // zip的url
        private String congfig_url; // json配制的url
        private String desc; // 描述信息

        public String getHtml_version() {
            return html_version;
        }

        public void setHtml_version(String html_version) {
            this.html_version = html_version;
        }

        public String getHtml_minimum_version() {
            return html_minimum_version;
        }

        public void setHtml_minimum_version(String html_minimum_version) {
            this.html_minimum_version = html_minimum_version;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getCover_path() {
            return cover_path;
        }

        public void setCover_path(String cover_path) {
            this.cover_path = cover_path;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getRoll_backup() {
            return roll_backup;
        }

        public void setRoll_backup(String roll_backup) {
            this.roll_backup = roll_backup;
        }

        public String getUpdate_mode() {
            return update_mode;
        }

        public void setUpdate_mode(String update_mode) {
            this.update_mode = update_mode;
        }

        public String getZip_url() {
            return zip_url;
        }

        public void setZip_url(String zip_url) {
            this.zip_url = zip_url;
        }

        public String getCongfig_url() {
            return congfig_url;
        }

        public void setCongfig_url(String congfig_url) {
            this.congfig_url = congfig_url;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
