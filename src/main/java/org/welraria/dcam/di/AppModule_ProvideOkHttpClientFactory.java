/*
 * Builds an OkHttpClient by taking a Context and an HttpLoggingInterceptor from two providers and
 * passing both to AppModule.INSTANCE.provideOkHttpClient. Callers can hold a reusable factory from
 * create, or call the static provideOkHttpClient directly with values they already have. Both
 * paths end in the same null check.
 */
package org.welraria.dcam.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class AppModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<Context> contextProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public AppModule_ProvideOkHttpClientFactory(Provider<Context> contextProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.contextProvider = contextProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Both providers are queried in argument order on every call, and nothing is cached here, so
    // each call reaches the module again.
    return provideOkHttpClient(contextProvider.get(), loggingInterceptorProvider.get());
  }

  public static AppModule_ProvideOkHttpClientFactory create(Provider<Context> contextProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new AppModule_ProvideOkHttpClientFactory(contextProvider, loggingInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(Context context,
      HttpLoggingInterceptor loggingInterceptor) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideOkHttpClient(context, loggingInterceptor));
  }
}
