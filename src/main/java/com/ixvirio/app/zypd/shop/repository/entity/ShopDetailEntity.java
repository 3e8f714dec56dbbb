/*
 * Gson-mapped product detail returned by ShopApi.obtainShopDetail through
 * ShopRemoteDataSource.getShopDetail. It holds top-level text, media lists, coupons, wish flags,
 * and a SkuDTO with the selectable price, colour and other options. Each nested static class
 * mirrors one JSON object and has only fields with getters and setters, no logic. Prices, counts
 * and scores are kept as strings exactly as received, so any arithmetic needs parsing by the
 * caller. Fields absent from the JSON stay at Java defaults: null for objects and lists, false for
 * the booleans.
 */
package com.ixvirio.app.zypd.shop.repository.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShopDetailEntity {

    /**
     * Lists are null, not empty, when the key is missing, so callers must null-check before
     * iterating.
     */
    @SerializedName("videos")
    private List<String> videos;
    @SerializedName("pid")
    private String pid;
    @SerializedName("title")
    private String title;
    /**
     * Kept as text with no numeric format enforced, so parse it before comparing or adding.
     */
    @SerializedName("price")
    private String price;
    @SerializedName("tip_price")
    private String tipPrice;
    @SerializedName("source")
    private String source;
    /**
     * A count held as a string, so it carries whatever formatting the server sends.
     */
    @SerializedName("buy_cnt")
    private String buyCnt;
    @SerializedName("preview_pics")
    private List<String> previewPics;
    @SerializedName("explain_pics")
    private List<String> explainPics;
    @SerializedName("coupon")
    private List<CouponDTO> coupon;
    @SerializedName("jump_url")
    private String jumpUrl;
    @SerializedName("tb_pid")
    private String tbPid;
    /**
     * These two strings are stored separately from the option lists in sku, and nothing in this
     * class checks that they match any key there.
     */
    @SerializedName("default_color_prop")
    private String defaultColorProp;
    @SerializedName("default_other_prop")
    private String defaultOtherProp;
    /**
     * Reads false both when the server sends false and when the key is absent.
     */
    @SerializedName("is_wish")
    private boolean isWish;
    /**
     * Mapped from the plural key skus but held as one SkuDTO object, so the JSON value must be an
     * object, not an array, or Gson parsing fails.
     */
    @SerializedName("skus")
    private SkuDTO sku;
    @SerializedName("allow_wish")
    private boolean allowWish;
    /**
     * Returns the stored list itself, so changes made by the caller alter this entity.
     */
    public List<String> getVideos() {
        return videos;
    }

    public void setVideos(List<String> videos) {
        this.videos = videos;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTipPrice() {
        return tipPrice;
    }

    public void setTipPrice(String tipPrice) {
        this.tipPrice = tipPrice;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getBuyCnt() {
        return buyCnt;
    }

    public void setBuyCnt(String buyCnt) {
        this.buyCnt = buyCnt;
    }

    public List<String> getPreviewPics() {
        return previewPics;
    }

    public void setPreviewPics(List<String> previewPics) {
        this.previewPics = previewPics;
    }

    public List<String> getExplainPics() {
        return explainPics;
    }

    public void setExplainPics(List<String> explainPics) {
        this.explainPics = explainPics;
    }

    public List<CouponDTO> getCoupon() {
        return coupon;
    }

    public void setCoupon(List<CouponDTO> coupon) {
        this.coupon = coupon;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getTbPid() {
        return tbPid;
    }

    public void setTbPid(String tbPid) {
        this.tbPid = tbPid;
    }

    public String getDefaultColorProp() {
        return defaultColorProp;
    }

    public void setDefaultColorProp(String defaultColorProp) {
        this.defaultColorProp = defaultColorProp;
    }

    public String getDefaultOtherProp() {
        return defaultOtherProp;
    }

    public void setDefaultOtherProp(String defaultOtherProp) {
        this.defaultOtherProp = defaultOtherProp;
    }

    /**
     * Named isIsWish because the field itself starts with is.
     */
    public boolean isIsWish() {
        return isWish;
    }

    public void setIsWish(boolean isWish) {
        this.isWish = isWish;
    }

    public boolean isAllowWish() {
        return allowWish;
    }

    public void setAllowWish(boolean allowWish) {
        this.allowWish = allowWish;
    }

    public SkuDTO getSku() {
        return sku;
    }

    public void setSku(SkuDTO sku) {
        this.sku = sku;
    }

    /**
     * One coupon entry, with price, use limit and url all held as strings.
     */
    public static class CouponDTO {

        @SerializedName("price")
        private String price;
        @SerializedName("use_limit")
        private String useLimit;
        @SerializedName("url")
        private String url;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getUseLimit() {
            return useLimit;
        }

        public void setUseLimit(String useLimit) {
            this.useLimit = useLimit;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Three separate option lists for the product, and this class does not link their entries to
     * each other.
     */
    public static class SkuDTO {

        @SerializedName("price")
        private List<PriceDTO> price;
        @SerializedName("colors")
        private List<ColorsDTO> colors;
        @SerializedName("others")
        private List<OthersDTO> others;

        public List<PriceDTO> getPrice() {
            return price;
        }

        public void setPrice(List<PriceDTO> price) {
            this.price = price;
        }

        public List<ColorsDTO> getColors() {
            return colors;
        }

        public void setColors(List<ColorsDTO> colors) {
            this.colors = colors;
        }

        public List<OthersDTO> getOthers() {
            return others;
        }

        public void setOthers(List<OthersDTO> others) {
            this.others = others;
        }

        /**
         * A price row whose properties value is one string, with no structure imposed here.
         */
        public static class PriceDTO {

            /**
             * Reads the JSON key score_str, whereas ColorsDTO.score reads score, so renaming
             * either key changes which value fills the field.
             */
            @SerializedName("score_str")
            private String score;
            @SerializedName("properties")
            private String properties;

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getProperties() {
                return properties;
            }

            public void setProperties(String properties) {
                this.properties = properties;
            }
        }

        /**
         * A colour option with four string fields, all taken directly from the JSON.
         */
        public static class ColorsDTO {

            @SerializedName("score")
            private String score;
            @SerializedName("value")
            private String value;
            @SerializedName("key")
            private String key;
            @SerializedName("img")
            private String img;

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }

        /**
         * A non-colour option with only key and value strings, and OrderSubmitOtherDTO wraps lists
         * of these for order rows.
         */
        public static class OthersDTO {

            @SerializedName("value")
            private String value;
            @SerializedName("key")
            private String key;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
