/*
 * Stand-in for the Paytm payment SDK (com.paytm.pgsdk), which no registry serves: billing is not
 * rebuilt here. It holds the order's parameters for PaytmPGService.
 */
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

public class PaytmOrder {

    final Map<String, String> params;

    public PaytmOrder(Map<String, String> params) {
        this.params = new HashMap<>(params);
    }
}
