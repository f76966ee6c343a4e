/*
 * Sets the presenter's apiService field from an ApiServiceProvider; create is a factory that
 * returns the same kind of injector.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

/**
 * Fills ImportRecordDishPresenterV2's ApiService from the provider on each injection.
 */
public final class ImportRecordDishPresenterV2MembersInjector implements MembersInjector<ImportRecordDishPresenterV2> {
  private final ApiServiceProvider<ApiService> provider;

  public ImportRecordDishPresenterV2MembersInjector(ApiServiceProvider<ApiService> provider) {
    this.provider = provider;
  }

  public static MembersInjector<ImportRecordDishPresenterV2> create(ApiServiceProvider<ApiService> provider) {
    return new ImportRecordDishPresenterV2MembersInjector(provider);
  }

  @Override
  public void injectMembers(ImportRecordDishPresenterV2 target) {
    // A null target fails here with a clear message instead of later at the field write.
    if (target == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every injection, so whether presenters share one ApiService depends
    // on the provider.
    target.apiService = provider.get();
  }
}
