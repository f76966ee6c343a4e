/*
 * Request body for acknowledgement: the received message ids plus the numeric app id, which is
 * sent under the field name applicationName.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AckRequest {

    @SerializedName("ackUniqueIds")
    private List<String> ackUniqueIds;

    @SerializedName("applicationName")
    private int applicationName;

    public AckRequest(List<String> ackUniqueIds, int appId) {
        this.ackUniqueIds = ackUniqueIds;
        this.applicationName = appId;
    }
}
