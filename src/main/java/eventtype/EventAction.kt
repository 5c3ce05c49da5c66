package eventtype

/**
 * 埋点事件的动作类型。
 */
enum class EventAction {
    /** 点击 */
    CLICK,
    /** 双击 */
    DCLICK,
    /** 曝光 */
    SHOW,
    /** 开始 */
    START
}
