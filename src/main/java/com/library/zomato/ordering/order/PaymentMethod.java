/*
 * Maps each payment method to a numeric code and a text label. Codes 0 to 3 follow declaration
 * order, and both lookups fall back to CASH_ON_DELVIERY.
 */
package com.library.zomato.ordering.order;

public enum PaymentMethod {

    CASH_ON_DELVIERY(0, "cash"), CARD(1, "card"),
    NETBANKING(2, "netbanking"), THIRD_PARTY_WALLET(3, "third_party_wallet");

    final int code;
    final String label;

    PaymentMethod(int code, String label) {
        this.code = code;
        this.label = label;
    }

    int getCode() {
        return code;
    }

    String getLabel() {
        return label;
    }

    /**
     * Any code outside 0 to 3, such as -1 or 7, yields CASH_ON_DELVIERY.
     */
    static PaymentMethod fromCode(int code) {
        switch (code) {
            case 0:
                return CASH_ON_DELVIERY;
            case 1:
                return CARD;
            case 2:
                return NETBANKING;
            case 3:
                return THIRD_PARTY_WALLET;
        }
        return CASH_ON_DELVIERY;
    }

    /**
     * Same mapping as fromCode but returns the label, so code 7 gives "cash".
     */
    public static String getLabelForCode(int code) {
        switch (code) {
            case 0:
                return CASH_ON_DELVIERY.getLabel();
            case 1:
                return CARD.getLabel();
            case 2:
                return NETBANKING.getLabel();
            case 3:
                return THIRD_PARTY_WALLET.getLabel();
        }
        return CASH_ON_DELVIERY.getLabel();
    }
}
