/*
 * Records payment data: amount, discount rate, retry and attempt counters, transaction and gateway
 * identifiers, card token, receipt link and refund and capture flags. Each setter stores its value
 * alone, and no field is derived from another.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

public class PaymentDetails implements Serializable {

    private double amount;
    /**
     * retryCount and attemptCount are two separate counters; neither setter changes the other, and
     * nothing here increments them.
     */
    private int retryCount = 0;
    /**
     * Setting discountRate leaves amount unchanged; no method here applies the rate.
     */
    private float discountRate = 0;
    private String transactionId = "";
    /**
     * statusCode, attemptCount and merchantId can be set but have no getters in this class.
     */
    private int statusCode = 0;
    private int attemptCount = 0;
    private String merchantId = "";
    private String cardToken = "";

    private String receiptUrl = "";
    /**
     * refunded and captured are package-private and default to false; captured and gatewayRef have
     * setters only.
     */
    boolean refunded;
    boolean captured;
    private String gatewayName = "";
    private String gatewayRef = "";

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setDiscountRate(float discountRate) {
        this.discountRate = discountRate;
    }

    public float getDiscountRate() {
        return discountRate;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setAttemptCount(int attemptCount) {
        this.attemptCount = attemptCount;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setCardToken(String cardToken) {
        this.cardToken = cardToken;
    }

    public String getCardToken() {
        return cardToken;
    }

    public String getReceiptUrl() {
        return receiptUrl;
    }

    public void setReceiptUrl(String receiptUrl) {
        this.receiptUrl = receiptUrl;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public boolean isRefunded() {
        return refunded;
    }

    public void setRefunded(boolean refunded) {
        this.refunded = refunded;
    }

    public void setCaptured(boolean captured) {
        this.captured = captured;
    }

    public String getGatewayName() {
        return gatewayName;
    }

    public void setGatewayName(String gatewayName) {
        this.gatewayName = gatewayName;
    }

    public void setGatewayRef(String gatewayRef) {
        this.gatewayRef = gatewayRef;
    }
}
