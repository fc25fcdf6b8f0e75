/*
 * Declares what an activity-level component hands out (the application, the Service and a
 * PrivacyManager), plus inject methods that fill fields of the two multi-magazine activities.
 */
package com.tallerio.application.injection;

import com.tallerio.application.TallerioApplication;
import com.tallerio.application.network.api.Service;
import com.tallerio.application.view.preferences.PrivacyManager;
import com.tallerio.application.view.multiMagazinesSites.MultiMagazineActivity;
import com.tallerio.application.view.multiMagazinesSites.TilePreviewActivity;

public interface ActivityComponent {

    TallerioApplication getApplication();

    Service getService();

    PrivacyManager privacyManager();

    void inject(MultiMagazineActivity view);
    void inject(TilePreviewActivity view);
}
