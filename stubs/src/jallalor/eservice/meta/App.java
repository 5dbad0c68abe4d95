// Stand-in for the eservice system's jallalor.eservice.meta.App (an app registered there), as its RPC service returns it.
package jallalor.eservice.meta;

import java.io.Serializable;

public class App implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Numeric app key as text, e.g. "1001". */
    private String appKey;
    private String name;
    /** e.g. android, ios. */
    private String platform;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
