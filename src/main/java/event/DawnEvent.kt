package event

/**
 * 新标准（模块日志）事件，经 HxCbasAgentProvider.doEvent 交给埋点实现上报。
 */
class DawnEvent
