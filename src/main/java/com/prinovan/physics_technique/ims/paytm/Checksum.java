package com.prinovan.physics_technique.ims.paytm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the generateChecksum.php reply. Its keys follow Paytm's upper-case names, like the
 * form fields of the request.
 */
public class Checksum {

    @SerializedName("CHECKSUMHASH")
    @Expose
    private String checksumHash;
    @SerializedName("ORDER_ID")
    @Expose
    private String orderId;

    public String getChecksumHash() {
        return checksumHash;
    }

    public String getOrderId() {
        return orderId;
    }

}
