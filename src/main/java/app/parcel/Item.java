/*
 * Writes an item into a Parcel in the safe-parcel layout: a header, six fields tagged by id, then
 * the object's length in the header. CREATOR, an ItemCreator, reads the parcel back by the same
 * ids.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Item record written with field ids 1 to 6; ItemCreator reads the same ids.
 */
public class Item extends AbstractSafeParcelable {

    private final int versionCode;
    private long id;
    private String name;
    private int type;
    private int value;
    private String note;

    Item(int versionCode, long id, String name, int type, int value, String note) {
        this.versionCode = versionCode;
        this.id = id;
        this.name = name;
        this.type = type;
        this.value = value;
        this.note = note;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // beginObjectHeader reserves the header and returns its position; finishObjectHeader needs
        // that same position to fill in the length, which lets a reader skip the whole object.
        int headerStart = SafeParcelWriter.beginObjectHeader(dest);
        // The ids, not the order of these calls, pair each value with its field on reading, so
        // changing an id here without the same change in ItemCreator makes the reader see
        // different fields.
        SafeParcelWriter.writeInt(dest, 1, versionCode);
        SafeParcelWriter.writeLong(dest, 2, id);
        // With false, a null string is left out, so the reader keeps its null default.
        SafeParcelWriter.writeString(dest, 3, name, false);
        SafeParcelWriter.writeInt(dest, 4, type);
        SafeParcelWriter.writeInt(dest, 5, value);
        SafeParcelWriter.writeString(dest, 6, note, false);
        SafeParcelWriter.finishObjectHeader(dest, headerStart);
    }

    /**
     * Parcelable needs this static CREATOR field to rebuild an Item from a Parcel.
     */
    public static final Parcelable.Creator<Item> CREATOR = new ItemCreator();

}
