/*
 * Sends one device's state to the hardware through ESDKManager, as a JSON array holding a single
 * CommandPackEntity. sendCommondDelay debounces: it cancels any send that is still waiting,
 * schedules a new one 800 ms later, and asks the server to stop timed scenes for that device.
 * sendCmdNow skips the wait. Both log the time elapsed since the shared static startTime.
 */
package com.zalbelix.biz.airkeeper.biz;

import android.util.Log;

import com.google.gson.Gson;
import com.zalbelix.biz.airkeeper.base.IBaseView;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.pojo.CommandPackEntity;
import com.zalbelix.biz.airkeeper.pojo.DeviceInfo;
import com.zalbelix.nbiot.esdk.ESDKManager;
import com.zalbelix.nbiot.esdk.interfaces.EsdkCallback;
import com.zalbelix.nbiot.esdk.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.api.BackgroundExecutor;

@EBean
public abstract class AbsOperation implements Operation {
    protected abstract IBaseView getView();

    /**
     * Static, so every operation shares it; here it is only read, to log elapsed milliseconds.
     */
    public static long startTime;
    CommandModel commandModel;


    public void sendCommondDelay(DeviceInfo device, EsdkCallback callback) {
        // Cancels pending tasks with id "sendCmd" and allows interruption. If calls come at 0 ms
        // and 500 ms, the first is dropped and only the second is sent, at about 1300 ms.
        BackgroundExecutor.cancelAll("sendCmd", true);//等待发送指令

        // Schedules the delayed send under the id that the cancel above targets.
        sendCmdDelay(device, callback);

        // Fire-and-forget call: its result and any error are ignored.
        RetrofitManager.getApiService()
                .stopSceneByDevice(device.getDeviceId())//清除定时场景
                .compose(RxSchedulers.<HaierBaseResultBean>applySchedulers())
                .subscribe(new Observer<HaierBaseResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HaierBaseResultBean t) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Serial "sss" runs queued delayed sends one at a time, in order.
     */
    @Background(delay = 800, id = "sendCmd", serial = "sss")
    public void sendCmdDelay(DeviceInfo device, EsdkCallback callback) {
        Logger.e("send commond:" + new Gson().toJson(device));

        CommandPackEntity commandPackEntity = CommandPackEntity.build(device);
        List<CommandPackEntity> list = new ArrayList<>();
        list.add(commandPackEntity);

        // Wraps the single entity in a list so the payload is a JSON array of length one.
        String sendString = new Gson().toJson(list);
        Logger.e("下发命令 sendString:" + sendString);
        Log.e("发送延迟时间", "time=" + (System.currentTimeMillis() - startTime));
        ESDKManager.getInstance().sendDataToDevice(sendString, callback);
    }

    /**
     * Its id and serial differ from the delayed path, so cancelAll("sendCmd") never drops it and
     * it does not wait behind delayed sends.
     */
    @Background(delay = 0, id = "sendCmdNow", serial = "ssss")
    public void sendCmdNow(DeviceInfo device, EsdkCallback callback) {
        Logger.e("send commond:" + new Gson().toJson(device));

        CommandPackEntity commandPackEntity = CommandPackEntity.build(device);
        List<CommandPackEntity> list = new ArrayList<>();
        list.add(commandPackEntity);

        String sendString = new Gson().toJson(list);
        Logger.e("下发命令-- sendString:" + sendString);
        Log.e("发送延迟时间", "time=" + (System.currentTimeMillis() - startTime));
        ESDKManager.getInstance().sendDataToDevice(sendString, callback);
    }

    /**
     * Prints the JSON array of three default DeviceInfo objects; no other code here calls it.
     */
    public static void main(String[] args) {
        List<DeviceInfo> list = new ArrayList<>();
        list.add(new DeviceInfo());
        list.add(new DeviceInfo());
        list.add(new DeviceInfo());
        System.out.println(new Gson().toJson(list));

    }
}
