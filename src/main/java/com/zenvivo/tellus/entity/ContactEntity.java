/*
 * Mutable holder for one contact's fields, read and written through plain getters and setters that
 * check nothing, so every reference field may be null. Two methods turn it into a new HashMap for
 * callers: toMap builds a short map of eight entries with mostly snake_case keys, and toMapFull
 * builds a wider map with camelCase keys. Both replace null fields with fixed placeholders instead
 * of leaving keys out, so every key they write is always present, but the placeholder differs by
 * field and by method.
 */
package com.zenvivo.tellus.entity;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

public final class ContactEntity {
    /**
     * Nullable; toMap writes a null clientAddressId as Integer -1, while toMapFull writes it as an
     * empty string, so the two maps disagree on the type of this key when it is unset.
     */
    public Long clientAddressId;
    /**
     * Nullable, like clientUpdateTime, lastNerSyncTime, nerNameCreateTime and serverLastSyncTime;
     * toMapFull writes any of these as Integer 0 when null and as the Long itself otherwise, and
     * toMap leaves all five out.
     */
    public Long clientCreateTime;
    public String clientDeviceId;
    public Long clientUpdateTime;
    /**
     * Primitive, so it starts at 0 and can never be null; toMapFull always writes it boxed, and
     * toMap omits it. newTag and usingForCall follow the same rule.
     */
    public int defaultNickNameTag;
    public String firstLetter;
    /**
     * Primitive and 0 until setId is called; neither toMap nor toMapFull writes it, so it does not
     * travel with either map.
     */
    public long id;
    public Long lastNerSyncTime;
    /**
     * Nullable, as are nerName and clientDeviceId; these three appear only in toMapFull, each
     * written as an empty string when null.
     */
    public String mongoId;
    public String name;
    public String nerName;
    public Long nerNameCreateTime;
    /**
     * Reachable only through its getter and setter; neither map method writes it.
     */
    public String nerVersion;
    public int newTag;
    public String nickName;
    public String phoneNumber;
    public String pinyin;
    public Long serverLastSyncTime;
    public String shortName;
    public int usingForCall;
    /**
     * Starts at -1 instead of null. setFlag accepts null, and both map methods then still write
     * -1, so a reader of either map cannot tell a null flag from -1.
     */
    public Integer flag = -1;

    public final Long getClientAddressId() {
        return this.clientAddressId;
    }

    public final Long getClientCreateTime() {
        return this.clientCreateTime;
    }

    public final String getClientDeviceId() {
        return this.clientDeviceId;
    }

    public final Long getClientUpdateTime() {
        return this.clientUpdateTime;
    }

    public final int getDefaultNickNameTag() {
        return this.defaultNickNameTag;
    }

    public final String getFirstLetter() {
        return this.firstLetter;
    }

    public final Integer getFlag() {
        return this.flag;
    }

    public final long getId() {
        return this.id;
    }

    public final Long getLastNerSyncTime() {
        return this.lastNerSyncTime;
    }

    public final String getMongoId() {
        return this.mongoId;
    }

    public final String getName() {
        return this.name;
    }

    public final String getNerName() {
        return this.nerName;
    }

    public final Long getNerNameCreateTime() {
        return this.nerNameCreateTime;
    }

    public final String getNerVersion() {
        return this.nerVersion;
    }

    public final int getNewTag() {
        return this.newTag;
    }

    public final String getNickName() {
        return this.nickName;
    }

    public final String getPhoneNumber() {
        return this.phoneNumber;
    }

    public final String getPinyin() {
        return this.pinyin;
    }

    public final Long getServerLastSyncTime() {
        return this.serverLastSyncTime;
    }

    public final String getShortName() {
        return this.shortName;
    }

    public final int getUsingForCall() {
        return this.usingForCall;
    }

    public final void setClientAddressId(Long clientAddressId) {
        this.clientAddressId = clientAddressId;
    }

    public final void setClientCreateTime(Long clientCreateTime) {
        this.clientCreateTime = clientCreateTime;
    }

    public final void setClientDeviceId(String clientDeviceId) {
        this.clientDeviceId = clientDeviceId;
    }

    public final void setClientUpdateTime(Long clientUpdateTime) {
        this.clientUpdateTime = clientUpdateTime;
    }

    public final void setDefaultNickNameTag(int defaultNickNameTag) {
        this.defaultNickNameTag = defaultNickNameTag;
    }

    public final void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public final void setFlag(Integer flag) {
        this.flag = flag;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setLastNerSyncTime(Long lastNerSyncTime) {
        this.lastNerSyncTime = lastNerSyncTime;
    }

    public final void setMongoId(String mongoId) {
        this.mongoId = mongoId;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setNerName(String nerName) {
        this.nerName = nerName;
    }

    public final void setNerNameCreateTime(Long nerNameCreateTime) {
        this.nerNameCreateTime = nerNameCreateTime;
    }

    public final void setNerVersion(String nerVersion) {
        this.nerVersion = nerVersion;
    }

    public final void setNewTag(int newTag) {
        this.newTag = newTag;
    }

    public final void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public final void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public final void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public final void setServerLastSyncTime(Long serverLastSyncTime) {
        this.serverLastSyncTime = serverLastSyncTime;
    }

    public final void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public final void setUsingForCall(int usingForCall) {
        this.usingForCall = usingForCall;
    }

    /**
     * Builds a fresh HashMap on each call, so changing the returned map never touches this entity.
     * Keys are name, short_name, first_letter, pinyin, phone_number, flag, client_address_id and
     * nickName, and string fields fall back to an empty string. For example, a contact with only
     * name "A" and phoneNumber set gives name "A", phone_number as stored, the other four strings
     * as "", flag -1 and client_address_id -1.
     */
    public final Map<String, Object> toMap() {
        HashMap hashMap = new HashMap();
        String name = this.name;
        // Each string field follows this shape: null is written as an empty string and any other
        // value is written unchanged, so an empty string in the map may mean either null or a
        // stored empty string.
        if (name == null) {
            hashMap.put("name", "");
        } else {
            if (name == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            hashMap.put("name", name);
        }
        String shortName = this.shortName;
        if (shortName == null) {
            hashMap.put("short_name", "");
        } else {
            if (shortName == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            hashMap.put("short_name", shortName);
        }
        String firstLetter = this.firstLetter;
        if (firstLetter == null) {
            hashMap.put("first_letter", "");
        } else {
            if (firstLetter == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            hashMap.put("first_letter", firstLetter);
        }
        String pinyin = this.pinyin;
        if (pinyin == null) {
            hashMap.put("pinyin", "");
        } else {
            if (pinyin == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            hashMap.put("pinyin", pinyin);
        }
        String phoneNumber = this.phoneNumber;
        if (phoneNumber == null) {
            hashMap.put("phone_number", "");
        } else {
            if (phoneNumber == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            hashMap.put("phone_number", phoneNumber);
        }
        Integer flag = this.flag;
        if (flag == null) {
            hashMap.put("flag", -1);
        } else {
            if (flag == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            hashMap.put("flag", flag);
        }
        // A null clientAddressId is written as Integer -1 but a set one as its Long, so with 42L
        // stored the value is Long 42 and with null it is Integer -1; readers comparing the value
        // should not assume one boxed type.
        Long clientAddressId = this.clientAddressId;
        if (clientAddressId == null) {
            hashMap.put("client_address_id", -1);
        } else {
            if (clientAddressId == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            hashMap.put("client_address_id", clientAddressId);
        }
        // This key stays camelCase while the other keys in this map are snake_case.
        String nickName = this.nickName;
        if (nickName == null) {
            hashMap.put("nickName", "");
        } else {
            if (nickName == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            hashMap.put("nickName", nickName);
        }
        return hashMap;
    }

    /**
     * Builds a fresh HashMap with nineteen camelCase keys, one for each field except id and
     * nerVersion. Strings fall back to "", the five nullable timestamps to Integer 0, and flag to
     * -1, while the three int fields are always written boxed. For example, a new ContactEntity
     * with nothing set yields name "", clientCreateTime 0, newTag 0, flag -1 and clientAddressId
     * "".
     */
    public final Map<String, Object> toMapFull() {
        HashMap hashMap = new HashMap();
        Long clientAddressId = this.clientAddressId;
        if (clientAddressId == null) {
            // Unlike toMap, which writes -1 here, this method writes a null clientAddressId as an
            // empty string, so the value under this key is either a Long or a String.
            hashMap.put("clientAddressId", "");
        } else {
            if (clientAddressId == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            hashMap.put("clientAddressId", clientAddressId);
        }
        Long clientCreateTime = this.clientCreateTime;
        if (clientCreateTime == null) {
            // The 0 placeholder is boxed as Integer, not Long, so the value type under this key
            // depends on whether the field was set.
            hashMap.put("clientCreateTime", 0);
        } else {
            if (clientCreateTime == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            hashMap.put("clientCreateTime", clientCreateTime);
        }
        Long clientUpdateTime = this.clientUpdateTime;
        if (clientUpdateTime == null) {
            hashMap.put("clientUpdateTime", 0);
        } else {
            if (clientUpdateTime == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            hashMap.put("clientUpdateTime", clientUpdateTime);
        }
        String clientDeviceId = this.clientDeviceId;
        if (clientDeviceId == null) {
            hashMap.put("clientDeviceId", "");
        } else {
            if (clientDeviceId == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            hashMap.put("clientDeviceId", clientDeviceId);
        }
        hashMap.put("defaultNickNameTag", Integer.valueOf(this.defaultNickNameTag));
        String firstLetter = this.firstLetter;
        if (firstLetter == null) {
            hashMap.put("firstLetter", "");
        } else {
            if (firstLetter == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            hashMap.put("firstLetter", firstLetter);
        }
        Long lastNerSyncTime = this.lastNerSyncTime;
        if (lastNerSyncTime == null) {
            hashMap.put("lastNerSyncTime", 0);
        } else {
            if (lastNerSyncTime == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            hashMap.put("lastNerSyncTime", lastNerSyncTime);
        }
        String mongoId = this.mongoId;
        if (mongoId == null) {
            hashMap.put("mongoId", "");
        } else {
            if (mongoId == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            hashMap.put("mongoId", mongoId);
        }
        String name = this.name;
        if (name == null) {
            hashMap.put("name", "");
        } else {
            if (name == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            hashMap.put("name", name);
        }
        String nerName = this.nerName;
        if (nerName == null) {
            hashMap.put("nerName", "");
        } else {
            if (nerName == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            hashMap.put("nerName", nerName);
        }
        Long nerNameCreateTime = this.nerNameCreateTime;
        if (nerNameCreateTime == null) {
            hashMap.put("nerNameCreateTime", 0);
        } else {
            if (nerNameCreateTime == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            hashMap.put("nerNameCreateTime", nerNameCreateTime);
        }
        hashMap.put("newTag", Integer.valueOf(this.newTag));
        String shortName = this.shortName;
        if (shortName == null) {
            hashMap.put("shortName", "");
        } else {
            if (shortName == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            hashMap.put("shortName", shortName);
        }
        String pinyin = this.pinyin;
        if (pinyin == null) {
            hashMap.put("pinyin", "");
        } else {
            if (pinyin == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            hashMap.put("pinyin", pinyin);
        }
        String phoneNumber = this.phoneNumber;
        if (phoneNumber == null) {
            hashMap.put("phoneNumber", "");
        } else {
            if (phoneNumber == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            hashMap.put("phoneNumber", phoneNumber);
        }
        // flag gets the same -1 fallback as in toMap, which matches the field's starting value.
        Integer flag = this.flag;
        if (flag == null) {
            hashMap.put("flag", -1);
        } else {
            if (flag == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            hashMap.put("flag", flag);
        }
        Long serverLastSyncTime = this.serverLastSyncTime;
        if (serverLastSyncTime == null) {
            hashMap.put("serverLastSyncTime", 0);
        } else {
            if (serverLastSyncTime == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            hashMap.put("serverLastSyncTime", serverLastSyncTime);
        }
        hashMap.put("usingForCall", Integer.valueOf(this.usingForCall));
        String nickName = this.nickName;
        if (nickName == null) {
            hashMap.put("nickName", "");
        } else {
            if (nickName == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            hashMap.put("nickName", nickName);
        }
        // The map is a HashMap returned as Map<String, Object>, so its iteration order is not the
        // order in which the keys were put.
        return hashMap;
    }
}
