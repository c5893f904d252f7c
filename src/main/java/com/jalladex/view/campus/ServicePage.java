/*
 * Shows a campus service through the store page: fetchStoreWithService gets the service by its id,
 * then finds or builds a Store for it. It returns a Triple of store, service and status code to
 * StoreHomePage. The base page is given 0 as its store id, and the service id is used as the
 * page-view log extra.
 */
package com.jalladex.view.campus;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.CampusService;
import com.jalladex.studentlifemobileapi.resource.Store;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.Callback;
import com.jalladex.utils.pair.Triple;
import com.jalladex.view.MainView;
import com.jalladex.view.store.StoreHomePage;

public class ServicePage extends StoreHomePage
{
    private final int        serviceId;
    private final CampusService service;

    public ServicePage(MainView mainView, int serviceId)
    {
        super(mainView, 0);
        this.serviceId = serviceId;
        this.service = null;
    }

    @NonNull
    private Store buildStore(@Nullable Store store, @NonNull CampusService service)
    {
        // Example: with no store and service.store_id 12, the built store gets id 12.
        final int storeId = store == null ? service.store_id : store.id;

        if (store == null)
        {
            // When there is no store, one is built from the service's own fields, with the service
            // flag set to true.
            return new Store(storeId, true, service.name, service.description, service.logo_url, service.has_event_attendance_log,
                             service.latitude, service.longitude, service.location, service.room_info, service.address, service.phone, service.website, service.email);
        }

        // An existing store is marked as a service and returned as the same object.
        store.isService = true;
        return store;
    }

    private void loadStoreForService(@NonNull final CampusService service, @NonNull final Callback<Triple<Store, CampusService, Integer>> callback)
    {
        // A store is requested only for a positive store_id. Otherwise one is built from the
        // service and reported with a null status. If the store request returns null, buildStore
        // falls back to the service fields, and that request's status is still passed on.
        if (service.store_id > 0)
        {
            controller.getApiClient().getStore(null, service.store_id, new GetRequestCallBack<Store>()
            {
                @Override protected void requestResult(@Nullable Store store, int statusCode, String response)
                {
                    callback.result(new Triple<>(buildStore(store, service), service, statusCode));
                }
            });
        }
        else callback.result(new Triple<>(buildStore(null, service), service, null));
    }

    @Override
    protected void fetchStoreWithService(@NonNull final Callback<Triple<Store, CampusService, Integer>> callback)
    {
        if (service == null)
        {
            controller.getApiClient().getCampusService(null, serviceId, new GetRequestCallBack<CampusService>()
            {
                @Override protected void requestResult(@Nullable CampusService service, int statusCode, String response)
                {
                    // When the service cannot be loaded, the caller gets null store and service
                    // together with the status code.
                    if (service == null) callback.result(new Triple<Store, CampusService, Integer>(null, null, statusCode));
                    else loadStoreForService(service, callback);
                }
            });
        }
        else loadStoreForService(service, callback);

    }

    @Nullable @Override protected Integer getLogEventPageViewedExtraId()
    {
        return serviceId;
    }
}
