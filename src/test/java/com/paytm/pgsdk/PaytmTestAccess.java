package com.paytm.pgsdk;

/** Test-only switch of the Paytm stand-in: makes its transactions answer paid (or unpaid again). */
public final class PaytmTestAccess {
    private PaytmTestAccess() {
    }

    public static void setPaid(boolean paid) {
        PaytmPGService.paid = paid;
    }
}
