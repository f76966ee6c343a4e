package unnamed;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Touch UI callbacks for an item view of a RecyclerView.
 */
public interface ItemTouchUi {

  /**
   * Called when an item is selected.
   *
   * @param itemView    The view that is selected
   */
  void select(View itemView);

  /**
   * Draws the item view.
   *
   * @param c           The canvas on which RecyclerView is drawing its children
   * @param recyclerView  The RecyclerView holding the item
   * @param itemView    The item view
   * @param dX          horizontal distance
   * @param dY          vertical distance
   * @param actionState the type of action
   * @param isCurrentlyActive {@code true} if the ItemView is currently being touched by the user
   */
  void draw(Canvas c, RecyclerView recyclerView, View itemView,
      float dX, float dY, int actionState, boolean isCurrentlyActive);

  /**
   * Draws over the item view.
   *
   * @param c           The canvas on which RecyclerView is drawing its children
   * @param recyclerView  The RecyclerView holding the item
   * @param itemView    The item view
   * @param dX          horizontal distance
   * @param dY          vertical distance
   * @param actionState the type of action
   * @param isCurrentlyActive {@code true} if the ItemView is currently being touched by the user
   */
  void drawOver(Canvas c, RecyclerView recyclerView,
      View itemView, float dX, float dY, int actionState, boolean isCurrentlyActive);
  /**
   * Called when a View is cleared to return to the initial state.
   *
   * @param view The View to clear
   */
  void clearView(View view);

}
