/*
 * Adds no behaviour of its own: it only passes a View2 to ImportRecordPresenter's constructor.
 */
package unnamed;

/**
 * Loads and imports a recipe's or kind's dishes for the new record flow, as ImportRecordPresenter
 * does for the old one.
 */
public class ImportRecordDishPresenterV2 extends ImportRecordPresenter {

    public ImportRecordDishPresenterV2(ImportRecordContract.View2 view) {
        super(view);
    }
}
