package com.prinovan.physics_technique.ims.paytm;

import java.util.Random;

/**
 * Parameters of one Paytm transaction. The order id and customer id are generated here, so every
 * instance is a new order.
 */
public class Paytm {

    private String mId;
    private String orderId;
    private String custId;
    private String channelId;
    private String txnAmount;
    private String website;
    private String callBackUrl;
    private String industryTypeId;

    public Paytm(String mId, String channelId, String txnAmount, String website, String callBackUrl, String industryTypeId) {
        this.mId = mId;
        this.orderId = "ORDER" + generateString();
        this.custId = "CUST" + generateString();
        this.channelId = channelId;
        this.txnAmount = txnAmount;
        this.website = website;
        this.callBackUrl = callBackUrl;
        this.industryTypeId = industryTypeId;
    }

    /**
     * A time-based number with a random suffix, so ids made in the same millisecond still differ.
     */
    private static String generateString() {
        return System.currentTimeMillis() + "" + (1000 + new Random().nextInt(9000));
    }

    public String getmId() {
        return mId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCustId() {
        return custId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getTxnAmount() {
        return txnAmount;
    }

    public String getWebsite() {
        return website;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public String getIndustryTypeId() {
        return industryTypeId;
    }
}
