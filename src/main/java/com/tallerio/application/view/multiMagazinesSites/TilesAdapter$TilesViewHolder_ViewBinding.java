/*
 * Binds a tile view holder by finding the four text views and the preview image by id.
 * findRequiredViewAsType fails when one of them is missing or has a different type. It also copies
 * the date-range separator and the date pattern from resources into the holder, and bind formats
 * dates with those two strings, so this binding must run before bind.
 */
package com.tallerio.application.view.multiMagazinesSites;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.lovesales.promotions.R;

public class TilesAdapter$TilesViewHolder_ViewBinding implements Unbinder {
    public TilesAdapter$TilesViewHolder_ViewBinding(TilesAdapter.TilesViewHolder target, View source) {
        target.storeNameTv = Utils.findRequiredViewAsType(source, R.id.storeNameTv, "field 'storeNameTv'", TextView.class);
        target.infoTv = Utils.findRequiredViewAsType(source, R.id.infoTv, "field 'infoTv'", TextView.class);
        target.dateTv = Utils.findRequiredViewAsType(source, R.id.dateTv, "field 'dateTv'", TextView.class);
        target.pageNrTv = Utils.findRequiredViewAsType(source, R.id.pageNrTv, "field 'pageNrTv'", TextView.class);
        target.prevImg = Utils.findRequiredViewAsType(source, R.id.prevImg, "field 'prevImg'", ImageView.class);

        Resources resources = source.getContext().getResources();
        target.dateRangeSeparator = resources.getString(R.string.dataRangeSeparator);
        target.dateFormat = resources.getString(R.string.dateFormat);
    }

    @Override
    public void unbind() {
    }
}
