/*
 * Gson-mapped response whose status stays -1 when it is not set.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class StatusResponse {

    @SerializedName("status")
    int status = -1;
}
