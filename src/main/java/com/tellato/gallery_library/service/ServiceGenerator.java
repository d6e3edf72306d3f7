/*
 * Builds a Retrofit implementation of a given service interface for a base URL. It is backed by an
 * OkHttp client with the timeouts from Const, converts JSON through Gson and uses RxJava call
 * adapters. Each call creates a new client and Retrofit instance.
 */
package com.tellato.gallery_library.service;

import com.tellato.gallery_library.Const;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator implements Const {
    private ServiceGenerator() {
    }

    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // READ_TIMEOUT and CONNECTION_TIMEOUT are taken as milliseconds.
        httpClient.readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS);
        httpClient.connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS);

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

        // Level NONE makes this interceptor log nothing.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        httpClient.addInterceptor(new Interceptor() {
                         @Override
                         public Response intercept(Interceptor.Chain chain) throws IOException {
                             Request original = chain.request();
                             // Rebuilds the request with the same method and body, so it reaches
                             // the network unchanged.
                             Request request = original.newBuilder()
                                     .method(original.method(), original.body())
                                     .build();
                             return chain.proceed(request);
                         }
                     }
        ).addInterceptor(logging);

        OkHttpClient client = httpClient.build();
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl)
                .client(client)
                .build();

        return retrofit.create(serviceClass);
    }
}
