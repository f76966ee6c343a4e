/*
 * Sets the apiService field of a BatchModifySellTimePresenter from the held provider. The static
 * create method is a shorthand for the constructor.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

public final class BatchModifySellTimePresenterInjector implements MembersInjector<BatchModifySellTimePresenter> {
  private final ApiServiceProvider<ApiService> apiServiceProvider;

  public BatchModifySellTimePresenterInjector(ApiServiceProvider<ApiService> apiServiceProvider) {
    // Assertions are usually disabled, so a null provider may only surface later when get() runs.
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<BatchModifySellTimePresenter> create(ApiServiceProvider<ApiService> apiServiceProvider) {
    return new BatchModifySellTimePresenterInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(BatchModifySellTimePresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Rejects a null presenter first, so a missing target fails with a clear message instead of a
    // later NullPointerException.
    instance.apiService = apiServiceProvider.get();
  }
}
