/*
 * Builds a fresh RestService through ServiceGenerator on every call, for either the main or the
 * location service. The static field only keeps the last one built.
 */
package com.talretra.data.webservice;

public class RestServiceBuilder {
    private static RestService service;

    public static RestService getApiService() {
        service = ServiceGenerator.creatService(RestService.class);
        return service;
    }

    public static RestService getLocationApiService() {
        service = ServiceGenerator.creatLocationService(RestService.class);
        return service;
    }
}
