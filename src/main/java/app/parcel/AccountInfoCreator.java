package app.parcel;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads what AccountInfo.writeToParcel writes; the field ids must match it.
 */
public final class AccountInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel p) {
        int b = SafeParcelReader.validateObjectHeader(p);
        int v = 0;
        String s = null;
        Account aa = null;
        int va = 0;
        // Fields may come in any order. Absent ones stay 0 or null, and the constructor rebuilds a
        // null account from a non-empty name.
        while (p.dataPosition() < b) {
            int a = SafeParcelReader.readHeader(p);
            int id = SafeParcelReader.getFieldId(a);
            switch (id) {
                case 1:
                    v = SafeParcelReader.readInt(p, a);
                    break;
                case 2:
                    va = SafeParcelReader.readInt(p, a);
                    break;
                case 3:
                    s = SafeParcelReader.createString(p, a);
                    break;
                case 4:
                    aa = SafeParcelReader.createParcelable(p, a, Account.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(p, a);
            }

        }
        SafeParcelReader.ensureAtEnd(p, b);
        // Id 2 is the type and id 3 the name; the constructor takes version, type, name, account.
        return new AccountInfo(v, va, s, aa);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AccountInfo[size];
    }
}
