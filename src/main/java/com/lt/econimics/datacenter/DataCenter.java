/*
 * Turns each call on the IDataCenter interface into an HTTP request. A dynamic proxy routes every
 * call to invoke, which reads the method's @Url and the @ProtcolParam names of its arguments. It
 * runs HttpManager.request on a cached thread pool and posts the answer or error back to the main
 * thread through a Handler. The call returns an increasing request number at once, before the
 * request finishes; invoke expects the event callback as the first argument and the HttpMethod as
 * the second.
 */
package com.lt.econimics.datacenter;

import android.os.Handler;
import android.os.Looper;

import com.lt.econimics.datacenter.annotation.ProtcolParam;
import com.lt.econimics.datacenter.annotation.Url;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * IDataCenter 的实现：每个方法按 @Url 与 @ProtcolParam 发送请求，立即返回请求号，
 * 结果在主线程回调 IDataCenterEvent。
 */
public class DataCenter implements InvocationHandler {

    private static IDataCenter sInstance;

    /**
     * Request numbers start at 1: incrementAndGet on the initial 0 gives 1, then 2, and so on,
     * shared by every call through the one proxy.
     */
    private final AtomicInteger mRequestCode = new AtomicInteger();
    private final ExecutorService mThreadPool = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread called the
     * proxy.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized IDataCenter getInstance() {
        if (sInstance == null) {
            // Created once under the class lock; every caller shares this proxy and with it the
            // counter and thread pool.
            sInstance = (IDataCenter) Proxy.newProxyInstance(IDataCenter.class.getClassLoader(),
                    new Class<?>[]{IDataCenter.class}, new DataCenter());
        }
        return sInstance;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        final IDataCenter.IDataCenterEvent event = (IDataCenter.IDataCenterEvent) args[0];
        final HttpManager.HttpMethod httpMethod = (HttpManager.HttpMethod) args[1];
        final String url = method.getAnnotation(Url.class).url();
        // LinkedHashMap keeps the arguments in declaration order, and HttpManager writes the query
        // or body in that order.
        final Map<String, Object> params = new LinkedHashMap<String, Object>();
        Annotation[][] annotations = method.getParameterAnnotations();
        // Only arguments carrying @ProtcolParam become parameters; null values are kept here and
        // dropped later by HttpManager.
        for (int i = 0; i < args.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof ProtcolParam) {
                    params.put(((ProtcolParam) annotation).value(), args[i]);
                }
            }
        }
        // Taken on the calling thread before submitting, so the number returned to the caller is
        // the same one later passed to onDataRequestFail.
        final int requestCode = mRequestCode.incrementAndGet();
        mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final String answer = HttpManager.request(url, httpMethod, params);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            event.onDataRequestSucc(answer);
                        }
                    });
                } catch (final Exception e) {
                    // Any exception, including the IOException readAnswer throws for a non-2xx
                    // status, reports failure with the request number and the exception text;
                    // success passes only the answer.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            event.onDataRequestFail(requestCode, e.toString());
                        }
                    });
                }
            }
        });
        return requestCode;
    }
}
