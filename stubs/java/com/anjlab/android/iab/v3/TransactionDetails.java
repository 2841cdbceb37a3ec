/*
 * Stand-in for the anjlab billing client's purchase details. The billing stand-in answers unpaid,
 * so it hands none out.
 */
package com.anjlab.android.iab.v3;

public class TransactionDetails {
}
