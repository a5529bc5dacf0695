/*
 * Creates LoginViewModel instances from a Retrofit and a LoginRepository, each drawn from its own
 * provider. The get method pulls both values and passes them to newInstance, which calls the
 * constructor directly. Unlike the AppModule factories, no null check is applied to the result.
 */
package org.welraria.dcam.ui.login;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.welraria.dcam.data.LoginRepository;

import retrofit2.Retrofit;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<LoginRepository> repositoryProvider;

  public LoginViewModel_Factory(Provider<Retrofit> retrofitProvider,
      Provider<LoginRepository> repositoryProvider) {
    this.retrofitProvider = retrofitProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LoginViewModel get() {
    return newInstance(retrofitProvider.get(), repositoryProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<Retrofit> retrofitProvider,
      Provider<LoginRepository> repositoryProvider) {
    return new LoginViewModel_Factory(retrofitProvider, repositoryProvider);
  }

  /**
   * Callers that already hold the Retrofit and the repository can build the view model here
   * without a factory or providers.
   */
  public static LoginViewModel newInstance(Retrofit retrofit, LoginRepository repository) {
    return new LoginViewModel(retrofit, repository);
  }
}
