/*
 * Serializes GATT requests so that one is in flight at a time. enqueue() adds a request and
 * submits the worker to a TaskExecutor. The worker takes requests one by one, posts each to the
 * listener on the main thread, then blocks on a ConditionVariable until proceed() opens it. The
 * deque is guarded by the object's lock, while the gate is shared between the worker thread and
 * whoever calls proceed().
 */
package com.galdarix.uhome.ble.hal.gatt;

import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.TaskExecutor;
import com.galdarix.library.common.util.StringUtil;

import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.Callable;

/**
 * 这个类用于将队列相关的操作进行封装
 */
public class RequestQueue {

    /**
     * 当前是否有请求正在处理的锁
     */
    private ConditionVariable wakeUp;

    /**
     * Request 队列
     */
    private volatile Deque<GattRequest> requests;

    /**
     * 用于处理队列的执行器
     */
    private TaskExecutor executor;

    /**
     * 用于 post 到主线程的 Handler
     */
    private Handler mainHandler;

    /**
     * 队列请求监听器
     */
    private RequestListener listener;

    //处理请求队列
    private Callable<GattRequest> worker = new Callable<GattRequest>() {
        @Override
        public GattRequest call() throws Exception {
            return drainRequests();
        }

        // Returns null once the deque is empty; that break is the worker's only way out of the
        // loop.
        private GattRequest drainRequests() {
            GattRequest request;
            do {
                request = poll();
                if (null == request) {
                    break;
                }
                // close() re-arms the gate before each dispatch, so every request needs its own
                // proceed(), and a proceed() that comes before the wait below is kept.
                wakeUp.close();
                try {
                    // If dispatch throws, the error is logged and the worker still waits for
                    // proceed() before taking the next request.
                    dispatch(request);
                } catch (Exception exception) {
                    uSDKLogger.e("ReceiveMsgTrigger exception,Exception [%s]", StringUtil.exception2String(exception));
                }
                wakeUp.block(); // 这里会一直阻塞，直至 proceed() 被调用

            } while (!request.equals(null));
            uSDKLogger.d("RequestQueue is empty!");

            return request;
        }

    };

    RequestQueue() {
        this.wakeUp = new ConditionVariable();
        this.requests = new LinkedList<>();
        this.executor = new TaskExecutor();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    synchronized void enqueue(GattRequest request) {
        uSDKLogger.d("addRequest %s", request);
        this.requests.offer(request);
        executor.submit(worker);
    }

    private synchronized GattRequest poll() {
        return this.requests.poll();
    }

    public synchronized void clear() {
        this.requests.clear();
    }

    /**
     * Drops still-queued requests for one address, compared with case-sensitive equals. A request
     * already polled and dispatched is no longer in the deque and is unaffected. Each queued
     * request must have a non-null address.
     */
    public synchronized void removeByAddress(String address) {
        Iterator<GattRequest> it = requests.iterator();
        while (it.hasNext()) {
            if (it.next().getAddress().equals(address)) {
                it.remove();
            }
        }
    }

    public void proceed() {
        uSDKLogger.d("do next!");
        wakeUp.open();
    }

    private void dispatch(final GattRequest request) {

        uSDKLogger.d("pre handlerRequest %s", request);

        // The listener runs on the main thread, not on the worker. Something must call proceed()
        // after each request, or the worker stays blocked and no further request is dispatched.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRequest(request);
                } else {
                    uSDKLogger.d("listener is null, so not handleRequest");
                }
            }
        });
    }

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    public interface RequestListener {
        void onRequest(GattRequest request);
    }
}
