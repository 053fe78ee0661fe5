/*
 * Stand-in for the Paytm payment SDK (com.paytm.pgsdk): the client certificate type, only ever
 * passed as null.
 */
package com.paytm.pgsdk;

public class PaytmClientCertificate {
}
