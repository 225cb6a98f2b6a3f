/*
 * Immutable toll entry holding a fee amount, its currency text and the remaining distance in
 * meters, all set once by the constructor.
 */
package com.skt.tmap.engine.navigation.data;

public class TollgateInfo {
    private String feeCurrency;
    private float feeAmount;
    private int remainDistance; // meter

    /**
     * The parameter order is amount first and currency second, which differs from the field order.
     */
    public TollgateInfo(float feeAmount, String feeCurrency, int remainDistance) {
        this.feeAmount = feeAmount;
        this.feeCurrency = feeCurrency;
        this.remainDistance = remainDistance;
    }

    public float getFeeAmount() {
        return feeAmount;
    }

    public String getFeeCurrency() {
        return feeCurrency;
    }

    public int getRemainDistance() {
        return remainDistance;
    }

    /**
     * Returns a constant and reads no field, so no tollgate name is kept here.
     */
    @Deprecated
    public String getTollgateName() {
        return "";
    }
}
