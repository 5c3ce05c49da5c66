/*
 * Loads all contacts from the local database and sends them to Flutter as one JSON event named
 * "operateContacts"; calling the instance as a function starts this.
 */
package com.zenvivo.tellus.module.contact

import android.content.Context

import app.util.JsonUtils
import core.main.app.bridge.channel.FlutterChannelHolder

import com.zenvivo.tellus.db.AppDataBase
import com.zenvivo.tellus.entity.ContactJsonEntity

/**
 * 通讯录 全量查询
 * 查询本地数据库中的全部联系人，通过 operateContacts 发送出去
 */
class ContactQueryAction(private val context: Context?) : () -> Unit {
    override fun invoke() {
        query()
    }

    private fun query() {
        // If no database is available, nothing is sent, unlike the empty-list case below.
        val db = AppDataBase.Companion.getDatabase(context) ?: return
        val list = db.contactDao.getAll()
        val json: String
        // A null or empty result still sends an event, carrying an empty list.
        if (!list.isNullOrEmpty()) {
            val obj = ContactJsonEntity(1, list)
            json = JsonUtils.toJson(obj)
        } else {
            // 没有联系人时发送空列表
            val obj = ContactJsonEntity(1,  mutableListOf())
            json = JsonUtils.toJson(obj)
        }
        FlutterChannelHolder.getInstance().sendEvent("operateContacts", json)
    }
}
