/*
 * Account record in the SafeParcel format. writeToParcel writes version code, type, name and
 * account as fields 1 to 4 inside an object header. AccountInfoCreator reads the same ids back and
 * passes them to the package-private constructor.
 */
package app.parcel;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class AccountInfo extends AbstractSafeParcelable {

    @Deprecated
    private String name;

    private Account account;
    private int type;

    private final int versionCode;

    AccountInfo(int versionCode, int type, String name, Account account) {
        this.versionCode = versionCode;
        this.type = type;
        this.name = name;

        // If only a name is given, the constructor builds an Account of type "com.google" from
        // that name. An explicit account takes precedence. With neither, account stays null, for
        // example when name is null and account is null.
        if (account == null && !TextUtils.isEmpty(name)) {
            this.account = new Account(name, "com.google");
        } else {
            this.account = account;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, versionCode);
        SafeParcelWriter.writeInt(dest, 2, type);
        SafeParcelWriter.writeString(dest, 3, name, false);
        SafeParcelWriter.writeParcelable(dest, 4, account, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, headerStart);
    }

    public static final Parcelable.Creator<AccountInfo> CREATOR = new AccountInfoCreator();

}
