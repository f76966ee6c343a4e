/*
 * Sends a sequence of Locations to a map-matching service and parses the reply into a
 * RoadMatchResult. getRoadMatchResult encodes the valid points as three parallel ";"-separated
 * strings plus a mode name. It uses the Retrofit API when MtRetrofitFactory provided one, and
 * otherwise an Apache HttpClient POST with the same parameters in its URL, with this class acting
 * as that request's ResponseHandler. Both paths end in handleJsonString, which returns null on any
 * parse error.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.meituan.android.common.locate.remote.IRoadMatchApi;
import com.meituan.android.common.locate.remote.MtRetrofitFactory;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class RoadMatchProvider implements ResponseHandler<RoadMatchResult> {

    private static final String TAG = "RoadMatchProvider ";

    public enum MODE {
        RIDING, WALKING, DRIVING
    }

    /**
     * These strings match the enum names and are sent as the mode parameter.
     */
    public static final String RIDING = "RIDING";
    public static final String WALKING = "WALKING";
    public static final String DRIVING = "DRIVING";

    private Context context;
    private HttpClient client;
    /**
     * Used when the constructor receives a null or empty key.
     */
    private String key = "ROAD_MATCH_KEY";

    private IRoadMatchApi roadMatchApi;
    private Retrofit retrofit;

    /**
     * When getRoadMatchRetrofit returns null, roadMatchApi stays null and every request goes
     * through the HttpClient path.
     */
    public RoadMatchProvider(Context context, HttpClient client, String key) {
        this.context = context;
        this.client = client;
        if (!TextUtils.isEmpty(key)) {
            this.key = key;
        }

        //初始化Retrofit
        retrofit = MtRetrofitFactory.getRoadMatchRetrofit();
        if (retrofit != null) {
            roadMatchApi = retrofit.create(IRoadMatchApi.class);
        }
    }

    /**
     * Two valid points (lon 1.5, lat 2.5, time 100, accuracy 5.0) and (lon 1.6, lat 2.6, time 200,
     * accuracy 4.0) give coordinates "1.5,2.5;1.6,2.6", timestamps "100;200" and radiuses
     * "5.0;4.0". A null or empty list sends three empty strings.
     */
    public RoadMatchResult getRoadMatchResult(List<Location> locations, MODE mode) {
        StringBuilder coordinates = new StringBuilder();
        StringBuilder timestamps = new StringBuilder();
        StringBuilder radiuses = new StringBuilder();
        if (locations != null && locations.size() != 0) {
            int size = locations.size();
            for (int i = 0; i < size; i++) {
                Location location = locations.get(i);
                if (location != null && LocationUtils.isValidLatLon(location)) {
                    // Separators depend on points already written, so skipped points add none.
                    if (coordinates.length() != 0) {
                        coordinates.append(";");
                        timestamps.append(";");
                        radiuses.append(";");
                    }
                    coordinates.append(location.getLongitude());
                    coordinates.append(",");
                    coordinates.append(location.getLatitude());
                    timestamps.append(location.getTime());
                    radiuses.append(location.getAccuracy());
                }
            }
        }


        String modeStr = WALKING;
        // mode must not be null, because switching on a null enum throws NullPointerException.
        switch (mode) {
            case RIDING:
                modeStr = RIDING;
                break;
            case DRIVING:
                modeStr = DRIVING;
                break;
            case WALKING:
                modeStr = WALKING;
                break;
            default:
                break;
        }

        Response<ResponseBody> response = null;

        //Retrofit不为空使用Retrofit，否则使用HttpClient
        if (roadMatchApi != null) {
            Call<ResponseBody> call = roadMatchApi.sendWithPlain(key, coordinates.toString(), timestamps.toString(),
                    radiuses.toString(), modeStr);
            try {
                response = call.execute();
            } catch (IOException e) {
                LogUtils.d(TAG + "retrofit uploadNaviInfo exception: " + e.getMessage());
            }

            if (response == null) {
                return null;
            }

            if (response.isSuccessful()) {
                LogUtils.d(TAG + "getRoadMatchResult success ");
                return onResponseGot(response);
            } else {
                LogUtils.d(TAG + "getRoadMatchResult failed " + response.message());
            }

        } else {
            // The parameters go into the POST URL with no body and no URL encoding; this path is
            // used only when the Retrofit API is absent.
            if (client != null) {
                StringBuilder builder = new StringBuilder();
                builder.append(url)
                        .append("key=").append(key)
                        .append("&coordinates=").append(coordinates)
                        .append("&timestamps=").append(timestamps)
                        .append("&radiuses=").append(radiuses)
                        .append("&mode=").append(modeStr);

                HttpPost request = new HttpPost(builder.toString());
                RoadMatchResult result = null;
                try {
                    // Passing this makes HttpClient call handleResponse, which returns null on any
                    // failure.
                    result = client.execute(request, this);
                } catch (IOException e) {
                    LogUtils.d(TAG + "getRoadMatchResult exception: " + e.getMessage());
                    result = null;
                }
                return result;
            }
        }

        // Also reached when neither the Retrofit API nor an HttpClient is available.
        return null;
    }

    private static final String url = "https://maf.example/mapmatch?";

    /**
     * A status other than "200" returns a result that has only msg. With "200", a missing result,
     * tracepoints, matchings or coordinates entry throws, and the catch returns null for the whole
     * reply.
     */
    private RoadMatchResult handleJsonString(String message) {
        try {
            JSONObject rootObject = new JSONObject(message);
            String status = rootObject.optString("status", "");
            RoadMatchResult result = new RoadMatchResult();
            if ("200".equals(status)) {
                //MSG
                String msg = rootObject.optString("msg", "");
                result.msg = msg;
                //RESULT
                JSONObject resultObj = rootObject.getJSONObject("result");
                //TRACEPOINTS
                JSONArray tracepointArray = resultObj.optJSONArray("tracepoints");
                int tracepointsCnt = tracepointArray.length();
                for (int i = 0; i < tracepointsCnt; i++) {
                    JSONObject tracepoint = tracepointArray.optJSONObject(i);
                    // Null tracepoint entries are skipped, but a null matchings entry throws and
                    // the whole result becomes null.
                    if (tracepoint != null) {
                        RoadMatchResult.TracePoint tp = new RoadMatchResult.TracePoint();
                        tp.coordinates_index = tracepoint.optInt("coordinates_index");
                        tp.matchings_index = tracepoint.optInt("matchings_index");
                        tp.name = tracepoint.optString("name");
                        JSONArray location = tracepoint.optJSONArray("location");
                        tp.lat = location.getDouble(0);
                        tp.lon = location.getDouble(1);
                        result.tracePoints.add(tp);
                    }
                }

                //MATCHINGS
                JSONArray matchingsArray = resultObj.optJSONArray("matchings");
                int matchingsCnt = matchingsArray.length();
                for (int i = 0; i < matchingsCnt; i++) {
                    JSONObject matchingObj = matchingsArray.optJSONObject(i);
                    RoadMatchResult.Matching matching = new RoadMatchResult.Matching();
                    matching.confidence = matchingObj.optDouble("confidence");
                    matching.distance = matchingObj.optDouble("distance");
                    matching.duration = matchingObj.optDouble("duration");

                    matching.coordinates = new ArrayList<>();
                    JSONArray coordinates = matchingObj.optJSONArray("coordinates");
                    int cooridinateLength = coordinates.length();
                    for (int j = 0; j < cooridinateLength; j++) {
                        JSONArray jsonArray = coordinates.optJSONArray(j);
                        // Each coordinate is kept as a two-element array in the order the server
                        // sent it.
                        double[] point = new double[2];
                        point[0] = jsonArray.getDouble(0);
                        point[1] = jsonArray.getDouble(1);
                        matching.coordinates.add(point);
                    }

                    result.matchings.add(matching);
                }
                return result;
            } else {
                String msg = rootObject.optString("msg", "");
                result.msg = msg;
                return result;
            }
        } catch (Exception e) {
            LogUtils.d(TAG + "handleJsonString exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Reads the Retrofit body into a String and hands it to the same parser the HttpClient path
     * uses.
     */
    private RoadMatchResult onResponseGot(Response<ResponseBody> response) {
        String json = response.body().string();
        LogUtils.d(TAG + "onResponseGot " + json);
        RoadMatchResult result = handleJsonString(json);
        return result;
    }

    /**
     * Reads the whole entity as a String; any exception is logged and turned into a null result
     * instead of being thrown back to HttpClient.
     */
    @Override
    public RoadMatchResult handleResponse(HttpResponse response) throws ClientProtocolException,
            IOException {
        RoadMatchResult result = null;
        try {
            HttpEntity entity = response.getEntity();
            String message = EntityUtils.toString(entity);
            LogUtils.d(TAG + "handleResponse String: " + message);
            result = handleJsonString(message);
        } catch (Exception e) {
            LogUtils.d(TAG + "handleResponse exception: " + e.getMessage());
            result = null;
        }
        return result;
    }
}
