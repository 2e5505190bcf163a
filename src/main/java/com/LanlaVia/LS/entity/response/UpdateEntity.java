/*
 * Holds upgrade data in three nested levels: UpdateEntity holds an UpgradeBean, which holds a
 * HotUpgradeBean, which holds an HfiveHotUpgradeBean. Each level has its own version, desc,
 * package, force-update and match-codes strings. Each level's force-update getter turns the stored
 * string into a boolean by the same "0" test. The nested types are inner (non-static) classes that
 * also implement Serializable, so each instance is bound to an instance of the class around it.
 */
package com.LanlaVia.LS.entity.response;

import java.io.Serializable;

public class UpdateEntity implements Serializable {

    /**
     * Null when no upgrade section was set, so callers must check it before calling
     * getUpgrade().getVersion() or similar.
     */
    private UpgradeBean upgrade;

    public UpgradeBean getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(UpgradeBean upgrade) {
        this.upgrade = upgrade;
    }

    /**
     * Inner, not static. Plain Java code creates one as entity.new UpgradeBean(), not as new
     * UpdateEntity.UpgradeBean().
     */
    public class UpgradeBean implements Serializable {
        private String forceUpdate;
        private String desc;
        private String packageX;
        private String version;
        private String matchCodes;
        private HotUpgradeBean hotUpgrade;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getPackageX() {
            return packageX;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        /**
         * Any value except exactly "0" counts as forced. "1", "" and a never-set null all return
         * true, so a missing value is treated as a forced update.
         */
        public boolean getForceUpdate() {
            return !"0".equals(forceUpdate);
        }

        /**
         * Stores the text unchanged. The "0" test happens only when getForceUpdate is called.
         */
        public void setForceUpdate(String forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        public String getMatchCodes() {
            return matchCodes;
        }

        public void setMatchCodes(String matchCodes) {
            this.matchCodes = matchCodes;
        }

        public HotUpgradeBean getHotUpgrade() {
            return hotUpgrade;
        }

        public void setHotUpgrade(HotUpgradeBean hotUpgrade) {
            this.hotUpgrade = hotUpgrade;
        }

        /**
         * Inner class of UpgradeBean, so constructing one directly in Java needs an UpgradeBean
         * instance.
         */
        public class HotUpgradeBean implements Serializable {
            private String hotDesc;
            private String hotPackage;
            private String hotForceUpdate;
            private String hotVersion;
            private String hotMatchCodes;
            private HfiveHotUpgradeBean hfiveHotUpgrade;

            public String getHotVersion() {
                return hotVersion;
            }

            public void setHotVersion(String hotVersion) {
                this.hotVersion = hotVersion;
            }

            public String getHotDesc() {
                return hotDesc;
            }

            public void setHotDesc(String hotDesc) {
                this.hotDesc = hotDesc;
            }

            public String getHotPackage() {
                return hotPackage;
            }

            public void setHotPackage(String hotPackage) {
                this.hotPackage = hotPackage;
            }

            /**
             * Same rule as getForceUpdate, applied to hotForceUpdate: "0" gives false, while "2"
             * or null gives true.
             */
            public boolean getHotForceUpdate() {
                return !"0".equals(hotForceUpdate);
            }

            public void setHotForceUpdate(String hotForceUpdate) {
                this.hotForceUpdate = hotForceUpdate;
            }

            public String getHotMatchCodes() {
                return hotMatchCodes;
            }

            public void setHotMatchCodes(String hotMatchCodes) {
                this.hotMatchCodes = hotMatchCodes;
            }

            public HfiveHotUpgradeBean getHfiveHotUpgrade() {
                return hfiveHotUpgrade;
            }

            public void setHfiveHotUpgrade(HfiveHotUpgradeBean hfiveHotUpgrade) {
                this.hfiveHotUpgrade = hfiveHotUpgrade;
            }

            /**
             * Innermost level. Constructing one directly needs a HotUpgradeBean instance.
             */
            public class HfiveHotUpgradeBean implements Serializable {
                private String hfiveVersion;
                private String hfiveDesc;
                private String hfivePackage;
                private String hfiveForceUpdate;
                private String hfiveMatchCodes;

                public String getHfiveVersion() {
                    return hfiveVersion;
                }

                public void setHfiveVersion(String hfiveVersion) {
                    this.hfiveVersion = hfiveVersion;
                }

                public String getHfiveDesc() {
                    return hfiveDesc;
                }

                public void setHfiveDesc(String hfiveDesc) {
                    this.hfiveDesc = hfiveDesc;
                }

                public String getHfivePackage() {
                    return hfivePackage;
                }

                public void setHfivePackage(String hfivePackage) {
                    this.hfivePackage = hfivePackage;
                }

                /**
                 * Same "0"-only test as the two levels above. Each level is read on its own, so a
                 * false here does not change the outer getters.
                 */
                public boolean getHfiveForceUpdate() {
                    return !"0".equals(hfiveForceUpdate);
                }

                public void setHfiveForceUpdate(String hfiveForceUpdate) {
                    this.hfiveForceUpdate = hfiveForceUpdate;
                }

                public String getHfiveMatchCodes() {
                    return hfiveMatchCodes;
                }

                public void setHfiveMatchCodes(String hfiveMatchCodes) {
                    this.hfiveMatchCodes = hfiveMatchCodes;
                }
            }
        }
    }
}
