/*
 * Holds one nullable, mutable session identifier as a data class.
 */
package com.zenvivo.accompany.model.entities

data class SessionInfo (var sessionId : String?)
