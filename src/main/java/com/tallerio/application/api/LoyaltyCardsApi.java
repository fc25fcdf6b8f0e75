/*
 * Retrofit interface with one GET call that returns the loyalty card list response.
 */
package com.tallerio.application.api;

import retrofit2.Call;

public interface LoyaltyCardsApi {
    @retrofit2.http.GET("/loyalty_cards/cards_andr.json")
    Call<LoyaltyCard.CardsResponse> getLoyaltyCards();
}
