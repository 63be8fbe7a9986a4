/*
 * Fixed lookup tables of code values, status and error codes, refund flags and payment type names,
 * exposed as public static arrays.
 */
package com.symevex.xiche.utils;

public class ConstantValues {
    public static final String[] binaryValues = {"0", "1"};
    public static final String[] ternaryValues = {"0", "1", "2"};
    public static final String[] ternaryStates = {"0", "1", "2"};
    public static final String[] quaternaryValues = {"0", "1", "2", "3"};
    /**
     * Not in ascending order: a lookup by position gets the entry as written, so index 4 is 4 and
     * index 8 is 200.
     */
    public static final int[] statusCodes = {0, 1, 100, 300, 4, 5, 400, 500, 200};
    public static final String[] errorCodes = {"0", "100", "200", "300", "400", "500", "600", "700", "800", "801"};
    public static final String[] refundFlags = {"0", "1"};
    public static final String[] refundStatuses = {"2", "3"};
    public static final String[] paymentTypeNames = {"支付宝支付", "微信支付"};
}
