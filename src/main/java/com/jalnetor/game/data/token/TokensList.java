/*
 * Root object for token JSON, where the "tokens" array becomes a list of TokenItem. The list stays
 * null if the key is missing, and getTokens returns the stored reference.
 */
package com.jalnetor.game.data.token;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TokensList implements Serializable {

    @SerializedName("tokens")
    @Expose
    private List<TokenItem> tokensList = null;

    public List<TokenItem> getTokens() {
        return tokensList;
    }

    public void setTokens(List<TokenItem> tokensList) {
        this.tokensList = tokensList;
    }

}
