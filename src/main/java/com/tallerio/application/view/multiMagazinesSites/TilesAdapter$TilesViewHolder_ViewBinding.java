package com.tallerio.application.view.multiMagazinesSites;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import by.lovesales.promotions.R;

/**
 * Fills the holder's five views by id from preview_item. It reads the date separator and the date
 * format once per holder, so bind can reuse them.
 */
public class TilesAdapter$TilesViewHolder_ViewBinding implements Unbinder {
    public TilesAdapter$TilesViewHolder_ViewBinding(TilesAdapter.TilesViewHolder target, View source) {
        target.storeNameTv = c_2.b(source, R.id.storeNameTv, "field 'storeNameTv'", TextView.class);
        target.infoTv = c_2.b(source, R.id.infoTv, "field 'infoTv'", TextView.class);
        target.dateTv = c_2.b(source, R.id.dateTv, "field 'dateTv'", TextView.class);
        target.pageNrTv = c_2.b(source, R.id.pageNrTv, "field 'pageNrTv'", TextView.class);
        target.prevImg = c_2.b(source, R.id.prevImg, "field 'prevImg'", ImageView.class);

        Resources resources = source.getContext().getResources();
        target.dateRangeSeparator = resources.getString(R.string.dataRangeSeparator);
        target.dateFormat = resources.getString(R.string.dateFormat);
    }
}
