/*
 * Reads an Item from a SafeParcel by looping over field headers up to the end offset from the
 * object header. Ids map as follows: 1 is the version code, 2 the item id as a long, 3 the name, 4
 * the type, 5 the value and 6 the note. Unknown ids are skipped. A missing field stays 0, 0L or
 * null, and the values reach the Item constructor in id order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel p) {
        int end = SafeParcelReader.validateObjectHeader(p);
        String name = null;
        String note = null;
        long itemId = 0L;
        int versionCode = 0;
        int type = 0;
        int value = 0;
        // Each read moves dataPosition past its field, so the loop ends once the object's last
        // field is consumed.
        while (p.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(p);
            int id = SafeParcelReader.getFieldId(header);
            switch (id) {
                case 1:
                    versionCode = SafeParcelReader.readInt(p, header);
                    break;
                case 2:
                    itemId = SafeParcelReader.readLong(p, header);
                    break;
                case 3:
                    name = SafeParcelReader.createString(p, header);
                    break;
                case 4:
                    type = SafeParcelReader.readInt(p, header);
                    break;
                case 5:
                    value = SafeParcelReader.readInt(p, header);
                    break;
                case 6:
                    note = SafeParcelReader.createString(p, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(p, header);
            }

        }
        // Checks that reading stopped exactly at the end offset from the object header.
        SafeParcelReader.ensureAtEnd(p, end);
        return new Item(versionCode, itemId, name, type, value, note);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Item[size];
    }
}
