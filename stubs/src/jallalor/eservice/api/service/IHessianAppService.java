// Stand-in for the eservice system's remote app service (called over Hessian); that system is not rebuilt here.
package jallalor.eservice.api.service;

import java.util.List;

import jallalor.eservice.meta.App;

public interface IHessianAppService {

    /** At most limit apps, skipping the first offset, in app-key order. */
    List<App> getAppList(String token, int offset, int limit);

    /** The app with this key, or null. */
    App getAppByAppKey(String token, String appKey);
}
