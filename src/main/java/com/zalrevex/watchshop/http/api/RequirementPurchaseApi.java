package com.zalrevex.watchshop.http.api;

/**
 * A purchase requirement: only its row type is named, as the page type of the shop list that
 * BuyProjectDetailActivity asks for.
 */
public final class RequirementPurchaseApi {

    public static final class Bean {
    }
}
