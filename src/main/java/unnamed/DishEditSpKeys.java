/*
 * Exposes one shared constant array of six string keys, in the order listed.
 */
package unnamed;

public interface DishEditSpKeys {
    String[] editDishKeys = new String[]{
            "sp_edit_dish_status_all",
            "sp_edit_dish_picture",
            "sp_edit_dish_name",
            "sp_edit_dish_attr",
            "sp_edit_dish_desc",
            "sp_edit_dish_min_count",
    };
}
