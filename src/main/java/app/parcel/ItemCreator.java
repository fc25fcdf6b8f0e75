package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads an Item from a safe parcel; field ids 1 to 6 map to constructor arguments.
 */
public final class ItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel p) {
        int b = SafeParcelReader.validateObjectHeader(p);
        String s = null;
        String note = null;
        long l = 0L;
        int v = 0;
        int va = 0;
        int vu = 0;
        // Fields may come in any order up to the object end. Missing ones keep their 0 or null
        // defaults.
        while (p.dataPosition() < b) {
            int a = SafeParcelReader.readHeader(p);
            int id = SafeParcelReader.getFieldId(a);
            switch (id) {
                case 1:
                    v = SafeParcelReader.readInt(p, a);
                    break;
                case 2:
                    l = SafeParcelReader.readLong(p, a);
                    break;
                case 3:
                    s = SafeParcelReader.createString(p, a);
                    break;
                case 4:
                    va = SafeParcelReader.readInt(p, a);
                    break;
                case 5:
                    vu = SafeParcelReader.readInt(p, a);
                    break;
                case 6:
                    note = SafeParcelReader.createString(p, a);
                    break;
                // Ids outside 1 to 6 land here instead of failing the switch.
                default:
                    SafeParcelReader.skipUnknownField(p, a);
            }

        }
        SafeParcelReader.ensureAtEnd(p, b);
        // Arguments follow field ids 1 through 6 in order.
        return new Item(v, l, s, va, vu, note);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Item[size];
    }
}
