/*
 * Gathers one contact's details, with emails, addresses and events as lists of the sibling info
 * classes.
 */
package com.zenvivo.tellus.bean.contact

/**
 * The list fields start as empty lists but are nullable, so callers must handle both null and
 * empty.
 */
data class ContactDo(
    var contactId: String? = null,
    var phoneNumber: String? = null,
    var name: String? = null,
    var organization: String? = null,
    var department: String? = null,
    var company: String? = null,//公司名
    var jobTitle: String? = null,//职位
    var emails: List<EmailInfo>? = emptyList(),
    var addresses: List<AddressInfo>? = emptyList(),
    var events: List<EventInfo>? = emptyList(),
    var birthday: String? = null,
    var nickName: String? = null,
)
