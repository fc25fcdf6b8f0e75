/*
 * Reads an ItemListInfo from a SafeParcel. Field 1 is the version code and field 2 a typed list
 * whose elements are decoded one by one through Item.CREATOR. Other ids are skipped.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class ItemListCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel p) {
        int end = SafeParcelReader.validateObjectHeader(p);
        int versionCode = 0;
        // Stays null if field 2 is absent, and ItemListInfo's constructor then rejects it through
        // checkNotNull.
        ArrayList items = null;
        while (p.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(p);
            int id = SafeParcelReader.getFieldId(header);
            switch (id) {
                case 1:
                    versionCode = SafeParcelReader.readInt(p, header);
                    break;
                case 2:
                    items = SafeParcelReader.createTypedList(p, header, Item.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(p, header);
            }

        }
        SafeParcelReader.ensureAtEnd(p, end);
        return new ItemListInfo(versionCode, items);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ItemListInfo[size];
    }
}
