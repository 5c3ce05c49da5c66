package analytics

/**
 * 埋点事件标识（oid），格式为「页面_事件_动作」；AnalyticsTracker 上报时再按环境加上前缀。
 */
object AnalyticsEvent {

    /** 正式环境 oid 前缀 */
    @JvmStatic fun prodOidPrefix() = "tellus."

    /** 测试环境 oid 前缀 */
    @JvmStatic fun testOidPrefix() = "test.tellus."

    /** 页面开始事件 */
    @JvmStatic fun pageStartOid() = "app_page_start"

    // splash
    @JvmStatic fun splashShow() = "splash_splash_show"

    // guide
    @JvmStatic fun guideCommentClick() = "guide_guidecomment_click"

    // screenshot
    @JvmStatic fun screenshotShareEvent() = "screenshot_screenshotshare_event"

    // verify
    @JvmStatic fun verifyStepTwoCallClick() = "verify_verifysteptwocall_click"
    /**
     * In production the tracker reports this as tellus.verify_verifysteptwono_click, and under
     * test as test.tellus.verify_verifysteptwono_click.
     */
    @JvmStatic fun verifyStepTwoNoClick() = "verify_verifysteptwono_click"
    @JvmStatic fun verifyStepTwoYesClick() = "verify_verifysteptwoyes_click"
    @JvmStatic fun verifyStepOneCallClick() = "verify_verifysteponecall_click"
    /**
     * Each string is sent exactly as written after the prefix, so renaming one starts a separate
     * event in the reports.
     */
    @JvmStatic fun verifyStepOneShow() = "verify_verifystepone_show"
    @JvmStatic fun verifyLinkOpenFailedClick() = "verify_verifylinkopenfailed_click"
    @JvmStatic fun verifyLinkOpenSuccessClick() = "verify_verifylinkopensuccess_click"
    @JvmStatic fun verifyLinkOpenUnknownClick() = "verify_verifylinkopenunknown_click"
    @JvmStatic fun phoneVerifyClick() = "verify_phoneverify_click"

    // carrier
    @JvmStatic fun selectCarrierItem() = "carrier_selectcarrier_item"

    // agent
    @JvmStatic fun selectAssistantPageShow() = "agent_selectassistantpage_show"
    /**
     * The page segment is agent although the method names speak of assistants; the string, not the
     * name, is what gets reported.
     */
    @JvmStatic fun selectAssistantRightTextClick() = "agent_selectassistantrighttext_click"
    @JvmStatic fun addAgentClick() = "agent_addagent_click"
    @JvmStatic fun agentItemClick() = "agent_agentitem_click"

    // setting
    @JvmStatic fun allCloseClick() = "setting_allclose_click"
    @JvmStatic fun allOpenClick() = "setting_allopen_click"
    @JvmStatic fun busyForwardingClick() = "setting_busyforwarding_click"
    @JvmStatic fun noAnswerForwardingClick() = "setting_noanswerforwarding_click"
    @JvmStatic fun unreachableForwardingClick() = "setting_unreachableforwarding_click"
    /**
     * The trailing digit, 0, 1 or 2, fills the action slot with the code type, giving one oid per
     * type for disabling and for enabling.
     */
    @JvmStatic fun clickDisableCodeType0() = "setting_clickdisablecodetype_0"
    @JvmStatic fun clickDisableCodeType1() = "setting_clickdisablecodetype_1"
    @JvmStatic fun clickDisableCodeType2() = "setting_clickdisablecodetype_2"
    @JvmStatic fun clickEnableCodeType0() = "setting_clickenablecodetype_0"
    @JvmStatic fun clickEnableCodeType1() = "setting_clickenablecodetype_1"
    @JvmStatic fun clickEnableCodeType2() = "setting_clickenablecodetype_2"
    /**
     * Here success takes the action slot in place of a user action.
     */
    @JvmStatic fun showAssistantSetSuccess() = "setting_showassistantset_success"

    // notice
    @JvmStatic fun emailSwitchOff() = "notice_emailswitch_off"
    @JvmStatic fun emailSwitchOn() = "notice_emailswitch_on"
    @JvmStatic fun notificationSwitchOff() = "notice_notificationswitch_off"
    @JvmStatic fun notificationSwitchOn() = "notice_notificationswitch_on"
    @JvmStatic fun smsSwitchOff() = "notice_smsswitch_off"
    @JvmStatic fun smsSwitchOn() = "notice_smsswitch_on"

    // tab
    @JvmStatic fun assistantPage() = "tab_assistant_page"
    /**
     * Tab oids put the page name in the event slot, e.g. tab_main_page for the main tab.
     */
    @JvmStatic fun mainPage() = "tab_main_page"
    @JvmStatic fun minePage() = "tab_mine_page"

    // record
    @JvmStatic fun shareClick() = "record_share_click"
    /**
     * Distinct from record_share_click above; the two differ in both the event segment and the
     * action.
     */
    @JvmStatic fun shareClickEvent() = "record_shareclick_event"
    @JvmStatic fun beginLoadClick() = "record_beginload_click"
    @JvmStatic fun contactsPermissionClick() = "record_contactspermission_click"
    @JvmStatic fun openCallPageClick() = "record_opencallpage_click"
    @JvmStatic fun openVerifyPageClick() = "record_openverifypage_click"
    @JvmStatic fun recordItemClick() = "record_recorditem_click"

    // login
    @JvmStatic fun resendCodeShow() = "login_resendcode_show"
    @JvmStatic fun retryClick() = "login_retry_click"

    // reply
    @JvmStatic fun confirmSaveCancel() = "reply_confirmsave_cancel"
    @JvmStatic fun confirmSaveSubmit() = "reply_confirmsave_submit"
    @JvmStatic fun customReplyClose() = "reply_customreply_close"
    @JvmStatic fun customReplySubmit() = "reply_customreply_submit"

    // detail
    @JvmStatic fun assistantAnswerCancel() = "detail_assistantanswer_cancel"
    @JvmStatic fun assistantAnswerConfirm() = "detail_assistantanswer_confirm"
    @JvmStatic fun assistantAnswerShow() = "detail_assistantanswer_show"
    @JvmStatic fun assistantRefuseCancel() = "detail_assistantrefuse_cancel"
    @JvmStatic fun assistantRefuseConfirm() = "detail_assistantrefuse_confirm"
    @JvmStatic fun assistantRefuseShow() = "detail_assistantrefuse_show"
    @JvmStatic fun deleteCancel() = "detail_delete_cancel"
    @JvmStatic fun deleteConfirm() = "detail_delete_confirm"
    @JvmStatic fun deleteShow() = "detail_delete_show"
    /**
     * These five end in show whatever their method names say; reports key on the string, not the
     * method.
     */
    @JvmStatic fun detailBack() = "detail_back_show"
    @JvmStatic fun detailExport() = "detail_export_show"
    @JvmStatic fun detailPlay() = "detail_play_show"
    @JvmStatic fun detailRating() = "detail_rating_show"
    @JvmStatic fun detailShare() = "detail_share_show"
    @JvmStatic fun editClick() = "detail_edit_click"
    @JvmStatic fun likeClick() = "detail_like_click"
    @JvmStatic fun unlikeClick() = "detail_unlike_click"

    // mine
    @JvmStatic fun aboutClick() = "mine_about_click"
    @JvmStatic fun assistantSettingClick() = "mine_assistantsetting_click"
    @JvmStatic fun discordClick() = "mine_discord_click"
    @JvmStatic fun feedbackClick() = "mine_feedback_click"
    @JvmStatic fun helpCenterClick() = "mine_helpcenter_click"
    @JvmStatic fun ignoreNumberClick() = "mine_ignorenumber_click"
    @JvmStatic fun logOutClick() = "mine_logout_click"
    @JvmStatic fun notificationSettingClick() = "mine_notificationsetting_click"
    @JvmStatic fun personalInfoClick() = "mine_personalinfo_click"
    /**
     * These sit apart from mine_logout_click, each with its own event segment, so all three are
     * counted separately.
     */
    @JvmStatic fun logoutCancelClick() = "mine_logoutcancel_click"
    @JvmStatic fun logoutConfirmClick() = "mine_logoutconfirm_click"

    // about
    @JvmStatic fun privacyPolicyClick() = "about_privacypolicy_click"
    @JvmStatic fun rateClick() = "about_rate_click"
    @JvmStatic fun userAgreementClick() = "about_useragreement_click"
    @JvmStatic fun versionUpdateClick() = "about_versionupdate_click"

    // feedback
    @JvmStatic fun callDetailsSubmitEvent() = "feedback_calldetailssubmit_event"
    @JvmStatic fun defaultSubmitEvent() = "feedback_defaultsubmit_event"

    // share
    @JvmStatic fun copyEvent() = "share_copy_event"
    /**
     * One event per share target, each with event as its action.
     */
    @JvmStatic fun qqEvent() = "share_qq_event"
    @JvmStatic fun wechatMomentEvent() = "share_wechatmoment_event"
    @JvmStatic fun wechatSessionEvent() = "share_wechatsession_event"
    @JvmStatic fun zoneEvent() = "share_zone_event"

    // push
    @JvmStatic fun pushClickEvent() = "push_pushclick_event"

    // ignore
    @JvmStatic fun addNumberEntry() = "ignore_addnumber_entry"
    /**
     * Here number fills the action slot; the oid still splits into three parts on the underscores.
     */
    @JvmStatic fun deleteNumber() = "ignore_delete_number"
    @JvmStatic fun addNumberSave() = "ignore_addnumber_save"
    /**
     * Differs from addNumberSave in both the event and action segments, so the two are counted
     * separately.
     */
    @JvmStatic fun addNumberSaveContinue() = "ignore_addnumbersave_continue"

    // account
    @JvmStatic fun cancelDeleteClick() = "account_canceldelete_click"
    @JvmStatic fun confirmDeleteClick() = "account_confirmdelete_click"
    @JvmStatic fun deleteAccountClick() = "account_deleteaccount_click"

    // call
    @JvmStatic fun clickCallPhoneCancel() = "call_clickcallphone_cancel"
    /**
     * Cancel and confirm of the same prompt share the event segment and differ only in the action.
     */
    @JvmStatic fun clickCallPhoneConfirm() = "call_clickcallphone_confirm"
    @JvmStatic fun callPermissionCancelClick() = "call_callpermissioncancel_click"
    @JvmStatic fun callPermissionConfirmClick() = "call_callpermissionconfirm_click"
    @JvmStatic fun confirmCallCancelClick() = "call_confirmcallcancel_click"
}
