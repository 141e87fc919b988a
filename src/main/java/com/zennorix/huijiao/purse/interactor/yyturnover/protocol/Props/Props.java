/*
 * Holds one gift entry as a plain bean: identity and flags on the outer object, display assets in
 * the inner PropsDesc, and prices in a list of Pricing entries. Every method is a plain getter or
 * setter except getCurrencyAmount, which reads the amount from the first pricing entry. Pricing
 * and PropsDesc are non-static inner classes, so each of their instances belongs to an enclosing
 * Props instance.
 */
package com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Props;

import java.util.List;

public class Props  {

    /**
     * 礼物ID
     */
    private int propsId;
    /**
     * 应用ID
     */
    private int appId;
    /**
     * 礼物名称
     */
    private String name;
    /**
     * 礼物描述
     */
    private PropsDesc desc;
    /**
     * 礼物类型
     */
    private int type;
    /**
     * 是否可用
     */
    private boolean usable;
    /**
     * 是否可见
     */
    private boolean visible;

    /**
     * 礼物价格
     */
    private List<Pricing> pricingList;

    public int getPropsId() {
        return propsId;
    }

    public void setPropsId(int propsId) {
        this.propsId = propsId;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isUsable() {
        return usable;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public List<Pricing> getPricingList() {
        return pricingList;
    }

    public void setPricingList(List<Pricing> pricingList) {
        this.pricingList = pricingList;
    }

    public PropsDesc getDesc() {
        return desc;
    }

    public void setDesc(PropsDesc desc) {
        this.desc = desc;
    }

    /**
     * Returns the amount of the first pricing entry only, and later entries are ignored. A null
     * list throws NullPointerException and an empty list throws IndexOutOfBoundsException, so
     * callers need at least one price to be present.
     */
    public int getCurrencyAmount() {
        return pricingList.get(0).getCurrencyAmount();
    }

    /**
     * Pairs a currency type with an amount. The class is private, so code outside Props reaches an
     * amount only through Props.getCurrencyAmount.
     */
    private class Pricing {
        private int currencyType;
        private int currencyAmount;

        public int getCurrencyAmount() {
            return currencyAmount;
        }

        public void setCurrencyAmount(int currencyAmount) {
            this.currencyAmount = currencyAmount;
        }

        public int getCurrencyType() {
            return currencyType;
        }

        public void setCurrencyType(int currencyType) {
            this.currencyType = currencyType;
        }
    }


    /**
     * Groups the gift's display settings: the text, two static icons, several animation sources
     * (svga, svgaBlank, svgaarray, displayAnimation, webp, webpUrl and sequence frames), a combo
     * flag, a revenue rate and a show time. Every field is a plain value with no checks on what it
     * holds.
     */
    public class PropsDesc {

        //描述
        private String description;
        //静态icon
        private String staticIcon;
        //静态icon2
        private String staticIcon2;

        /**
         * Written by setIsCombo and read by isCombo(), so the field and the getter share one name.
         */
        private boolean isCombo;
        private float revenueRate;
        //展示时间
        private int showTime;
        private String svga;
        private String svgaBlank;


        /** 动画路径数组*/
        private String[] svgaarray;

        private String displayAnimation;

        //序列帧动画
        public String sequenceIcon;
        /**
         * Public like sequenceIcon above, with no getter or setter, so other code reads and writes
         * both of these fields directly.
         */
        public float sequenceInterval;

        public String getDisplayAnimation(){
            return displayAnimation;
        }
        public void setDisplayAnimation(String displayAnimation){
            this.displayAnimation = displayAnimation;
        }

        /**
         * Returns the stored array itself, not a copy, so changes made through the result show up
         * in this object.
         */
        public String[] getSvgaarray() {
            return svgaarray;
        }

        /**
         * Stores the caller's array reference, so later changes the caller makes to that array
         * show up here.
         */
        public void setSvgaarray(String[] svgaarray) {
            this.svgaarray = svgaarray;
        }

        public String getSvga() {
            return svga;
        }

        public void setSvga(String svga) {
            this.svga = svga;
        }

        public String getSvgaBlank() {
            return svgaBlank;
        }

        public void setSvgaBlank(String svgaBlank) {
            this.svgaBlank = svgaBlank;
        }

        /**
         * 获取描述
         */
        public String getDescription() {
            return description;
        }

        /**
         * 设置描述信息
         */
        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * 获取静态图标的值
         */
        public String getStaticIcon() {
            return staticIcon;
        }

        /**
         * 设置静态图标
         */
        public void setStaticIcon(String staticIcon) {
            this.staticIcon = staticIcon;
        }

        /**
         * 获取静态图标2
         */
        public String getStaticIcon2() {
            return staticIcon2;
        }

        /**
         * 设置静态图标2
         */
        public void setStaticIcon2(String staticIcon2) {
            this.staticIcon2 = staticIcon2;
        }

        /**
         * 设置展示时间
         */
        public void setShowTime(int showTime) {
            this.showTime = showTime;
        }


        /**
         * 获取展示时间
         */
        public int getShowTime() {
            return showTime;
        }

        public void setIsCombo(boolean isCombo) {
            this.isCombo = isCombo;
        }

        public boolean isCombo() {
            return isCombo;
        }

        public void setRevenueRate(float revenueRate) {
            this.revenueRate = revenueRate;
        }

        public float getRevenueRate() {
            return revenueRate;
        }

        /**
         * Declared among the methods but otherwise ordinary private fields, each with its own
         * getter and setter below.
         */
        private String webp;
        private String webpUrl;

        public void setWebp(String webp) {
            this.webp = webp;
        }

        public String getWebp() {
            return webp;
        }


        public void setWebpUrl(String webpUrl) {
            this.webpUrl = webpUrl;
        }

        public String getWebpUrl() {
            return webpUrl;
        }
    }

}
