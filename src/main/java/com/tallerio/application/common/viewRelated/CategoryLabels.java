/*
 * Maps five fixed category names, matched case-insensitively, to localized strings from the
 * application's resources; any other name is returned unchanged.
 */
package com.tallerio.application.common.viewRelated;

import by.lovesales.promotions.R;

import com.tallerio.application.TallerioApplication;

public class CategoryLabels {

    /**
     * category must not be null, because equalsIgnoreCase is called on it; the first matching
     * branch wins.
     */
    public static String localize(String category){
        String result = category;
        if(category.equalsIgnoreCase("Електроніка"))
            result = TallerioApplication.getAppResources().getString(R.string.catElectronics);
        else if(category.equalsIgnoreCase("Будівельні"))
            result = TallerioApplication.getAppResources().getString(R.string.catBuilding);
        else if(category.equalsIgnoreCase("Косметика"))
            result = TallerioApplication.getAppResources().getString(R.string.catDrugstoreis);
        else if(category.equalsIgnoreCase("Продукти"))
            result = TallerioApplication.getAppResources().getString(R.string.catProducts);
        else if(category.equalsIgnoreCase("Аптеки"))
            result = TallerioApplication.getAppResources().getString(R.string.catPharmacy);
        return result;
    }

    /**
     * Returns category as is, with the same signature as localize.
     */
    public static String passThrough(String category){
        return category;
    }
}
