package unnamed;

import com.j256.ormlite.table.DatabaseTable;

/**
 * Empty marker type carrying only its table name.
 */
@DatabaseTable(tableName = "ActionMsgMirror")
public class ActionMsgMirror {

}
