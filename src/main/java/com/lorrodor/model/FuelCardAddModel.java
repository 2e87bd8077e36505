package com.lorrodor.model;

/**
 * The add fuel card form's state: the card type it was opened for, and the card shown when it was
 * opened from the list.
 */
public class FuelCardAddModel {
	String type;
	String cardId;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

}
