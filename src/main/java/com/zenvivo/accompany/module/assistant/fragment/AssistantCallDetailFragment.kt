package com.zenvivo.accompany.module.assistant.fragment

/**
 * 通话详情的网页（推送里的 /info/client/callDetail 地址）。
 */
class AssistantCallDetailFragment : AssistantFragment()
