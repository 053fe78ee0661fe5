/*
 * Retrofit interface for a single form-encoded POST that asks the server for a payment checksum
 * built from eight order fields.
 */
package com.prinovan.physics_technique.ims.paytm;

import com.prinovan.physics_technique.ims.others.MyConstants;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Api {

    String BASE_URL = MyConstants.backend("https://api-host.example/") + "public/paytm/";

    @FormUrlEncoded
    @POST("generateChecksum.php")
    public Call<Checksum> getChecksum(
            @Field("MID") String mId,
            @Field("ORDER_ID") String orderId,
            @Field("CUST_ID") String customerId,
            @Field("CHANNEL_ID") String channelId,
            @Field("TXN_AMOUNT") String txnAmount,
            @Field("WEBSITE") String website,
            @Field("CALLBACK_URL") String callBackUrl,
            @Field("INDUSTRY_TYPE_ID") String industryTypeId
    );
}
