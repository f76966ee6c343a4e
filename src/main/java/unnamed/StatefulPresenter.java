package unnamed;

/**
 * A presenter that keeps state with its screen's saved state (through onCreate and onSave).
 */
public class StatefulPresenter<View> extends MvpPresenter<View> {
}
