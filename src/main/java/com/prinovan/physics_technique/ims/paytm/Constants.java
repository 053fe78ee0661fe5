/*
 * Fixed strings for payment request fields. CALLBACK_URL ends with an empty ORDER_ID parameter, so
 * appending an order id completes it.
 */
package com.prinovan.physics_technique.ims.paytm;

public class Constants {

    public static final String M_ID = "YOUR_MERCHANT_ID";
    public static final String CHANNEL_ID = "WAP";
    public static final String INDUSTRY_TYPE_ID = "Retail109";
    public static final String WEBSITE = "APPPROD";

    public static final String CALLBACK_URL = "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=";


}
