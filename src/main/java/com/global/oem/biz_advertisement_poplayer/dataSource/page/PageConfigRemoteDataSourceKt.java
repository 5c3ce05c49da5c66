/*
 * Empty final class with no members, state or behavior.
 */
package com.global.oem.biz_advertisement_poplayer.dataSource.page;

public final class PageConfigRemoteDataSourceKt {}
