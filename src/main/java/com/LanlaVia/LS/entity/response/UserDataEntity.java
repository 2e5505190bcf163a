/*
 * Holds the login result as a tree of plain beans with String values: device settings, the server,
 * shop, branch and user records, and shop, branch and member configuration. Nothing here computes
 * or validates anything. Each setter stores its argument and each getter hands it back unchanged,
 * and fields that were never set stay null. A reader walks down from the top through chained
 * getters, for example getBasicmap().getUsermap().getLingshoumenulist(). Any step can yield null,
 * so check each one before the next call. Flags, rates, times and amounts all stay text, so
 * callers do any comparing or parsing.
 */
package com.LanlaVia.LS.entity.response;

import java.util.List;

/*服务器返回的登录数据*/
public class UserDataEntity {

    /**
     * Root of the configuration subtree. Nothing builds a default here, so
     * getConfigmap().getShopconfigmap() throws NullPointerException when no ConfigmapBean was ever
     * set.
     */
    private ConfigmapBean configmap;

    /**
     * The only top-level value kept as one opaque String rather than a nested bean. No parsing or
     * checking happens here, so its format is whatever the setter received.
     */
    private String ssoinfo;

    /**
     * Groups the four identity records (server, shop, branch, user). A read such as
     * getBasicmap().getUsermap().getUsername() passes through three references, and each of them
     * may be null.
     */
    private BasicmapBean basicmap;

    /**
     * Kept at the top level beside basicmap, not inside it, so device settings are reached with
     * getDeviceinfo() directly rather than through the basic records.
     */
    private DeviceinfoBean deviceinfo;

    public ConfigmapBean getConfigmap() {
        return configmap;
    }

    /**
     * Replaces the whole configuration subtree in one step. No field is merged from the previous
     * ConfigmapBean, so a partly filled bean passed here drops every value the old one held.
     */
    public void setConfigmap(ConfigmapBean configmap) {
        this.configmap = configmap;
    }

    public String getSsoinfo() {
        return ssoinfo;
    }

    /**
     * Stores the text as given, with no trimming or checking. A null argument makes getSsoinfo
     * return null afterwards.
     */
    public void setSsoinfo(String ssoinfo) {
        this.ssoinfo = ssoinfo;
    }

    public BasicmapBean getBasicmap() {
        return basicmap;
    }

    /**
     * Swaps all four identity records at once. Setting a BasicmapBean that lacks a usermap leaves
     * getBasicmap().getUsermap() null, even if an earlier bean had one.
     */
    public void setBasicmap(BasicmapBean basicmap) {
        this.basicmap = basicmap;
    }

    public DeviceinfoBean getDeviceinfo() {
        return deviceinfo;
    }

    /**
     * The stored DeviceinfoBean is the same object the caller passed in. Later changes made
     * through the caller's reference are visible through getDeviceinfo().
     */
    public void setDeviceinfo(DeviceinfoBean deviceinfo) {
        this.deviceinfo = deviceinfo;
    }

    /**
     * Per-device switches, each one a String. The class never reads them itself, so the codes
     * noted in the field comments hold only where callers compare against them.
     */
    public static class DeviceinfoBean {
        private String devicecode;
        /**
         * Compare with the literal on the left, as in "1".equals(getIsmeituanorderauto()). That
         * yields false for null or any other text, so a missing flag reads as off instead of
         * throwing.
         */
        private String ismeituanorderauto;//是否自动接收美团订单：1是 0否
        /**
         * The field comment gives the same codes as UsermapBean.isrecharge, but the two are
         * separate fields with no link here. A check that needs both must read deviceinfo and
         * basicmap.usermap separately.
         */
        private String deviceisrecharge;//1 允许充值饭卡 2允许充值现金卡
        private String isonmeituanmsg;//收取美团的外卖提醒
        private String deviceflag;

        public String getDevicecode() {
            return devicecode;
        }

        public void setDevicecode(String devicecode) {
            this.devicecode = devicecode;
        }

        public String getIsmeituanorderauto() {
            return ismeituanorderauto;
        }

        public void setIsmeituanorderauto(String ismeituanorderauto) {
            this.ismeituanorderauto = ismeituanorderauto;
        }

        public String getDeviceisrecharge() {
            return deviceisrecharge;
        }

        public void setDeviceisrecharge(String deviceisrecharge) {
            this.deviceisrecharge = deviceisrecharge;
        }

        public String getIsonmeituanmsg() {
            return isonmeituanmsg;
        }

        public void setIsonmeituanmsg(String isonmeituanmsg) {
            this.isonmeituanmsg = isonmeituanmsg;
        }

        public String getDeviceflag() {
            return deviceflag;
        }

        public void setDeviceflag(String deviceflag) {
            this.deviceflag = deviceflag;
        }
    }

    /**
     * Four sibling records reached only through this holder, and none of them references another.
     * For example, shopmap.shopcode is not checked here against branchmap's codes or against
     * ShopconfigmapBean.shopcode.
     */
    public static class BasicmapBean {
        private ServermapBean servermap;

        private ShopmapBean shopmap;

        private BranchmapBean branchmap;

        private UsermapBean usermap;

        public ServermapBean getServermap() {
            return servermap;
        }

        public void setServermap(ServermapBean servermap) {
            this.servermap = servermap;
        }

        public ShopmapBean getShopmap() {
            return shopmap;
        }

        public void setShopmap(ShopmapBean shopmap) {
            this.shopmap = shopmap;
        }

        public BranchmapBean getBranchmap() {
            return branchmap;
        }

        public void setBranchmap(BranchmapBean branchmap) {
            this.branchmap = branchmap;
        }

        /**
         * Returns null until setUsermap is called. Code that reads the login name, the roles or
         * the menu tree must check this result first.
         */
        public UsermapBean getUsermap() {
            return usermap;
        }

        /**
         * Stores the reference as given. Replacing the usermap also replaces its rolelist and menu
         * tree, because both live inside the UsermapBean.
         */
        public void setUsermap(UsermapBean usermap) {
            this.usermap = usermap;
        }

        /**
         * Shop record made of fifteen String fields. shopcode and softwaretype also appear in
         * ShopconfigmapBean, and softwaretype and industryid appear in each LingshouMenuList, but
         * nothing here keeps those copies equal.
         */
        public static class ShopmapBean {
            private String shopcode;
            /**
             * The server code is held on the shop record. ServermapBean has only servername, tel
             * and servertel and no code field, so this is the place a server code is read from.
             */
            private String servercode;
            private String shopflag;
            private String industryid;
            private String softwaretype;
            private String shopname;
            private String regchannel;
            /**
             * Shop telephone. ServermapBean.tel and BranchtemplateModelmapBean.tel are separate
             * fields with the same name, and none of them is filled from another.
             */
            private String tel;
            /**
             * Held as text, not boolean. Write "1".equals(getIsfrozen()), which yields false for
             * null; getIsfrozen().equals("1") would throw NullPointerException when the field was
             * never set.
             */
            private String isfrozen;
            private String industryname;
            private String publicmember;
            private String shopcarttype;
            /**
             * Camel case, unlike most neighbours, and the accessors follow the same case
             * (getServiceTel). JavaBeans introspection therefore reports the property as
             * serviceTel, not servicetel.
             */
            private String serviceTel;
            /**
             * Distinct from ServermapBean.servername, which is all lower case. The two are not
             * linked, so the shop's copy and the server record's copy can differ.
             */
            private String serverName;
            private String companycode;

            public String getShopcode() {
                return shopcode;
            }

            public void setShopcode(String shopcode) {
                this.shopcode = shopcode;
            }

            public String getServercode() {
                return servercode;
            }

            public void setServercode(String servercode) {
                this.servercode = servercode;
            }

            public String getShopflag() {
                return shopflag;
            }

            public void setShopflag(String shopflag) {
                this.shopflag = shopflag;
            }

            public String getIndustryid() {
                return industryid;
            }

            public void setIndustryid(String industryid) {
                this.industryid = industryid;
            }

            public String getSoftwaretype() {
                return softwaretype;
            }

            public void setSoftwaretype(String softwaretype) {
                this.softwaretype = softwaretype;
            }

            public String getShopname() {
                return shopname;
            }

            public void setShopname(String shopname) {
                this.shopname = shopname;
            }

            public String getRegchannel() {
                return regchannel;
            }

            public void setRegchannel(String regchannel) {
                this.regchannel = regchannel;
            }

            public String getTel() {
                return tel;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }

            public String getIsfrozen() {
                return isfrozen;
            }

            public void setIsfrozen(String isfrozen) {
                this.isfrozen = isfrozen;
            }

            public String getIndustryname() {
                return industryname;
            }

            public void setIndustryname(String industryname) {
                this.industryname = industryname;
            }

            public String getPublicmember() {
                return publicmember;
            }

            public void setPublicmember(String publicmember) {
                this.publicmember = publicmember;
            }

            public String getShopcarttype() {
                return shopcarttype;
            }

            public void setShopcarttype(String shopcarttype) {
                this.shopcarttype = shopcarttype;
            }

            public String getServiceTel() {
                return serviceTel;
            }

            public void setServiceTel(String serviceTel) {
                this.serviceTel = serviceTel;
            }

            public String getServerName() {
                return serverName;
            }

            public void setServerName(String serverName) {
                this.serverName = serverName;
            }

            public String getCompanycode() {
                return companycode;
            }

            public void setCompanycode(String companycode) {
                this.companycode = companycode;
            }
        }

        /**
         * Server contact record of three Strings. tel and servertel are separate fields with
         * separate accessors, so a caller that wants one number must choose which one it reads.
         */
        public static class ServermapBean {
            private String servername;
            private String tel;
            private String servertel;

            public String getServertel() {
                return servertel;
            }

            public void setServertel(String servertel) {
                this.servertel = servertel;
            }

            public String getServername() {
                return servername;
            }

            public void setServername(String servername) {
                this.servername = servername;
            }

            public String getTel() {
                return tel;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }
        }

        /**
         * Branch record whose flags all stay text, so ishead, isofficial and isused must be
         * compared as strings. According to its comment, isused uses 1 for the unused state, the
         * reverse of the 1-means-on pattern of flags such as ShopconfigmapBean.rechargeswitch.
         */
        public static class BranchmapBean {
            private String branchcode;
            private String ishead;
            private String isofficial;
            private String groupcode;
            private String branchname;
            /**
             * Expiry kept as text and never parsed here. A date comparison needs the caller to
             * parse it after handling null. ShopconfigmapBean.branchexpirestswitch is a separate
             * field, and nothing relates the two.
             */
            private String branchexpirestime;
            private String isused;//分店是否被使用1:未被使用 0:已使用
            private String marketcode;
            /**
             * Declared after the other fields even though its accessors come first. In Java the
             * order of fields and methods in a class body has no effect at run time.
             */
            private String isneedcoupon;//是否同步导购帐户 1:同步 0:不同步

            public String getIsneedcoupon() {
                return isneedcoupon;
            }

            public void setIsneedcoupon(String isneedcoupon) {
                this.isneedcoupon = isneedcoupon;
            }

            public String getBranchcode() {
                return branchcode;
            }

            public void setBranchcode(String branchcode) {
                this.branchcode = branchcode;
            }

            public String getIshead() {
                return ishead;
            }

            public void setIshead(String ishead) {
                this.ishead = ishead;
            }

            public String getIsofficial() {
                return isofficial;
            }

            public void setIsofficial(String isofficial) {
                this.isofficial = isofficial;
            }

            public String getGroupcode() {
                return groupcode;
            }

            public void setGroupcode(String groupcode) {
                this.groupcode = groupcode;
            }

            public String getBranchname() {
                return branchname;
            }

            public void setBranchname(String branchname) {
                this.branchname = branchname;
            }

            public String getBranchexpirestime() {
                return branchexpirestime;
            }

            public void setBranchexpirestime(String branchexpirestime) {
                this.branchexpirestime = branchexpirestime;
            }

            public String getIsused() {
                return isused;
            }

            public void setIsused(String isused) {
                this.isused = isused;
            }

            public String getMarketcode() {
                return marketcode;
            }

            public void setMarketcode(String marketcode) {
                this.marketcode = marketcode;
            }
        }

        /**
         * Record of the logged-in staff member. It holds identity strings, discount and recharge
         * settings as text, a list of role strings, and the root list of the menu tree.
         */
        public static class UsermapBean {
            private String username;  //登录账号
            private String userid;  // 员工编码
            private String fullname;  // 员工姓名
            private String account;   //账号的唯一标示
            private String isrecharge;  //1 允许充值饭卡 2允许充值现金卡
            /**
             * singleoffer and singleofferdiscount are separate fields even though their comments
             * describe alike rates. Neither getter falls back to the other, so reading one returns
             * null when only the other was set.
             */
            private String singleoffer;  //单品优惠率
            private String rechargegiftdiscount;  //充值赠送比例
            private String rechargegiftamount;   //最低充值金额
            private String singleofferdiscount;  //单品的优惠率
            /**
             * Rates stay text, so any arithmetic needs a parse first. For example, new
             * BigDecimal(getAmountdiscount()) throws NullPointerException when the field is unset
             * and NumberFormatException on non-numeric text.
             */
            private String amountdiscount;  //折上折的优惠率
            private String mindiscount;  //折 最小的优惠率
            /**
             * Held as a String. Turning it into a number with Long.parseLong is left to the
             * caller, and that call fails on null or on text that is not all digits.
             */
            private String requesttime;  //请求时间戳
            /**
             * One of three identifier fields, beside userid and account. None of them is derived
             * from another here, so each must be set on its own.
             */
            private String id;   //该员工在小plus中的唯一标示
            private String shardname; //所属国验公司
            /**
             * It is null, not an empty list, until set. Iterating it without a null check throws
             * NullPointerException.
             */
            private List<String> rolelist;
            /**
             * Top level of the menu tree. Each entry may hold children of the same type in its
             * submenulist.
             */
            private List<LingshouMenuList> lingshoumenulist;

            public String getSingleofferdiscount() {
                return singleofferdiscount;
            }

            public void setSingleofferdiscount(String singleofferdiscount) {
                this.singleofferdiscount = singleofferdiscount;
            }

            public String getRechargegiftdiscount() {
                return rechargegiftdiscount;
            }

            public void setRechargegiftdiscount(String rechargegiftdiscount) {
                this.rechargegiftdiscount = rechargegiftdiscount;
            }

            public String getRechargegiftamount() {
                return rechargegiftamount;
            }

            public void setRechargegiftamount(String rechargegiftamount) {
                this.rechargegiftamount = rechargegiftamount;
            }

            public String getSingleoffer() {
                return singleoffer;
            }

            public void setSingleoffer(String singleoffer) {
                this.singleoffer = singleoffer;
            }

            public String getShardname() {
                return shardname;
            }

            public void setShardname(String shardname) {
                this.shardname = shardname;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAmountdiscount() {
                return amountdiscount;
            }

            public void setAmountdiscount(String amountdiscount) {
                this.amountdiscount = amountdiscount;
            }

            public String getRequesttime() {
                return requesttime;
            }

            public void setRequesttime(String requesttime) {
                this.requesttime = requesttime;
            }

            public String getFullname() {
                return fullname;
            }

            public void setFullname(String fullname) {
                this.fullname = fullname;
            }

            public String getMindiscount() {
                return mindiscount;
            }

            public void setMindiscount(String mindiscount) {
                this.mindiscount = mindiscount;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getAccount() {
                return account;
            }

            public void setAccount(String account) {
                this.account = account;
            }

            public String getIsrecharge() {
                return isrecharge;
            }

            public void setIsrecharge(String isrecharge) {
                this.isrecharge = isrecharge;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            /**
             * Returns the very list that was stored, not a copy. Adding to or clearing the
             * returned list changes this bean's roles for every other holder of the same
             * reference.
             */
            public List<String> getRolelist() {
                return rolelist;
            }

            /**
             * Keeps the caller's list object as is. Later changes the caller makes to that list
             * show through getRolelist().
             */
            public void setRolelist(List<String> rolelist) {
                this.rolelist = rolelist;
            }

            /**
             * Gives the root nodes only. Reaching deeper entries means recursing through each
             * node's getSubmenulist().
             */
            public List<LingshouMenuList> getLingshoumenulist() {
                return lingshoumenulist;
            }

            public void setLingshoumenulist(List<LingshouMenuList> lingshoumenulist) {
                this.lingshoumenulist = lingshoumenulist;
            }
        }

        /**
         * Menu node that holds nodes of its own type in submenulist, so the menus form a tree of
         * any depth. A full walk must recurse and treat a null submenulist as a leaf. Example: a
         * root with two children, one of which has a child of its own, visits four nodes across
         * three levels.
         */
        public static class LingshouMenuList {
            private String groupcodes;
            /**
             * isowned and isshows are text flags like the rest. MenulistBean and
             * CashiergrantlistBean also carry isshows, id and name, but they share no base type
             * with this class, so filtering code must be written separately for each type.
             */
            private String isowned;
            private String level;
            private String subname;
            private String icon;
            /**
             * Stored as text only. Nothing here links it to another node's id, and the tree shape
             * comes solely from submenulist nesting.
             */
            private String pid;
            /**
             * Text, so sorting with String.compareTo puts "10" before "9". Numeric order needs
             * Integer.parseInt first, which throws on null or non-digit text.
             */
            private String ordernum;
            private String type;
            private String version;
            private String url;
            private String industryid;
            private String softwaretype;
            private String sysname;
            private String name;
            private String id;
            private String isshows;
            /**
             * Null for nodes without children unless the setter was given an empty list. Recursion
             * must check for null before iterating.
             */
            private List<LingshouMenuList> submenulist;



            public String getGroupcodes() {
                return groupcodes;
            }

            public void setGroupcodes(String groupcodes) {
                this.groupcodes = groupcodes;
            }

            public String getIsowned() {
                return isowned;
            }

            public void setIsowned(String isowned) {
                this.isowned = isowned;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public String getSubname() {
                return subname;
            }

            public void setSubname(String subname) {
                this.subname = subname;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public String getOrdernum() {
                return ordernum;
            }

            public void setOrdernum(String ordernum) {
                this.ordernum = ordernum;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getIndustryid() {
                return industryid;
            }

            public void setIndustryid(String industryid) {
                this.industryid = industryid;
            }

            public String getSoftwaretype() {
                return softwaretype;
            }

            public void setSoftwaretype(String softwaretype) {
                this.softwaretype = softwaretype;
            }

            public String getSysname() {
                return sysname;
            }

            public void setSysname(String sysname) {
                this.sysname = sysname;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getIsshows() {
                return isshows;
            }

            public void setIsshows(String isshows) {
                this.isshows = isshows;
            }

            /**
             * Returns the stored child list by reference. Editing it changes this node's children
             * directly.
             */
            public List<LingshouMenuList> getSubmenulist() {
                return submenulist;
            }

            /**
             * Accepts any list, including one that contains this node itself. A plain recursive
             * walk over such a tree would never end.
             */
            public void setSubmenulist(List<LingshouMenuList> submenulist) {
                this.submenulist = submenulist;
            }
        }
    }

    /**
     * Configuration holder with five parts: shop-wide settings, the branch wrapper, the
     * MbmsconfigmapBean settings, and two flat lists of named entries. Each part is null until
     * set.
     */
    public static class ConfigmapBean {
        private ShopconfigmapBean shopconfigmap;

        /**
         * Typed as the wrapper BranchconfigmapBeanX, whose own field is also named
         * branchconfigmap. Branch flags are therefore read with
         * getConfigmap().getBranchconfigmap().getBranchconfigmap(): two calls with the same name
         * on different types.
         */
        private BranchconfigmapBeanX branchconfigmap;

        /**
         * A flat list of MenulistBean entries, unlike UsermapBean.lingshoumenulist, which nests.
         * The two are kept apart and never merged here.
         */
        private List<MenulistBean> menulist;

        /**
         * Its element type has the same three fields as MenulistBean but is a distinct type, so a
         * List of one cannot be assigned to a field of the other.
         */
        private List<CashiergrantlistBean> cashiergrantlist;

        private MbmsconfigmapBean mbmsconfigmap;

        public MbmsconfigmapBean getMbmsconfigmap() {
            return mbmsconfigmap;
        }

        public void setMbmsconfigmap(MbmsconfigmapBean mbmsconfigmap) {
            this.mbmsconfigmap = mbmsconfigmap;
        }

        public BranchconfigmapBeanX getBranchconfigmap() {
            return branchconfigmap;
        }

        public void setBranchconfigmap(BranchconfigmapBeanX branchconfigmap) {
            this.branchconfigmap = branchconfigmap;
        }

        public ShopconfigmapBean getShopconfigmap() {
            return shopconfigmap;
        }

        public void setShopconfigmap(ShopconfigmapBean shopconfigmap) {
            this.shopconfigmap = shopconfigmap;
        }

        public List<MenulistBean> getMenulist() {
            return menulist;
        }

        /**
         * Stores the list reference without copying. Later additions through the caller's
         * reference appear in getMenulist().
         */
        public void setMenulist(List<MenulistBean> menulist) {
            this.menulist = menulist;
        }

        public List<CashiergrantlistBean> getCashiergrantlist() {
            return cashiergrantlist;
        }

        /**
         * Same reference behaviour as setMenulist. A null argument leaves getCashiergrantlist()
         * returning null, not an empty list.
         */
        public void setCashiergrantlist(List<CashiergrantlistBean> cashiergrantlist) {
            this.cashiergrantlist = cashiergrantlist;
        }

        /**
         * Groups four branch-level parts: the flag settings, the payment ways, the two ticket
         * templates and the template model. Each part has its own accessor pair and is null until
         * set.
         */
        public static class BranchconfigmapBeanX {
            private BranchconfigmapBean branchconfigmap;
            private BranchpaywaymapBean branchpaywaymap;
            private BranchtemplatemapBean branchtemplatemap;
            /**
             * The field and its accessors use all lower case (getBranchtemplatemodelmap), while
             * the type name is BranchtemplateModelmapBean with a capital M. Search by the field
             * name when looking for callers.
             */
            private BranchtemplateModelmapBean branchtemplatemodelmap;

            /**
             * Returns the inner BranchconfigmapBean, not this wrapper. This is the second
             * branchconfigmap step in a read from the configuration root.
             */
            public BranchconfigmapBean getBranchconfigmap() {
                return branchconfigmap;
            }

            public void setBranchconfigmap(BranchconfigmapBean branchconfigmap) {
                this.branchconfigmap = branchconfigmap;
            }

            public BranchpaywaymapBean getBranchpaywaymap() {
                return branchpaywaymap;
            }

            public void setBranchpaywaymap(BranchpaywaymapBean branchpaywaymap) {
                this.branchpaywaymap = branchpaywaymap;
            }

            public BranchtemplatemapBean getBranchtemplatemap() {
                return branchtemplatemap;
            }

            public void setBranchtemplatemap(BranchtemplatemapBean branchtemplatemap) {
                this.branchtemplatemap = branchtemplatemap;
            }

            public BranchtemplateModelmapBean getBranchtemplatemodelmap() {
                return branchtemplatemodelmap;
            }

            public void setBranchtemplatemodelmap(BranchtemplateModelmapBean branchtemplatemodelmap) {
                this.branchtemplatemodelmap = branchtemplatemodelmap;
            }

            /**
             * Branch-level flags held as eight Strings with no logic. The Javadoc note at the top
             * of the class body describes ismeituanmapping, which is declared further down.
             */
            public static class BranchconfigmapBean {
                /**
                 * isMeituanMapping 美团商品是否必须映射 0 否 1 是
                 */

                private String canmodifyprice;
                private String isbranchpay;
                /**
                 * The branch copy of openmember. ShopconfigmapBean has its own openmember with a
                 * differently worded comment, and this class does not combine the two, so they can
                 * disagree.
                 */
                private String openmember;//是否允许会员充值 1 允许 其他不允许
                /**
                 * Also present in ShopconfigmapBean. As with openmember, the two copies are
                 * independent and neither getter consults the other.
                 */
                private String cikachange;
                private String membermodel;
                /**
                 * alarmstate and batchalarmstate are separate switches with separate accessors.
                 * Setting one leaves the other unchanged.
                 */
                private String alarmstate;
                //是否需要映射美团商品
                private String ismeituanmapping;
                private String batchalarmstate;

                public String getBatchalarmstate() {
                    return batchalarmstate;
                }

                public void setBatchalarmstate(String batchalarmstate) {
                    this.batchalarmstate = batchalarmstate;
                }

                public String getCikachange() {
                    return cikachange;
                }

                public void setCikachange(String cikachange) {
                    this.cikachange = cikachange;
                }

                public String getIsbranchpay() {
                    return isbranchpay;
                }

                public void setIsbranchpay(String isbranchpay) {
                    this.isbranchpay = isbranchpay;
                }

                public String getAlarmstate() {
                    return alarmstate;
                }

                public void setAlarmstate(String alarmstate) {
                    this.alarmstate = alarmstate;
                }

                public String getIsmeituanmapping() {
                    return ismeituanmapping;
                }

                public void setIsmeituanmapping(String ismeituanmapping) {
                    this.ismeituanmapping = ismeituanmapping;
                }

                public String getCanmodifyprice() {
                    return canmodifyprice;
                }

                public void setCanmodifyprice(String canmodifyprice) {
                    this.canmodifyprice = canmodifyprice;
                }

                public String getOpenmember() {
                    return openmember;
                }

                public void setOpenmember(String openmember) {
                    this.openmember = openmember;
                }

                public String getMembermodel() {
                    return membermodel;
                }

                public void setMembermodel(String membermodel) {
                    this.membermodel = membermodel;
                }
            }

            /**
             * Payment settings as six Strings. payway and applypaytype, and singlepayway and
             * applysinglepaytype, are read as pairs by name, but no code here keeps a pair in
             * step.
             */
            public static class BranchpaywaymapBean {
                private String applypaytype;
                private String applysinglepaytype;
                private String payway;
                private String isdiscount;
                private String singlepayway;
                /**
                 * Text, so any rounding step must parse it first. Double.parseDouble fails on null
                 * or non-numeric text.
                 */
                private String roundamount;

                public String getRoundamount() {
                    return roundamount;
                }

                public void setRoundamount(String roundamount) {
                    this.roundamount = roundamount;
                }

                public String getApplypaytype() {
                    return applypaytype;
                }

                public void setApplypaytype(String applypaytype) {
                    this.applypaytype = applypaytype;
                }

                public String getPayway() {
                    return payway;
                }

                public void setPayway(String payway) {
                    this.payway = payway;
                }

                public String getIsdiscount() {
                    return isdiscount;
                }

                public void setIsdiscount(String isdiscount) {
                    this.isdiscount = isdiscount;
                }

                public String getApplysinglepaytype() {
                    return applysinglepaytype;
                }

                public void setApplysinglepaytype(String applysinglepaytype) {
                    this.applysinglepaytype = applysinglepaytype;
                }

                public String getSinglepayway() {
                    return singlepayway;
                }

                public void setSinglepayway(String singlepayway) {
                    this.singlepayway = singlepayway;
                }
            }

            /**
             * Holds two ticket templates with independent getters, and either may be null. A
             * caller that picks one by size must handle the case where that one was never set.
             */
            public static class BranchtemplatemapBean {
                private Ticketemplate58Bean ticketemplate58;
                private Ticketemplate80Bean ticketemplate80;

                /**
                 * Returns only the template stored under ticketemplate58. It never falls back to
                 * ticketemplate80 when this one is null.
                 */
                public Ticketemplate58Bean getTicketemplate58() {
                    return ticketemplate58;
                }

                public void setTicketemplate58(Ticketemplate58Bean ticketemplate58) {
                    this.ticketemplate58 = ticketemplate58;
                }

                public Ticketemplate80Bean getTicketemplate80() {
                    return ticketemplate80;
                }

                public void setTicketemplate80(Ticketemplate80Bean ticketemplate80) {
                    this.ticketemplate80 = ticketemplate80;
                }

                /**
                 * Has the same eight fields as Ticketemplate80Bean but is a separate type with no
                 * shared base. Code that fills or reads one must be repeated for the other, and a
                 * field added to one must be added to both to keep them alike.
                 */
                public static class Ticketemplate58Bean {
                    private String logo;
                    /**
                     * Separate from logo. The getter returns exactly the text that was set, with
                     * no encoding or decoding here.
                     */
                    private String logo64;
                    private String qrcode;
                    private String templatebottom;
                    private String url;
                    private String templatehead;
                    /**
                     * Held as text even though the class name carries a size. Nothing here checks
                     * that ticketsize agrees with the class it sits in.
                     */
                    private String ticketsize;
                    private String template;

                    public String getTemplate() {
                        return template;
                    }

                    public void setTemplate(String template) {
                        this.template = template;
                    }

                    public String getTemplatebottom() {
                        return templatebottom;
                    }

                    public void setTemplatebottom(String templatebottom) {
                        this.templatebottom = templatebottom;
                    }

                    public String getTicketsize() {
                        return ticketsize;
                    }

                    public void setTicketsize(String ticketsize) {
                        this.ticketsize = ticketsize;
                    }

                    public String getTemplatehead() {
                        return templatehead;
                    }

                    public void setTemplatehead(String templatehead) {
                        this.templatehead = templatehead;
                    }

                    public String getQrcode() {
                        return qrcode;
                    }

                    public void setQrcode(String qrcode) {
                        this.qrcode = qrcode;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    public String getLogo() {
                        return logo;
                    }

                    public void setLogo(String logo) {
                        this.logo = logo;
                    }

                    public String getLogo64() {
                        return logo64;
                    }

                    public void setLogo64(String logo64) {
                        this.logo64 = logo64;
                    }
                }

                /**
                 * Field-for-field twin of Ticketemplate58Bean. The same null and text rules apply.
                 */
                public static class Ticketemplate80Bean {
                    private String logo;
                    private String logo64;
                    private String qrcode;
                    private String templatebottom;
                    private String url;
                    private String templatehead;
                    private String ticketsize;
                    private String template;

                    public String getTemplate() {
                        return template;
                    }

                    public void setTemplate(String template) {
                        this.template = template;
                    }

                    public String getTemplatebottom() {
                        return templatebottom;
                    }

                    public void setTemplatebottom(String templatebottom) {
                        this.templatebottom = templatebottom;
                    }

                    public String getTicketsize() {
                        return ticketsize;
                    }

                    public void setTicketsize(String ticketsize) {
                        this.ticketsize = ticketsize;
                    }

                    public String getTemplatehead() {
                        return templatehead;
                    }

                    public void setTemplatehead(String templatehead) {
                        this.templatehead = templatehead;
                    }

                    public String getQrcode() {
                        return qrcode;
                    }

                    public void setQrcode(String qrcode) {
                        this.qrcode = qrcode;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    public String getLogo() {
                        return logo;
                    }

                    public void setLogo(String logo) {
                        this.logo = logo;
                    }

                    public String getLogo64() {
                        return logo64;
                    }

                    public void setLogo64(String logo64) {
                        this.logo64 = logo64;
                    }
                }
            }

            /**
             * Six text parts, from branchaddress to pagefooter, held apart from the ticket
             * templates. Those templates carry their own logo and qrcode, and the two sets are not
             * linked.
             */
            public static class BranchtemplateModelmapBean {
                private String branchaddress;
                private String logo;
                private String tel;
                private String qrcode;
                private String pageheader;
                private String pagefooter;

                public String getPageheader() {
                    return pageheader;
                }

                public void setPageheader(String pageheader) {
                    this.pageheader = pageheader;
                }

                public String getPagefooter() {
                    return pagefooter;
                }

                public void setPagefooter(String pagefooter) {
                    this.pagefooter = pagefooter;
                }

                public String getBranchaddress() {
                    return branchaddress;
                }

                public void setBranchaddress(String branchaddress) {
                    this.branchaddress = branchaddress;
                }

                public String getTel() {
                    return tel;
                }

                public void setTel(String tel) {
                    this.tel = tel;
                }

                public String getLogo() {
                    return logo;
                }

                public void setLogo(String logo) {
                    this.logo = logo;
                }

                public String getQrcode() {
                    return qrcode;
                }

                public void setQrcode(String qrcode) {
                    this.qrcode = qrcode;
                }
            }
        }

        /**
         * Shop-wide switches and settings, all Strings. The codes noted beside the fields are not
         * uniform: memberbranch uses 0 and 1, while posoversell uses 2 and 1. Check each field's
         * own comment before comparing.
         */
        public static class ShopconfigmapBean {
            private String authorization; //商品出入库权限 1有 0 没有
            private String shopcode;
            /**
             * Per its comment, 1 means refusal is not allowed. A permission check therefore
             * compares against "0", not "1".
             */
            private String orderrefusedsucess;//是否允许拒绝 1 不允许 0允许
            private String softwaretype;
            private String rechargeswitch;//是否启用充值功能 1启用 0 不启用
            private String firstinfirstout;//是否先进先出 1启用 0 不启用
            private String onlysupportread;//是否只读 1是 0 否
            private String forcedsuccession;//是否强制续约 1是 0 否
            private String memberbranch;//是否全州通用会员 0门店 1全都通用
            private String mbpriceset;
            private String itemnoprefixthree; //快递面单设置三位前缀
            /**
             * createtime, updatetime and lastlogintime are all plain text. No parsing or ordering
             * of these values happens here.
             */
            private String createtime;
            private String branchpricingway;
            private String pointschange; //会员积分设置
            private String skucode;
            private String branchexpirestswitch;
            /**
             * Per its comment, only 1 enables this. Any other value, null included, means off, and
             * "1".equals(getInventorylocklibrary()) covers all of those cases at once.
             */
            private String inventorylocklibrary;//是否启用出入库验证 1 启用 其他不启用
            private String outseasonstate;
            private String openmember; //会员启用状态 1启用 其他未启用
            private String createuser;
            private String storegoodsonorder;//开启底单加入库存  1启用 其他不启用
            private String upgrademember; //是否启用单独创建会员级别 1启用 其他不启用
            private String inventoryverification; //0否1是
            private String commoditysynchronize; //商品同步状态
            private String solrstate; //索引查询 1开启 0 关闭
            private String proprietarybranch; //专属分店
            private String updatetime;
            private String updateuser;
            /**
             * The underscores carry into the accessor names (getDcms_multi_unit_manage), so
             * JavaBeans introspection reports the property as dcms_multi_unit_manage.
             */
            private String dcms_multi_unit_manage; // 	是否开启多单位 1是 0否
            /**
             * The five authorization fields from here down are stored separately. None of them is
             * derived from the authorization field above, which is its own flag.
             */
            private String productdiscountauthorization; //商品折扣授权
            private String returnmaterialauthorization; //退材料授权
            private String deleteitemauthorization; //退商品授权
            private String accountauthorization; // 授权登录人
            private String prepaidcarduthorization;// 	预付卡授权登录人
            private String id;
            private String itemnobartype;
            private String itemnoprefixone; //店内码前缀
            private String smsswitch;  //是否收取短信通知
            private String crossstorepickup; //是否允许跨店取货
            private String lastlogintime; // 当前时间 用来登录后向后台更新批量任务更新
            private String storedchange; //储值充值设置
            private String mulwholesaleprice; //多量多价
            private String itemnotype; //商品品号规则
            /**
             * Also keeps its underscore in the accessor names (getVir_shopcode). It is separate
             * from shopcode, with no link between the two here.
             */
            private String vir_shopcode;
            private String wxoversell;//发起订单店铺超卖开启状态
            private String cikachange;  //是否开启刷卡支付 1 开启
            private String inventoryswitch; //admin提交商品盘点时是否强制检验完结入库是否汇总 1汇总 0不汇总
            /**
             * Its codes are 2 and 1, not 1 and 0, so a yes/no test copied from other flags would
             * misread it. Use "2".equals(getPosoversell()) for the allow case, which also treats
             * null as not allowed.
             */
            private String posoversell; // 发起订单时超卖商品是否加入POS裸菜池 2允许加入 1禁止加入   默认不改为2

            public String getPosoversell() {
                return posoversell;
            }

            public void setPosoversell(String posoversell) {
                this.posoversell = posoversell;
            }

            public String getInventoryswitch() {
                return inventoryswitch;
            }

            public void setInventoryswitch(String inventoryswitch) {
                this.inventoryswitch = inventoryswitch;
            }

            public String getCikachange() {
                return cikachange;
            }

            public void setCikachange(String cikachange) {
                this.cikachange = cikachange;
            }

            public String getWxoversell() {
                return wxoversell;
            }

            public void setWxoversell(String wxoversell) {
                this.wxoversell = wxoversell;
            }

            public String getMulwholesaleprice() {
                return mulwholesaleprice;
            }

            public void setMulwholesaleprice(String mulwholesaleprice) {
                this.mulwholesaleprice = mulwholesaleprice;
            }

            public String getItemnotype() {
                return itemnotype;
            }

            public void setItemnotype(String itemnotype) {
                this.itemnotype = itemnotype;
            }

            public String getItemnoprefixone() {
                return itemnoprefixone;
            }

            public void setItemnoprefixone(String itemnoprefixone) {
                this.itemnoprefixone = itemnoprefixone;
            }

            public String getSmsswitch() {
                return smsswitch;
            }

            public void setSmsswitch(String smsswitch) {
                this.smsswitch = smsswitch;
            }

            public String getCrossstorepickup() {
                return crossstorepickup;
            }

            public void setCrossstorepickup(String crossstorepickup) {
                this.crossstorepickup = crossstorepickup;
            }

            public String getLastlogintime() {
                return lastlogintime;
            }

            public void setLastlogintime(String lastlogintime) {
                this.lastlogintime = lastlogintime;
            }

            public String getStoredchange() {
                return storedchange;
            }

            public void setStoredchange(String storedchange) {
                this.storedchange = storedchange;
            }

            public String getAuthorization() {
                return authorization;
            }

            public void setAuthorization(String authorization) {
                this.authorization = authorization;
            }

            public String getShopcode() {
                return shopcode;
            }

            public void setShopcode(String shopcode) {
                this.shopcode = shopcode;
            }

            public String getOrderrefusedsucess() {
                return orderrefusedsucess;
            }

            public void setOrderrefusedsucess(String orderrefusedsucess) {
                this.orderrefusedsucess = orderrefusedsucess;
            }

            public String getSoftwaretype() {
                return softwaretype;
            }

            public void setSoftwaretype(String softwaretype) {
                this.softwaretype = softwaretype;
            }

            public String getRechargeswitch() {
                return rechargeswitch;
            }

            public void setRechargeswitch(String rechargeswitch) {
                this.rechargeswitch = rechargeswitch;
            }

            public String getItemnobartype() {
                return itemnobartype;
            }

            public void setItemnobartype(String itemnobartype) {
                this.itemnobartype = itemnobartype;
            }

            public String getFirstinfirstout() {
                return firstinfirstout;
            }

            public void setFirstinfirstout(String firstinfirstout) {
                this.firstinfirstout = firstinfirstout;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getOnlysupportread() {
                return onlysupportread;
            }

            public void setOnlysupportread(String onlysupportread) {
                this.onlysupportread = onlysupportread;
            }

            public String getForcedsuccession() {
                return forcedsuccession;
            }

            public void setForcedsuccession(String forcedsuccession) {
                this.forcedsuccession = forcedsuccession;
            }

            public String getMemberbranch() {
                return memberbranch;
            }

            public void setMemberbranch(String memberbranch) {
                this.memberbranch = memberbranch;
            }

            public String getMbpriceset() {
                return mbpriceset;
            }

            public void setMbpriceset(String mbpriceset) {
                this.mbpriceset = mbpriceset;
            }

            public String getItemnoprefixthree() {
                return itemnoprefixthree;
            }

            public void setItemnoprefixthree(String itemnoprefixthree) {
                this.itemnoprefixthree = itemnoprefixthree;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public String getBranchpricingway() {
                return branchpricingway;
            }

            public void setBranchpricingway(String branchpricingway) {
                this.branchpricingway = branchpricingway;
            }

            public String getPointschange() {
                return pointschange;
            }

            public void setPointschange(String pointschange) {
                this.pointschange = pointschange;
            }

            public String getSkucode() {
                return skucode;
            }

            public void setSkucode(String skucode) {
                this.skucode = skucode;
            }

            public String getBranchexpirestswitch() {
                return branchexpirestswitch;
            }

            public void setBranchexpirestswitch(String branchexpirestswitch) {
                this.branchexpirestswitch = branchexpirestswitch;
            }

            public String getInventorylocklibrary() {
                return inventorylocklibrary;
            }

            public void setInventorylocklibrary(String inventorylocklibrary) {
                this.inventorylocklibrary = inventorylocklibrary;
            }

            public String getOutseasonstate() {
                return outseasonstate;
            }

            public void setOutseasonstate(String outseasonstate) {
                this.outseasonstate = outseasonstate;
            }

            public String getOpenmember() {
                return openmember;
            }

            public void setOpenmember(String openmember) {
                this.openmember = openmember;
            }

            public String getCreateuser() {
                return createuser;
            }

            public void setCreateuser(String createuser) {
                this.createuser = createuser;
            }

            public String getStoregoodsonorder() {
                return storegoodsonorder;
            }

            public void setStoregoodsonorder(String storegoodsonorder) {
                this.storegoodsonorder = storegoodsonorder;
            }

            public String getUpgrademember() {
                return upgrademember;
            }

            public void setUpgrademember(String upgrademember) {
                this.upgrademember = upgrademember;
            }

            public String getVir_shopcode() {
                return vir_shopcode;
            }

            public void setVir_shopcode(String vir_shopcode) {
                this.vir_shopcode = vir_shopcode;
            }

            public String getInventoryverification() {
                return inventoryverification;
            }

            public void setInventoryverification(String inventoryverification) {
                this.inventoryverification = inventoryverification;
            }

            public String getCommoditysynchronize() {
                return commoditysynchronize;
            }

            public void setCommoditysynchronize(String commoditysynchronize) {
                this.commoditysynchronize = commoditysynchronize;
            }

            public String getSolrstate() {
                return solrstate;
            }

            public void setSolrstate(String solrstate) {
                this.solrstate = solrstate;
            }

            public String getProprietarybranch() {

                return proprietarybranch;
            }

            public void setProprietarybranch(String proprietarybranch) {
                this.proprietarybranch = proprietarybranch;
            }

            public String getUpdatetime() {
                return updatetime;
            }

            public void setUpdatetime(String updatetime) {
                this.updatetime = updatetime;
            }

            public String getUpdateuser() {
                return updateuser;
            }

            public void setUpdateuser(String updateuser) {
                this.updateuser = updateuser;
            }

            public String getDcms_multi_unit_manage() {
                return dcms_multi_unit_manage;
            }

            public void setDcms_multi_unit_manage(String dcms_multi_unit_manage) {
                this.dcms_multi_unit_manage = dcms_multi_unit_manage;
            }

            public String getProductdiscountauthorization() {
                return productdiscountauthorization;
            }

            public void setProductdiscountauthorization(String productdiscountauthorization) {
                this.productdiscountauthorization = productdiscountauthorization;
            }

            public String getReturnmaterialauthorization() {
                return returnmaterialauthorization;
            }

            public void setReturnmaterialauthorization(String returnmaterialauthorization) {
                this.returnmaterialauthorization = returnmaterialauthorization;
            }

            public String getDeleteitemauthorization() {
                return deleteitemauthorization;
            }

            public void setDeleteitemauthorization(String deleteitemauthorization) {
                this.deleteitemauthorization = deleteitemauthorization;
            }

            public String getAccountauthorization() {
                return accountauthorization;
            }

            public void setAccountauthorization(String accountauthorization) {
                this.accountauthorization = accountauthorization;
            }

            public String getPrepaidcarduthorization() {
                return prepaidcarduthorization;
            }

            public void setPrepaidcarduthorization(String prepaidcarduthorization) {
                this.prepaidcarduthorization = prepaidcarduthorization;
            }
        }

        /**
         * Member settings held as nine Strings with no logic. The mbcredit fields (pay, range,
         * rate and rule) sit side by side, but nothing here relates them or checks one against
         * another.
         */
        public static class MbmsconfigmapBean {
            /**
             * checkpassword
             * ismemberregyzm
             * mbcreditpay
             * mbcreditrange
             * mbcreditrate
             * mbcreditrule
             * mbmsisrecharge
             * newsstate
             */

            private String checkpassword;
            private String ismemberregyzm;
            private String mbcreditpay;
            private String mbcreditrange;
            private String mbcreditrate;
            private String mbcreditrule;
            /**
             * Separate from ShopconfigmapBean.rechargeswitch and UsermapBean.isrecharge. The class
             * does not combine these recharge settings, so a caller that needs all of them reads
             * each one.
             */
            private String mbmsisrecharge;
            private String newsstate;
            private String rechargepwd;

            public String getMbcreditrule() {
                return mbcreditrule;
            }

            public void setMbcreditrule(String mbcreditrule) {
                this.mbcreditrule = mbcreditrule;
            }

            public String getNewsstate() {
                return newsstate;
            }

            public void setNewsstate(String newsstate) {
                this.newsstate = newsstate;
            }

            public String getIsmemberregyzm() {
                return ismemberregyzm;
            }

            public void setIsmemberregyzm(String ismemberregyzm) {
                this.ismemberregyzm = ismemberregyzm;
            }

            public String getRechargepwd() {
                return rechargepwd;
            }

            public void setRechargepwd(String rechargepwd) {
                this.rechargepwd = rechargepwd;
            }

            public String getMbcreditrate() {
                return mbcreditrate;
            }

            public void setMbcreditrate(String mbcreditrate) {
                this.mbcreditrate = mbcreditrate;
            }

            public String getMbcreditrange() {
                return mbcreditrange;
            }

            public void setMbcreditrange(String mbcreditrange) {
                this.mbcreditrange = mbcreditrange;
            }

            public String getMbcreditpay() {
                return mbcreditpay;
            }

            public void setMbcreditpay(String mbcreditpay) {
                this.mbcreditpay = mbcreditpay;
            }

            public String getMbmsisrecharge() {
                return mbmsisrecharge;
            }

            public void setMbmsisrecharge(String mbmsisrecharge) {
                this.mbmsisrecharge = mbmsisrecharge;
            }

            /**
             * Returns the stored text as is, or null when unset. Comparisons against it are left
             * to callers.
             */
            public String getCheckpassword() {
                return checkpassword;
            }

            public void setCheckpassword(String checkpassword) {
                this.checkpassword = checkpassword;
            }



        }

        /**
         * Flat named entry with an id and an isshows flag. Unlike LingshouMenuList it has no child
         * list, so no recursion is needed over menulist.
         */
        public static class MenulistBean {

            private String isshows;
            private String id;
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getIsshows() {
                return isshows;
            }

            public void setIsshows(String isshows) {
                this.isshows = isshows;
            }
        }

        /**
         * Carries the same three fields as MenulistBean under another type name. Conversion
         * between the two means copying each field by hand.
         */
        public static class CashiergrantlistBean {

            private String isshows;
            private String id;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Declared below its getter and setter. Java lets methods use a field declared later
             * in the class body, so the placement changes nothing.
             */
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getIsshows() {
                return isshows;
            }

            public void setIsshows(String isshows) {
                this.isshows = isshows;
            }
        }
    }

}
