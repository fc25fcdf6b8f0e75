/*
 * Wraps a non-null list of Item with a version code for parceling. It writes them as SafeParcel
 * fields 1 and 2, which ItemListCreator reads back using the same ids.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.Preconditions;

import java.util.List;

public class ItemListInfo extends AbstractSafeParcelable {

    private final List<Item> items;

    private final int versionCode;

    ItemListInfo(int versionCode, List<Item> items) {
        this.versionCode = versionCode;
        // Rejects null, so every constructed instance holds a list; an empty list is accepted and
        // written as such.
        Preconditions.checkNotNull(items);
        this.items = items;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, versionCode);
        SafeParcelWriter.writeTypedList(dest, 2, items, false);
        SafeParcelWriter.finishObjectHeader(dest, headerStart);
    }

    public static final Parcelable.Creator<ItemListInfo> CREATOR = new ItemListCreator();

}
