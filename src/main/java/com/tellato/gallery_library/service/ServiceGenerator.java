package com.tellato.gallery_library.service;

import com.tellato.gallery_library.Const;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.aa;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.t;
import okhttp3.w;
import okhttp3.y;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator implements Const {
    private ServiceGenerator() {
    }

    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        w.a_2 httpClient = new w.a_2();
        httpClient.b(READ_TIMEOUT, TimeUnit.MILLISECONDS);
        httpClient.a(CONNECTION_TIMEOUT.longValue(), TimeUnit.MILLISECONDS);

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

        logging.a(HttpLoggingInterceptor.Level.NONE);

        httpClient.a(new t() {
                         @Override
                         public aa intercept(t.a_2 chain) throws IOException {
                             y original = chain.a();
                             y request = original.e()
                                     .a(original.b(), original.d())
                                     .a();
                             return chain.a(request);
                         }
                     }
        ).a(logging);

        w client = httpClient.a();
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl)
                .client(client)
                .build();

        return retrofit.create(serviceClass);
    }
}
