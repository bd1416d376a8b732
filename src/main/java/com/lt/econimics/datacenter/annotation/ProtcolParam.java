/*
 * Names the request parameter that a method argument fills; runtime retention lets DataCenter read
 * it through reflection.
 */
package com.lt.econimics.datacenter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请求参数名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ProtcolParam {
    String value();
}
