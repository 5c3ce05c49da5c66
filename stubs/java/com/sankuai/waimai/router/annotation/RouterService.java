// Stand-in for Meituan WMRouter's @RouterService (not served here): marks a service implementation. The project's
// generated com.sankuai.waimai.router.generated.service.ServiceInit_* classes do the registering.
package com.sankuai.waimai.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface RouterService {
}
