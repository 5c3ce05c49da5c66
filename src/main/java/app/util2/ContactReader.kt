/*
 * Reads the device address book through ContentResolver queries and flattens it into ContactDo
 * records, and can also insert a simple contact. queryContacts walks the Contacts table sorted by
 * display name. For each row it sets contactId and name, then runs one helper per data kind
 * (phones, emails, addresses, organization, nickname, events). Each helper queries by that
 * contactId, writes into the same shared ContactDo and closes its own cursor, so contactId must be
 * set before any helper runs. queryPhones also returns its rows, and the caller turns them into
 * one result per number. insertContact creates a raw contact and attaches name, phone and nickname
 * data rows to its id.
 */
package app.util2

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal
import android.text.TextUtils
import com.zenvivo.tellus.bean.contact.AddressInfo
import com.zenvivo.tellus.bean.contact.ContactDo
import com.zenvivo.tellus.bean.contact.EmailInfo
import com.zenvivo.tellus.bean.contact.EventInfo

object ContactReader {

    /**
     * One phone row as read by queryPhones: the raw number and a type label of "home", "work" or
     * "etc".
     */
    data class PhoneEntity(
        var type: String? = "",
        var number: String? = ""
    ) {
        override fun toString(): String {
            return "PhoneEntity(phoneType=$type, phoneNumber=$number)"
        }
    }

    /**
     * One organization row (company from data1, title from data4); queryOrganization copies only
     * the first one onto ContactDo.
     */
    data class OrganizationInfo(
        var company: String? = "",
        var title: String? = ""
    ) {
        override fun toString(): String {
            return "OrganizationsEntity(company=$company, title=$title)"
        }
    }

    //电话
    private fun queryPhones(cr: ContentResolver, contactDo: ContactDo): List<PhoneEntity> {
        // 查询该联系人id的号码类
        val phones = cr.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            null,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
            arrayOf(contactDo.contactId),
            null
        )
        // A null cursor or one with no rows skips the loop and returns an empty list, so the
        // contact gets no phone entries.
        val list = ArrayList<PhoneEntity>()
        if (phones != null && phones.moveToFirst()) {
            do {
                val info = PhoneEntity()
                // For phone rows the generic Data columns hold the number in data1 and the type
                // code in data2, matching Phone.NUMBER and Phone.TYPE.
                val typeIndex: Int = phones.getColumnIndex("data2")
                // If the type column is absent the row is treated as mobile, which the mapping
                // below turns into "etc".
                val type: Int = if (typeIndex != -1) {
                    phones.getInt(typeIndex)
                } else {
                    // 设置其他类型
                    ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
                }
                var phoneIndex: Int = phones.getColumnIndex("data1")
                if (phoneIndex != -1) {
                    val number: String? = phones.getString(phoneIndex)
                    info.number = number
                }
                // Only home and work get their own labels; mobile, custom and every other type
                // become "etc".
                info.type = when (type) {
                    ContactsContract.CommonDataKinds.Phone.TYPE_HOME -> {
                        "home"
                    }
                    ContactsContract.CommonDataKinds.Phone.TYPE_WORK -> {
                        "work"
                    }
                    else -> {
                        "etc"
                    }
                }
                list.add(info)
            } while (phones.moveToNext())
        }
        // The first row's number becomes the contact's default phoneNumber; queryContacts later
        // sets phoneNumber again on each copy it emits.
        if (list.isNotEmpty()) {
            contactDo.phoneNumber = list[0].number
        }
        phones?.close()
        return list
    }


    //query emailType
    private fun queryEmails(cr: ContentResolver, contactDo: ContactDo) {
        val list = ArrayList<EmailInfo>()

        // cursor emails
        val emailCur: Cursor? = cr.query(
            ContactsContract.CommonDataKinds.Email.CONTENT_URI,
            null,
            ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
            arrayOf(contactDo.contactId),
            null
        )
        if (emailCur != null && emailCur.moveToFirst()) {
            do {
                val emailInfo = EmailInfo()
                val emailTypeIndex: Int =
                    emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE)
                val emailAddressIndex: Int =
                    emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS)
                val emailLabelIndex: Int =
                    emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.LABEL)
                val emType: Int = emailCur.getInt(emailTypeIndex)
                emailInfo.type = when (emType) {
                    // A custom type uses the user's label, or "custom" when that label is null;
                    // home is reported as "personal" rather than "home".
                    ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM -> {
                        emailCur.getString(emailLabelIndex) ?: "custom"
                    }
                    ContactsContract.CommonDataKinds.Email.TYPE_HOME -> {
                        "personal"
                    }
                    ContactsContract.CommonDataKinds.Email.TYPE_WORK -> {
                        "work"
                    }
                    else -> {
                        "etc"
                    }
                }
                emailInfo.address = emailCur.getString(emailAddressIndex)
                list.add(emailInfo)
            } while (emailCur.moveToNext())
        }
        // Always assigned, so a contact with no email rows ends up with an empty list rather than
        // a null one.
        contactDo.emails = list
        emailCur?.close()
    }

    //address
    private fun queryAddresses(resolver: ContentResolver, contactDo: ContactDo) {
        val list = ArrayList<AddressInfo>()

        val addressCursor = resolver.query(
            StructuredPostal.CONTENT_URI,
            null,
            "${StructuredPostal.CONTACT_ID} = ?",
            arrayOf(contactDo.contactId),
            null
        )
        if (addressCursor != null && addressCursor.moveToFirst()) {
            do {
                val streetIndex: Int =
                    addressCursor.getColumnIndex(StructuredPostal.STREET) //street
                val cityIndex: Int =
                    addressCursor.getColumnIndex(StructuredPostal.CITY) //city
                val regionIndex: Int =
                    addressCursor.getColumnIndex(StructuredPostal.REGION) //region
                val postcodeIndex: Int =
                    addressCursor.getColumnIndex(StructuredPostal.POSTCODE) //postcode
                val formattedAddressIndex: Int =
                    addressCursor.getColumnIndex(StructuredPostal.FORMATTED_ADDRESS) //formatted address
                val addressType: Int =
                    addressCursor.getColumnIndex(StructuredPostal.TYPE) //addressType
                val labelIndex: Int =
                    addressCursor.getColumnIndex(StructuredPostal.LABEL) //label
                val addressInfo = AddressInfo()
                // Only the provider's formatted address is stored; the type maps like emails,
                // except that home stays "home".
                addressInfo.address = addressCursor.getString(formattedAddressIndex)
                var type: String? = when (addressCursor.getInt(addressType)) {
                    StructuredPostal.TYPE_HOME -> {
                        "home"
                    }
                    StructuredPostal.TYPE_WORK -> {
                        "work"
                    }
                    StructuredPostal.TYPE_CUSTOM -> {
                        addressCursor.getString(labelIndex) ?: "custom"
                    }
                    else -> {
                        "etc"
                    }
                }
                addressInfo.type = type
                list.add(addressInfo)
            } while (addressCursor.moveToNext())
        }
        // As with emails, a contact without addresses gets an empty list.
        contactDo.addresses = list
        addressCursor?.close()
    }

    //接口：ContactsContract.CommonDataKinds.Event

    //birthday
    private fun queryEvents(resolver: ContentResolver, contactDo: ContactDo) {
        val list = ArrayList<EventInfo>()
        // Reads the generic Data table filtered to the contact-event mimetype, with data1 as the
        // date, data2 as the type code and data3 as the label.
        val eventsCursor = resolver.query(
            ContactsContract.Data.CONTENT_URI,
            arrayOf("raw_contact_id", "data2", "data1", "data3"),
            "mimetype = ? AND contact_id = ?",
            arrayOf("vnd.android.cursor.item/contact_event", contactDo.contactId.toString()),
            null
        )
        if (eventsCursor != null && eventsCursor.moveToFirst()) {
            do {
                val eventInfo = EventInfo()
                val dataIndex: Int = eventsCursor.getColumnIndex("data1") //date
                val typeIndex: Int = eventsCursor.getColumnIndex("data2") //type
                val labelIndex: Int = eventsCursor.getColumnIndex("data3") //label
                // A missing date becomes a fixed placeholder string, so date is never null below.
                var date: String? = eventsCursor.getString(dataIndex) ?: "无日期"
                val eventType: Int = eventsCursor.getInt(typeIndex)
                // The label is read before the type mapping so the else branch can use it. Custom
                // and other events keep their label, or get "etc" when it is null. Anniversary and
                // birthday always use their fixed names.
                var type: String? = eventsCursor.getString(labelIndex)
                type = when (eventType) {
                    ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY -> {
                        "anniversary"
                    }
                    ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY -> {
                        "birthday"
                    }
                    else -> {
                        type ?: "etc"
                    }
                }
                // The birthday is stored with slashes, e.g. "1990-05-12" becomes "1990/05/12".
                // With several birthday rows the last one wins.
                if (eventType == ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY) {
                    contactDo.birthday = date?.replace("-", "/")
                }
                eventInfo.type = type
                eventInfo.date = date
                list.add(eventInfo)
            } while (eventsCursor.moveToNext())
        }
        contactDo.events = list
        eventsCursor?.close()
    }

    // organization

    private fun queryOrganization(resolver: ContentResolver, contactDo: ContactDo) {
        val list = ArrayList<OrganizationInfo>()
        // Organization rows come from the Data table: data1 is the company and data4 is the title.
        val organizationCursor = resolver.query(
            ContactsContract.Data.CONTENT_URI,
            arrayOf("_id", "data1", "data4"),
            "contact_id =? AND mimetype = 'vnd.android.cursor.item/organization'",
            arrayOf(contactDo.contactId),
            null
        )
        if (organizationCursor != null && organizationCursor.moveToFirst()) {
            do {
                val organizationInfo = OrganizationInfo()
                val companyIndex: Int = organizationCursor.getColumnIndex("data1")
                val titleIndex: Int = organizationCursor.getColumnIndex("data4")
                organizationInfo.company = organizationCursor.getString(companyIndex)
                organizationInfo.title = organizationCursor.getString(titleIndex)
                list.add(organizationInfo)
            } while (organizationCursor.moveToNext())
        }
        // Only the first organization row fills organization and jobTitle; with no rows both stay
        // as they were.
        if (list.isNotEmpty()) {
            contactDo.organization = list[0].company
            contactDo.jobTitle = list[0].title
        }
        organizationCursor?.close()
    }

    // nickname
    private fun queryNickname(resolver: ContentResolver, contactDo: ContactDo) {
        val nicknamecursor = resolver.query(
            ContactsContract.Data.CONTENT_URI,
            arrayOf("_id", "data1"),
            "contact_id =? AND mimetype = 'vnd.android.cursor.item/nickname'",
            arrayOf(contactDo.contactId),
            null
        )
        // Only the first nickname row is read. With no row, nickName is left untouched.
        if (nicknamecursor != null && nicknamecursor.moveToFirst()) {
            contactDo.nickName =
                nicknamecursor.getString(nicknamecursor.getColumnIndex("data1"))
        }
        nicknamecursor?.close()
    }

    /**
     * Returns early if name or phone is null. An empty phone passes this check, but its phone row
     * is skipped further down.
     */
    fun insertContact(context: Context, name: String?, nickName: String?, phone: String?) {
        if (name == null || phone == null) {
            return;
        }
        val values = ContentValues()
        val resolver: ContentResolver = context.contentResolver
        // An empty ContentValues creates a bare raw contact. The id parsed from the returned Uri
        // links every data row inserted after it.
        val rawContactUri: Uri? = resolver.insert(
            ContactsContract.RawContacts.CONTENT_URI,
            values
        )
        val rawContactId: Long? = rawContactUri?.let { ContentUris.parseId(rawContactUri) }
        // values is reused for every insert, so it is cleared between rows to keep columns from
        // one data kind out of the next.
        values.clear()
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
        values.put(
            ContactsContract.Data.MIMETYPE,
            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
        )
        // The whole name goes into GIVEN_NAME; no family name is set.
        values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name)
        resolver.insert(ContactsContract.Data.CONTENT_URI, values)
        values.clear()


        if (!TextUtils.isEmpty(phone)) {
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
            values.put(
                ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
            )
            values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
            // Every inserted number is saved with the mobile type.
            values.put(
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
            )
            resolver.insert(ContactsContract.Data.CONTENT_URI, values)
            values.clear()
        }

        if (!TextUtils.isEmpty(nickName)) {
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
            values.put(
                ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE
            )
            values.put(ContactsContract.CommonDataKinds.Nickname.NAME, nickName)
            resolver.insert(ContactsContract.Data.CONTENT_URI, values)
            values.clear()
        }

    }


    fun queryContacts(context: Context): List<ContactDo> {


        val startTimestamp = System.currentTimeMillis()
        val result = ArrayList<ContactDo>()
        val cr = context.contentResolver
        // Only _ID and DISPLAY_NAME are projected, ordered by display name with the device's
        // localized collation.
        val cur = cr.query(
            ContactsContract.Contacts.CONTENT_URI,
            arrayOf(
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME
            ),
            null, null, ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC"
        )
        // A fresh cursor starts before the first row, so moveToNext visits every row starting with
        // the first.
        if (cur != null && cur.count > 0) {
            while (cur.moveToNext()) {
                val contactDo = ContactDo()
                contactDo.contactId = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID))
                contactDo.name =
                    cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))

                // The helpers run in sequence on the same contactDo. Each one depends on the
                // contactId set just above, and runs several more queries per contact.
                val list = queryPhones(cr, contactDo)
                queryEmails(cr, contactDo)

                queryAddresses(cr, contactDo)

                queryOrganization(cr, contactDo)

                queryNickname(cr, contactDo)

                queryEvents(cr, contactDo)


                // one entry per phone number
                for (item in list) {
                    val newDo = contactDo.copy()
                    newDo.phoneNumber = item.number
                    result.add(newDo)
                }
            }
        }
        cur?.close()
        val endTimestamp = System.currentTimeMillis()


        return result
    }
}
