/*
 * A Dagger members injector: create wraps a provider, and injectMembers assigns its value to the
 * presenter's public apiService field.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

/**
 * Fills AddFixComboPresenter's ApiService from the provider on each injection.
 */
public final class AddFixComboPresenterMembersInjector implements MembersInjector<AddFixComboPresenter> {
  private final ApiServiceProvider<ApiService> provider;

  public AddFixComboPresenterMembersInjector(ApiServiceProvider<ApiService> provider) {
    this.provider = provider;
  }

  public static MembersInjector<AddFixComboPresenter> create(ApiServiceProvider<ApiService> provider) {
    return new AddFixComboPresenterMembersInjector(provider);
  }

  @Override
  public void injectMembers(AddFixComboPresenter target) {
    if (target == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // provider.get runs on every injection, so each target gets whatever the provider returns at
    // that moment.
    target.apiService = provider.get();
  }
}
