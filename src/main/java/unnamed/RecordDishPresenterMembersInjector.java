/*
 * Members injector: create builds it around a provider, and injectMembers assigns provider.get()
 * to the presenter's apiService field.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

/**
 * Fills RecordDishPresenter's ApiService from the provider on each injection.
 */
public final class RecordDishPresenterMembersInjector implements MembersInjector<RecordDishPresenter> {
  private final ApiServiceProvider<ApiService> provider;

  public RecordDishPresenterMembersInjector(ApiServiceProvider<ApiService> provider) {
    this.provider = provider;
  }

  public static MembersInjector<RecordDishPresenter> create(ApiServiceProvider<ApiService> provider) {
    return new RecordDishPresenterMembersInjector(provider);
  }

  @Override
  public void injectMembers(RecordDishPresenter target) {
    // A null target fails at once with a NullPointerException.
    if (target == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs on every injection; whether instances are shared depends on the provider, for
    // example one wrapped by ProviderHelper.
    target.apiService = provider.get();
  }
}
