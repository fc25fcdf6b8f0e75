/*
 * Rebuilds an AccountInfo from a SafeParcel. It validates the object header to get the end offset,
 * then reads field headers until that offset, dispatching on ids 1 to 4. A field missing from the
 * parcel keeps its default of 0 or null. The constructor may then derive the account from the
 * name.
 */
package app.parcel;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AccountInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel p) {
        int end = SafeParcelReader.validateObjectHeader(p);
        int versionCode = 0;
        String name = null;
        Account account = null;
        int type = 0;
        // Each read advances dataPosition past its field, so the loop stops at the object's end
        // offset.
        while (p.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(p);
            int id = SafeParcelReader.getFieldId(header);
            switch (id) {
                case 1:
                    versionCode = SafeParcelReader.readInt(p, header);
                    break;
                case 2:
                    type = SafeParcelReader.readInt(p, header);
                    break;
                case 3:
                    name = SafeParcelReader.createString(p, header);
                    break;
                case 4:
                    account = SafeParcelReader.createParcelable(p, header, Account.CREATOR);
                    break;
                // Skipping an unknown id instead of failing lets a parcel with extra field ids
                // still be read.
                default:
                    SafeParcelReader.skipUnknownField(p, header);
            }

        }
        // Checks that reading stopped exactly at the end offset given by the object header.
        SafeParcelReader.ensureAtEnd(p, end);
        return new AccountInfo(versionCode, type, name, account);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AccountInfo[size];
    }
}
