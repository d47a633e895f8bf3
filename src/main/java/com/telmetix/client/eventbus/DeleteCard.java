/*
 * Serializable event pairing a payment code with the card bean it refers to, both public fields
 * set by the constructor.
 */
package com.telmetix.client.eventbus;

import com.telmetix.client.module.shopcart.bean.CardBean;

import java.io.Serializable;

public class DeleteCard implements Serializable {
    public String paymentCode;
    public CardBean card;

    public DeleteCard(String paymentCode, CardBean card) {
        this.paymentCode = paymentCode;
        this.card = card;
    }
}
