/*
 * Holds one product as a mutable bean, a getter and setter per field, and tells a real entry from
 * a placeholder through isEmpty.
 */
package com.ralbenex.accountservices.moudle.v2;

import androidx.annotation.Keep;

import com.ralbenex.accountservices.moudle.DiscountData;

import java.io.Serializable;

/**
 * One membership product as the server lists it. productType: 1001/1002 one-time, 1101 and 1201
 * the other price kinds; isSub marks a subscription.
 */
@Keep
public class ProductDataV2 implements Serializable {
    /**
     * pid and productId are the two ids isEmpty reads; either one being non-empty makes the entry
     * real.
     */
    private String pid;
    private String productId;
    /**
     * An int, so an unset type reads 0.
     */
    private int productType;
    private String subject;
    private String title;
    private String subTitle;
    private String desc;
    private String supDesc;
    private String buttonDesc;
    /**
     * 0.0 when unset; no currency is held with it.
     */
    private double price;
    /**
     * The only boxed number here, so it is null when unset, and unboxing it into an int then
     * throws NullPointerException.
     */
    private Integer payType;
    private boolean isSub;
    /**
     * Kept apart from discount: nothing here ties this flag to whether the discount object is set.
     */
    private boolean isHasDiscount;
    private DiscountData discount;
    private int offerUsedStatus;

    /** A list placeholder (shown while products load) has neither pid nor product id. */
    public boolean isEmpty() {
        // Example: pid "" with productId null gives true; pid "p1" gives false; a pid of spaces
        // also counts as set, since isEmpty tests length.
        return (pid == null || pid.isEmpty()) && (productId == null || productId.isEmpty());
    }

    public String getPid() { return pid; }
    public void setPid(String pid) { this.pid = pid; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public int getProductType() { return productType; }
    public void setProductType(int productType) { this.productType = productType; }
    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSubTitle() { return subTitle; }
    public void setSubTitle(String subTitle) { this.subTitle = subTitle; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getSupDesc() { return supDesc; }
    public void setSupDesc(String supDesc) { this.supDesc = supDesc; }
    public String getButtonDesc() { return buttonDesc; }
    public void setButtonDesc(String buttonDesc) { this.buttonDesc = buttonDesc; }
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    public Integer getPayType() { return payType; }
    public void setPayType(Integer payType) { this.payType = payType; }
    /**
     * isSub and setSub drop the "is" from the field's name; both read and write the isSub field.
     */
    public boolean isSub() { return isSub; }
    public void setSub(boolean sub) { isSub = sub; }
    public boolean isHasDiscount() { return isHasDiscount; }
    public void setHasDiscount(boolean hasDiscount) { isHasDiscount = hasDiscount; }
    public DiscountData getDiscount() { return discount; }
    public void setDiscount(DiscountData discount) { this.discount = discount; }
    public int getOfferUsedStatus() { return offerUsedStatus; }
    public void setOfferUsedStatus(int offerUsedStatus) { this.offerUsedStatus = offerUsedStatus; }
}
