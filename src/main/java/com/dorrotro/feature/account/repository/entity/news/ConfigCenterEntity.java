/*
 * Gson model of a configuration-center reply: a wrapper holding the config, a changed flag and a
 * next-update value. The config carries a datum object of settings and a digest string. Every
 * class is a plain holder with getters and setters and no logic. JSON keys that are missing leave
 * strings null, ints 0 and booleans false.
 */
package com.dorrotro.feature.account.repository.entity.news;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class ConfigCenterEntity {

    /**
     * Null when the reply has no "conf" key; callers must check before calling getDatum.
     */
    @SerializedName("conf")
    private ConfDTO conf;
    /**
     * False by default when the key is absent.
     */
    @SerializedName("changed")
    private boolean changed;
    /**
     * Declared as int, so the JSON number must fit in 32 bits for Gson to parse it.
     */
    @SerializedName("next_update_ts")
    private int nextUpdateTs;

    public ConfDTO getConf() {
        return conf;
    }

    public void setConf(ConfDTO conf) {
        this.conf = conf;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public int getNextUpdateTs() {
        return nextUpdateTs;
    }

    public void setNextUpdateTs(int nextUpdateTs) {
        this.nextUpdateTs = nextUpdateTs;
    }

    /**
     * Nested static class, so Gson can create it without an enclosing ConfigCenterEntity instance.
     */
    public static class ConfDTO {
        @SerializedName("datum")
        private DatumDTO datum;
        /**
         * Kept as an opaque string; nothing here reads or compares it.
         */
        @SerializedName("digest")
        private String digest;

        public DatumDTO getDatum() {
            return datum;
        }

        public void setDatum(DatumDTO datum) {
            this.datum = datum;
        }

        public String getDigest() {
            return digest;
        }

        public void setDigest(String digest) {
            this.digest = digest;
        }

        /**
         * Flat holder of string settings plus one int limit; every value is filled only from JSON.
         */
        public static class DatumDTO {
            @SerializedName("website")
            private String website;
            /**
             * The Java name differs from the JSON key "mine_shopping_address", so renaming the
             * field is safe but changing the annotation is not.
             */
            @SerializedName("mine_shopping_address")
            private String shopAddress;
            @SerializedName("agreement")
            private String agreement;
            @SerializedName("child_privacy")
            private String childPrivacy;
            @SerializedName("privacy")
            private String privacy;
            @SerializedName("score_list_url")
            private String scoreListUrl;
            @SerializedName("recharge_agree")
            private String rechargeAgree;
            /**
             * This value and wx_company_id are independent strings; neither is derived from the
             * other.
             */
            @SerializedName("wx_customer_url")
            private String wxCustomerUrl;
            @SerializedName("wx_company_id")
            private String wxCompanyId;
            /**
             * This is the only numeric setting; a missing key reads as 0, not as "no limit".
             */
            @SerializedName("add_member_max_number")
            private int addMemberMaxNumber;
            /**
             * This value is separate from shopAddress and maps to a different key.
             */
            @SerializedName("trade_shopping_address")
            private String tradeShoppingAddress;
            /**
             * Stored as received; no formatting or defaulting is applied.
             */
            @SerializedName("evaluate_tips")
            private String evaluateTips;

            public String getEvaluateTips() {
                // Returns null when the reply omitted "evaluate_tips".
                return evaluateTips;
            }

            public void setEvaluateTips(String evaluateTips) {
                this.evaluateTips = evaluateTips;
            }

            public String getTradeShoppingAddress() {
                return tradeShoppingAddress;
            }

            public void setTradeShoppingAddress(String tradeShoppingAddress) {
                this.tradeShoppingAddress = tradeShoppingAddress;
            }

            public int getAddMemberMaxNumber() {
                // Returns 0 when the key is absent, and callers see no distinction between absent
                // and zero.
                return addMemberMaxNumber;
            }

            public void setAddMemberMaxNumber(int addMemberMaxNumber) {
                this.addMemberMaxNumber = addMemberMaxNumber;
            }

            public String getWebsite() {
                return website;
            }

            public void setWebsite(String website) {
                this.website = website;
            }

            public String getShopAddress() {
                // Reads the value mapped from "mine_shopping_address".
                return shopAddress;
            }

            public void setShopAddress(String shopAddress) {
                this.shopAddress = shopAddress;
            }

            public String getAgreement() {
                return agreement;
            }

            public void setAgreement(String agreement) {
                this.agreement = agreement;
            }

            public String getChildPrivacy() {
                return childPrivacy;
            }

            public void setChildPrivacy(String childPrivacy) {
                this.childPrivacy = childPrivacy;
            }

            public String getPrivacy() {
                return privacy;
            }

            public void setPrivacy(String privacy) {
                this.privacy = privacy;
            }

            public String getScoreListUrl() {
                return scoreListUrl;
            }

            public void setScoreListUrl(String scoreListUrl) {
                this.scoreListUrl = scoreListUrl;
            }

            public String getRechargeAgree() {
                return rechargeAgree;
            }

            public void setRechargeAgree(String rechargeAgree) {
                this.rechargeAgree = rechargeAgree;
            }

            public String getWxCustomerUrl() {
                return wxCustomerUrl;
            }

            public void setWxCustomerUrl(String wxCustomerUrl) {
                this.wxCustomerUrl = wxCustomerUrl;
            }

            public String getWxCompanyId() {
                // Returns null when the key is absent; there is no fallback value.
                return wxCompanyId;
            }

            public void setWxCompanyId(String wxCompanyId) {
                this.wxCompanyId = wxCompanyId;
            }
        }
    }
}
