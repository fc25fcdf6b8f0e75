package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

/**
 * Reads an ItemListInfo; field id 2 holds the items, each read with Item.CREATOR.
 */
public final class ItemListCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel p) {
        int b = SafeParcelReader.validateObjectHeader(p);
        int v = 0;
        // Stays null when field 2 is absent, and that null goes to the ItemListInfo constructor.
        ArrayList aa = null;
        while (p.dataPosition() < b) {
            int a = SafeParcelReader.readHeader(p);
            int id = SafeParcelReader.getFieldId(a);
            switch (id) {
                case 1:
                    v = SafeParcelReader.readInt(p, a);
                    break;
                case 2:
                    aa = SafeParcelReader.createTypedList(p, a, Item.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(p, a);
            }

        }
        SafeParcelReader.ensureAtEnd(p, b);
        return new ItemListInfo(v, aa);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ItemListInfo[size];
    }
}
