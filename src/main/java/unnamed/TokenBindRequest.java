/*
 * Gson writes the fields under their annotated names. The long constructor fills the short one's
 * five fields and adds appKey and tunnelType. Primitive fields are always written. appKey and
 * tunnelType stay null after the short constructor, and Gson leaves null fields out by default.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Bind/unbind request body for the push server: the tunnel and its token, the app (its id is sent
 * under applicationName, as in AckRequest) and the environment. Unbinding sends no app key or
 * tunnel type.
 */
public class TokenBindRequest {

    @SerializedName("tunnelName")
    private String tunnelName;

    @SerializedName("applicationName")
    private int appId;

    @SerializedName("retryInterval")
    private int retryInterval;

    @SerializedName("token")
    private String token;

    @SerializedName("appKey")
    private String appKey;

    /**
     * Boxed, so it can be absent rather than 0.
     */
    @SerializedName("tunnelType")
    private Integer tunnelType;

    @SerializedName("environment")
    private int environment;

    public TokenBindRequest(String tunnelName, int appId, int retryInterval, String token, String appKey,
            int tunnelType, int environment) {
        // Delegates first, then sets the two extra fields; the int tunnelType is boxed on
        // assignment.
        this(tunnelName, appId, retryInterval, token, environment);
        this.appKey = appKey;
        this.tunnelType = tunnelType;
    }

    public TokenBindRequest(String tunnelName, int appId, int retryInterval, String token, int environment) {
        this.tunnelName = tunnelName;
        this.appId = appId;
        this.retryInterval = retryInterval;
        this.token = token;
        this.environment = environment;
    }
}
