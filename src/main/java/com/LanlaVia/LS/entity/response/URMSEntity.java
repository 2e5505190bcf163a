/*
 * Plain data holder for one response: a root object with a requesttime string, a servertel string,
 * four nested section objects and two lists, each reached only through its getter and setter. The
 * nested types are static member classes, so each can be built and filled on its own and then
 * attached with the root setters. No method checks, parses or copies anything. Every scalar is a
 * String, so numbers and flags reach callers as raw text. Any field that was never set stays null,
 * because none has an initializer.
 */
package com.LanlaVia.LS.entity.response;

import java.util.List;

/**
 * Root object. Each section hangs off it by reference, so one setter replaces a whole section; for
 * example, setConfig(null) drops every ConfigBean value at once.
 */
public class URMSEntity {

    /**
     * Separate from the requesttime inside MbconfigmapBean. Nothing here copies one into the
     * other, so the two can hold different text.
     */
    private String requesttime;
    /**
     * Each of the four section fields holds one nested object, not a list. A section that was
     * never set reads back as null, so callers must null-check before reaching into it.
     */
    private MbconfigmapBean mbconfigmap;
    private TicketemplateBean ticketemplate;
    private BranchMapBean branchMap;
    private ConfigBean config;
    /**
     * List of CashierEntity. It is null until setUsers runs, and an empty list passed in is kept
     * as an empty list rather than turned into null.
     */
    private List<CashierEntity> users;
    /**
     * Same list handling as users, but for CashiergrantBean. Order is whatever the caller
     * supplied, and nothing here sorts or removes duplicates.
     */
    private List<CashiergrantBean> cashiergrant;
    private String servertel;

    public String getRequesttime() {
        return requesttime;
    }

    public void setRequesttime(String requesttime) {
        this.requesttime = requesttime;
    }

    public MbconfigmapBean getMbconfigmap() {
        return mbconfigmap;
    }

    public void setMbconfigmap(MbconfigmapBean mbconfigmap) {
        this.mbconfigmap = mbconfigmap;
    }

    public TicketemplateBean getTicketemplate() {
        return ticketemplate;
    }

    public void setTicketemplate(TicketemplateBean ticketemplate) {
        this.ticketemplate = ticketemplate;
    }

    public BranchMapBean getBranchMap() {
        return branchMap;
    }

    public void setBranchMap(BranchMapBean branchMap) {
        this.branchMap = branchMap;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * entity's content.
     */
    public List<CashierEntity> getUsers() {
        return users;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through getUsers.
     */
    public void setUsers(List<CashierEntity> users) {
        this.users = users;
    }

    /**
     * Like getUsers, this returns the live list, not a copy.
     */
    public List<CashiergrantBean> getCashiergrant() {
        return cashiergrant;
    }

    public void setCashiergrant(List<CashiergrantBean> cashiergrant) {
        this.cashiergrant = cashiergrant;
    }

    public String getServertel() {
        return servertel;
    }

    public void setServertel(String servertel) {
        this.servertel = servertel;
    }

    /**
     * Groups its own requesttime with two sub-beans. Both sub-beans are static, so either can be
     * created without an MbconfigmapBean instance.
     */
    public static class MbconfigmapBean{
        private String requesttime;
        private AssistantRoyaltyConfigBean assistantRoyaltyConfig;
        private MemberConfigBean memberConfig;

        public String getRequesttime() {
            return requesttime;
        }

        public void setRequesttime(String requesttime) {
            this.requesttime = requesttime;
        }

        public AssistantRoyaltyConfigBean getAssistantRoyaltyConfig() {
            return assistantRoyaltyConfig;
        }

        public void setAssistantRoyaltyConfig(AssistantRoyaltyConfigBean assistantRoyaltyConfig) {
            this.assistantRoyaltyConfig = assistantRoyaltyConfig;
        }

        public MemberConfigBean getMemberConfig() {
            return memberConfig;
        }

        public void setMemberConfig(MemberConfigBean memberConfig) {
            this.memberConfig = memberConfig;
        }

        /**
         * Wraps a single String. An unset royaltyway reads back as null, not as empty text.
         */
        public static class AssistantRoyaltyConfigBean {

            private String royaltyway;

            public String getRoyaltyway() {
                return royaltyway;
            }

            public void setRoyaltyway(String royaltyway) {
                this.royaltyway = royaltyway;
            }
        }

        /**
         * Eleven String fields with no conversion. Values whose names begin with "is", such as
         * isrecharge, stay strings, and unlike UpdateEntity and UserEntity no getter here turns
         * text into a boolean, so comparisons must match the exact text stored.
         */
        public static class MemberConfigBean {
            private String membermodel;
            private String isrecharge;
            private String creditrate;
            private String commissiontype;
            private String rechargepwd;
            private String creditrange;
            private String cancredit;
            private String creditrule;
            private String creditpay;
            private String ismemberregyzm;
            private String newsstate;

            public String getIsrecharge() {
                return isrecharge;
            }

            public void setIsrecharge(String isrecharge) {
                this.isrecharge = isrecharge;
            }

            public String getNewsstate() {
                return newsstate;
            }

            public void setNewsstate(String newsstate) {
                this.newsstate = newsstate;
            }

            public String getRechargepwd() {
                return rechargepwd;
            }

            public void setRechargepwd(String rechargepwd) {
                this.rechargepwd = rechargepwd;
            }

            public String getCancredit() {
                return cancredit;
            }

            public void setCancredit(String cancredit) {
                this.cancredit = cancredit;
            }

            public String getCreditrange() {
                return creditrange;
            }

            public void setCreditrange(String creditrange) {
                this.creditrange = creditrange;
            }

            public String getCreditpay() {
                return creditpay;
            }

            public void setCreditpay(String creditpay) {
                this.creditpay = creditpay;
            }

            public String getCreditrule() {
                return creditrule;
            }

            public void setCreditrule(String creditrule) {
                this.creditrule = creditrule;
            }

            public String getCreditrate() {
                return creditrate;
            }

            public void setCreditrate(String creditrate) {
                this.creditrate = creditrate;
            }

            /**
             * UserEntity also has a membermodel field. This copy is separate, and nothing in these
             * classes keeps the two in step.
             */
            public String getMembermodel() {
                return membermodel;
            }

            public void setMembermodel(String membermodel) {
                this.membermodel = membermodel;
            }

            public String getCommissiontype() {
                return commissiontype;
            }

            public void setCommissiontype(String commissiontype) {
                this.commissiontype = commissiontype;
            }

            public String getIsmemberregyzm() {
                return ismemberregyzm;
            }

            public void setIsmemberregyzm(String ismemberregyzm) {
                this.ismemberregyzm = ismemberregyzm;
            }
        }
    }

    /**
     * Holds two separately typed template objects, and either may be null on its own. A caller
     * that picks one must handle the other being absent.
     */
    public static class TicketemplateBean {

        private Ticketemplate80Bean ticketemplate80;
        private Ticketemplate58Bean ticketemplate58;

        /**
         * Returns null when only ticketemplate58 was set, so check the result before reading
         * template or qrcode from it.
         */
        public Ticketemplate80Bean getTicketemplate80() {
            return ticketemplate80;
        }

        public void setTicketemplate80(Ticketemplate80Bean ticketemplate80) {
            this.ticketemplate80 = ticketemplate80;
        }

        public Ticketemplate58Bean getTicketemplate58() {
            return ticketemplate58;
        }

        public void setTicketemplate58(Ticketemplate58Bean ticketemplate58) {
            this.ticketemplate58 = ticketemplate58;
        }

        /**
         * Has the same five fields as Ticketemplate58Bean, but the two classes share no supertype.
         * Code that works on either must handle each class separately or copy fields across.
         */
        public static class Ticketemplate80Bean {
            private String template;
            private String templatebottom;
            private String qrcode;
            /**
             * Plain text. Nothing checks this value against which of the two template classes
             * holds it.
             */
            private String ticketsize;
            private String templatehead;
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

            public String getQrcode() {
                return qrcode;
            }

            public void setQrcode(String qrcode) {
                this.qrcode = qrcode;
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
        }

        /**
         * Mirror of Ticketemplate80Bean. A field added to one must be added to the other by hand
         * to keep them alike.
         */
        public static class Ticketemplate58Bean {
            private String template;
            private String templatebottom;
            private String qrcode;
            private String ticketsize;
            private String templatehead;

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

            public String getQrcode() {
                return qrcode;
            }

            public void setQrcode(String qrcode) {
                this.qrcode = qrcode;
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
        }
    }

    /**
     * Seven String fields, with accessors in no fixed order. Values such as roundamount and
     * isdiscount are not parsed here, so callers convert them.
     */
    public static class BranchMapBean {

        private String isdiscount;
        /**
         * UserEntity also carries shopcode, branchcode and applypaytype. Nothing in this document
         * keeps those copies in line with these.
         */
        private String shopcode;
        private String branchcode;
        private String isbranchpay;
        /**
         * A plain String named type. No enum limits which values it can hold.
         */
        private String type;
        private String applypaytype;
        private String roundamount;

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

        public String getIsbranchpay() {
            return isbranchpay;
        }

        public void setIsbranchpay(String isbranchpay) {
            this.isbranchpay = isbranchpay;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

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

        public String getIsdiscount() {
            return isdiscount;
        }

        public void setIsdiscount(String isdiscount) {
            this.isdiscount = isdiscount;
        }
    }


    /**
     * Several fields here sit beside MemberConfigBean fields under an mb prefix, such as
     * mbcreditrate beside creditrate, and newsstate and rechargepwd appear in both classes. The
     * two objects are filled independently, so their values can disagree.
     */
    public static class ConfigBean {

        private String mbcreditrate;
        private String posoversell;
        private String mbcreditpay;
        private String mbcreditrange;
        /**
         * Distinct from mbisrecharge below despite the near-identical name. Each field has its own
         * getter and setter.
         */
        private String mbmsisrecharge;
        private String mbisrecharge;
        private String mbcreditrule;
        private String forcedsuccession;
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

        public String getMbisrecharge() {
            return mbisrecharge;
        }

        public void setMbisrecharge(String mbisrecharge) {
            this.mbisrecharge = mbisrecharge;
        }

        public String getPosoversell() {
            return posoversell;
        }

        public void setPosoversell(String posoversell) {
            this.posoversell = posoversell;
        }

        public String getForcedsuccession() {
            return forcedsuccession;
        }

        public void setForcedsuccession(String forcedsuccession) {
            this.forcedsuccession = forcedsuccession;
        }
    }
    /**
     * One entry of the cashiergrant list: an id, a name and an isshows string. No equals or
     * hashCode is defined, so equality is identity, and two entries with the same id count as
     * different in a HashSet or in List.contains.
     */
    public static class CashiergrantBean {

        private String isshows;
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIsshows() {
            return isshows;
        }

        public void setIsshows(String isshows) {
            this.isshows = isshows;
        }
    }
}
