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

    /**
     * The list is stored as given; field ids 1 and 2 must match ItemListCreator.
     */
    ItemListInfo(int versionCode, List<Item> nullableItems) {
        this.versionCode = versionCode;
        Preconditions.checkNotNull(nullableItems);
        items = nullableItems;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int flag = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, versionCode);
        // Items go under field id 2, read back with Item.CREATOR.
        SafeParcelWriter.writeTypedList(dest, 2, items, false);
        SafeParcelWriter.finishObjectHeader(dest, flag);
    }

    public static final Parcelable.Creator<ItemListInfo> CREATOR = new ItemListCreator();

}
