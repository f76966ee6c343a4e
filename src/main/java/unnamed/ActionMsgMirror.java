package unnamed;

/**
 * Empty marker type carrying only the MirrorTag annotation.
 */
@MirrorTag(name = "ActionMsgMirror")
public class ActionMsgMirror {

}
