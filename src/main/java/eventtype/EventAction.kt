package eventtype

/**
 * 埋点事件的动作类型；code 为上报记录里的 action 值。
 */
enum class EventAction(val code: Int) {
    /** 点击 */
    CLICK(1),
    /** 双击 */
    DCLICK(2),
    /** 曝光 */
    SHOW(3),
    /** 开始 */
    START(4)
}
