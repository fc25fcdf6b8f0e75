/*
 * Models a loyalty card that Gson fills from JSON through its @Expose and @SerializedName fields
 * and that Android components can pass to each other as a Parcelable. createOther builds a
 * user-defined card with a random id, and getDisplayId gives such cards a fixed label instead of
 * that id. CardsResponse and CardStoreList mirror the JSON nesting, where the cards key wraps a
 * store list.
 */
package com.tallerio.application.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoyaltyCard implements Parcelable {
    @Expose
    @SerializedName("isOther")
    public boolean isOther = false;

    @Expose
    @SerializedName("storeId")
    public String storeId;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("storeName")
    public String storeName;

    @Expose
    @SerializedName("cardColor")
    public String cardColor;

    @Expose
    @SerializedName("isPopular")
    public boolean isPopular;

    @Expose
    @SerializedName("number")
    public String number;

    @Expose
    @SerializedName("barcodeType")
    public String barcodeType;

    public static LoyaltyCard createOther() {
        LoyaltyCard card = new LoyaltyCard();
        card.name = "";
        card.isOther = true;
        // The suffix is a random int from 0 to 9999999; for example, Math.random() returning
        // 0.12345678 gives 1234567.8, which is truncated to "other1234567".
        card.storeId = "other" + (int)(Math.random() * 10000000);
        card.cardColor = "#ffffff";
        card.isPopular = false;
        return card;
    }

    public String getDisplayId() {
        // Cards with isOther set return the fixed string "innakarta" in place of their random
        // storeId.
        return isOther ? "innakarta" : storeId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.storeId);
        dest.writeString(this.name);
        dest.writeString(this.storeName);
        dest.writeString(this.cardColor);
        // Each boolean takes one byte: 1 for true and 0 for false.
        dest.writeByte(this.isPopular ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOther ? (byte) 1 : (byte) 0);
        dest.writeString(this.number);
        dest.writeString(this.barcodeType);
    }

    /**
     * Used by createOther; field initializers such as isOther = false run through it.
     */
    public LoyaltyCard() {
    }

    protected LoyaltyCard(Parcel in) {
        this.storeId = in.readString();
        this.name = in.readString();
        this.storeName = in.readString();
        this.cardColor = in.readString();
        // Any nonzero byte reads as true.
        this.isPopular = in.readByte() != 0;
        this.isOther = in.readByte() != 0;
        this.number = in.readString();
        this.barcodeType = in.readString();
    }

    public static final Parcelable.Creator<LoyaltyCard> CREATOR =
            new Parcelable.Creator<LoyaltyCard>() {
        @Override
        public LoyaltyCard createFromParcel(Parcel source) {
            return new LoyaltyCard(source);
        }

        @Override
        public LoyaltyCard[] newArray(int size) {
            return new LoyaltyCard[size];
        }
    };

    /**
     * Maps the top-level JSON object, whose "cards" key holds a CardStoreList.
     */
    public static class CardsResponse {

        @Expose
        @SerializedName("cards")
        public CardStoreList cards;
    }

    /**
     * The card list sits under the "store" key, so the full path is cards, then store.
     */
    public static class CardStoreList {

        @Expose
        @SerializedName("store")
        public List<LoyaltyCard> stores;
    }
}
