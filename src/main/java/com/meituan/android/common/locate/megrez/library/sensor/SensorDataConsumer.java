/*
 * Receives sensor events, turns accelerometer, gyroscope and magnetometer readings into
 * SensorData, and batches them for the native engine. On each event it first checks whether the
 * cache has reached the batch size from SensorConfigProvider. If it has, the batch is sorted by
 * timestamp, sent through NativeStub and cleared, and a failed send reports code 1 to
 * ErrorProvider. onStart resets the start-time filter and batch state, and the first full batch
 * after it is dropped.
 */
package com.meituan.android.common.locate.megrez.library.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.meituan.android.common.locate.megrez.library.NativeStub;
import com.meituan.android.common.locate.megrez.library.model.SensorData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SensorDataConsumer implements SensorEventListener {

    private ArrayList<SensorData> mDataCache = new ArrayList<>();

    private EngineSensorDataListener listener;

    private double mFilterStartTime = 0;

    private boolean isFirstReportNative = false;

    /**
     * Raw timestamp of the newest sample in the last batch sent; later events older than this are
     * dropped.
     */
    private long mLastBatchMaxTimestamp = 0;

    public void setEngineSensorListener(EngineSensorDataListener listener){
        this.listener = listener;
    }

    public void clearListener(){
        this.listener = null;
    }

    public void onStart(double startTime){
        mDataCache.clear();
        mFilterStartTime = startTime;
        isFirstReportNative = true;
        mLastBatchMaxTimestamp = 0;
    }

    public void onStop(){
        mDataCache.clear();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // Pressure events reach Barometers here and then produce no SensorData, since only the
        // three motion types are converted below.
        if(event == null || event.values == null || event.values.length == 0) return;

        // 气压计
        Barometers.getSensorEventListener().onSensorChanged(event);
       
        // The check runs before the new event is added. With events arriving one at a time, a
        // batch holds exactly the threshold, such as 50 samples with the default configs.
        report2NativeIfCacheFull();

        if(event.timestamp < mLastBatchMaxTimestamp) return;

        SensorData sensorData = null;

        if(event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            sensorData = new SensorData(event.timestamp, CONST.SENSOR_TYPE_MAGNETIC, event.values.clone());
            
        } else if(event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            sensorData = new SensorData(event.timestamp, CONST.SENSOR_TYPE_GYROSCOPE, event.values.clone());
            
        } else if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            sensorData = new SensorData(event.timestamp, CONST.SENSOR_TYPE_ACCELERATION, event.values.clone());
        }

        addNewData2Cache(sensorData);
    }

    private void addNewData2Cache(SensorData data){
        if(data == null) return;

        // Samples at or before the start time are discarded without notifying the listener.
        if(data.timestamp <= mFilterStartTime) return;

        if(listener != null){
            listener.onReceiveNewData(data);
        }
        
        mDataCache.add(data);
    }

    private void report2NativeIfCacheFull(){
        if(mDataCache.size() < SensorConfigProvider.getNativeReportSize()) return;

        // The first full cache after onStart is thrown away instead of being sent.
        if(isFirstReportNative){
            isFirstReportNative = false;
            mDataCache.clear();
            return;
        }

        sortSensorData(mDataCache);

        // 记录本批数据的最大时间戳，用于过滤之后到达的乱序旧数据
        mLastBatchMaxTimestamp = mDataCache.get(mDataCache.size()-1).getRawTimestamp();

        boolean isReportSuccess = reportToEngine(mDataCache);

        mDataCache.clear();
        
        if(!isReportSuccess){
            int reasonCode = 1;
            ErrorProvider.setExceptionHolder(reasonCode);
        }
    }

    private void sortSensorData(List<SensorData> sourceData){
        Collections.sort(sourceData, new Comparator<SensorData>() {
            @Override
            public int compare(SensorData o1, SensorData o2) {
                if(o1.timestamp < o2.timestamp){
                    return -1;
                }else if(o1.timestamp == o2.timestamp){
                    return 0;
                }

                return 1;
            }
        });
    }

    private boolean reportToEngine(ArrayList<SensorData> sensorDatas){
        double[] msNewTimes = new double[sensorDatas.size()];
        int[] sensorsTypes = new int[sensorDatas.size()];
        Object[] sensorsValues = new Object[sensorDatas.size()];
        
        for(int i = 0; i < sensorDatas.size(); i++){
            msNewTimes[i] = sensorDatas.get(i).timestamp;
            sensorsTypes[i] = sensorDatas.get(i).sensorType;
            sensorsValues[i] = sensorDatas.get(i).data;
        }
        
        // The three arrays are parallel by index, each index holding the time, the CONST type and
        // the cloned value array of one sample.
        return NativeStub.sendInertialData(msNewTimes, sensorsTypes, sensorsValues, sensorDatas.size());
    }

    /**
     * Mock samples skip the start-time filter, the listener and the stale-timestamp check, but are
     * batched and sent the same way.
     */
    public void onMockDataGot(SensorData sensorData){
        report2NativeIfCacheFull();
        mDataCache.add(sensorData);
    };
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
    
    public interface EngineSensorDataListener {
        void onReceiveNewData(SensorData sensorData);
    }
}
