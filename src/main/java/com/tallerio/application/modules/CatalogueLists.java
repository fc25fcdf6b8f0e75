/*
 * Builds filtered, sorted lists from the catalogue of LeafletRepository for the screens. Each call
 * reads the repository again and returns a new list, so callers can change the result freely.
 * Store and category flags are read at the time of the call, so a list reflects the favourite and
 * hidden state as it is then. The offline list also removes expired saved leaflets when the user
 * has turned on auto-delete.
 */
package com.tallerio.application.modules;

import com.tallerio.application.models.Category;
import com.tallerio.application.models.Leaflet;
import com.tallerio.application.models.OfflineLeaflet;
import com.tallerio.application.models.Store;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The lists the screens show, filtered and sorted from the catalogue of LeafletRepository.
 * initRepository must run before the lists are read.
 */
public class CatalogueLists {
    /**
     * Built eagerly; repository stays null until initRepository is called.
     */
    private final static CatalogueLists instance = new CatalogueLists();

    /**
     * Pinned stores (storeAtFirst) first, then favourites, then by name.
     */
    private static final Comparator<Store> STORE_ORDER = new Comparator<Store>() {
        @Override
        public int compare(Store a, Store b) {
            // Each rule only decides when the earlier ones tie. Example: a pinned store named "Z"
            // sorts before a favourite named "A", and that favourite sorts before a plain store
            // named "B".
            if (a.isStoreAtFirst() != b.isStoreAtFirst()) {
                return a.isStoreAtFirst() ? -1 : 1;
            }
            if (a.isFavourite() != b.isFavourite()) {
                return a.isFavourite() ? -1 : 1;
            }
            // The name comparison ignores case, so "apple" and "Apple" compare equal and keep
            // their input order, because Collections.sort is stable.
            return a.getDisplayName().compareToIgnoreCase(b.getDisplayName());
        }
    };

    private LeafletRepository repository;

    private CatalogueLists() {
    }

    public static CatalogueLists getInstance() {
        return instance;
    }

    public void initRepository() {
        // Must run before any list method, since each of them reads repository.
        repository = LeafletRepository.getInstance();
    }

    public static void sortStores(List<Store> stores) {
        Collections.sort(stores, STORE_ORDER);
    }

    /**
     * The visible tallerio, the latest start date first.
     */
    public List<Leaflet> getAvailableTallerio() {
        List<Leaflet> available = new ArrayList<>();
        for (Leaflet leaflet : repository.getTallerio()) {
            if (leaflet.isVisible()) {
                available.add(leaflet);
            }
        }
        Collections.sort(available, new Comparator<Leaflet>() {
            @Override
            public int compare(Leaflet a, Leaflet b) {
                // The comparison is reversed, so the newest start date comes first.
                return b.getDateDateFrom().compareTo(a.getDateDateFrom());
            }
        });
        return available;
    }

    /**
     * Stores that are not hidden and have visible tallerio or are shown anyway, sorted.
     */
    public List<Store> getStoresWithTallerio() {
        List<Store> result = new ArrayList<>();
        for (Store store : repository.getStores().values()) {
            // Hidden stores are dropped even if they are shown anyway.
            if (!store.isHidden() && (store.hasTallerio() || store.isShowAnyway())) {
                result.add(store);
            }
        }
        sortStores(result);
        return result;
    }

    /**
     * The stores of the favourites page: favourites and stores forced there, not hidden, sorted.
     */
    public Iterable<Store> getFavouritesPageStores() {
        List<Store> result = new ArrayList<>();
        for (Store store : repository.getStores().values()) {
            // Hidden stores are dropped even if they are forced onto the favourites page.
            if (!store.isHidden() && (store.isFavourite() || store.isForceShowInFavourites())) {
                result.add(store);
            }
        }
        sortStores(result);
        return result;
    }

    /**
     * Stores the user may hide (all but the pinned ones), hidden ones included, by name.
     */
    public ArrayList<Store> getNonPinnedStores() {
        ArrayList<Store> result = new ArrayList<>();
        for (Store store : repository.getStores().values()) {
            // Hidden stores stay in this list so the user can unhide them.
            if (!store.isStoreAtFirst()) {
                result.add(store);
            }
        }
        Collections.sort(result, new Comparator<Store>() {
            @Override
            public int compare(Store a, Store b) {
                return a.getDisplayName().compareToIgnoreCase(b.getDisplayName());
            }
        });
        return result;
    }

    /**
     * Categories with visible tallerio, by display name.
     */
    public List<Category> getCategoriesWithContent() {
        List<Category> result = new ArrayList<>();
        Map<String, Category> categories = repository.getCategories();
        // A null category map gives an empty list.
        if (categories != null) {
            for (Category category : categories.values()) {
                if (category.hasTallerio()) {
                    result.add(category);
                }
            }
        }
        Collections.sort(result, new Comparator<Category>() {
            @Override
            public int compare(Category a, Category b) {
                return a.getDisplayName().compareToIgnoreCase(b.getDisplayName());
            }
        });
        return result;
    }

    /**
     * The saved tallerio by store name, then start date. With the auto-delete preference on,
     * expired ones are removed first.
     */
    public List<OfflineLeaflet> getSortedOfflineTallerio() {
        OfflineLeafletDownloader downloader = OfflineLeafletDownloader.getInstance();
        List<OfflineLeaflet> result = new ArrayList<>();
        for (OfflineLeaflet leaflet : downloader.getOfflineTallerio()) {
            // Expired leaflets are removed through the downloader only when auto-delete is on;
            // otherwise they stay in the list.
            if (AppPreferences.getInstance().isAutoDelete() && leaflet.isExpired()) {
                downloader.removeOfflineLeaflet(leaflet);
            } else {
                result.add(leaflet);
            }
        }
        Collections.sort(result, new Comparator<OfflineLeaflet>() {
            @Override
            public int compare(OfflineLeaflet a, OfflineLeaflet b) {
                int byStore = a.getVisibleStoreName().compareToIgnoreCase(b.getVisibleStoreName());
                // The start date decides only within one store name, oldest first, unlike
                // getAvailableTallerio.
                return byStore != 0 ? byStore : a.getDateDateFrom().compareTo(b.getDateDateFrom());
            }
        });
        return result;
    }
}
